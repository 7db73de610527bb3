/*
 * Carries a LearningStation through an Android Parcel. write flattens it field by field and read
 * rebuilds it in the same order. Both are keyed by an IdentityCollection, so an instance met twice
 * in one parcel is written once and afterwards only by its number. Boxed fields and the attachment
 * list start with a marker int, -1 for null, and each attachment goes through
 * Attachment$$Parcelable with the same identity map.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for LearningStation. read must consume exactly what write produces, field by field.
 */
public class LearningStation$$Parcelable
    implements Parcelable, ParcelWrapper<LearningStation>
{

    /**
     * The wrapped instance, written by writeToParcel and handed back by getParcel.
     */
    private LearningStation learningStation$$0;

    public final static Parcelable.Creator<LearningStation$$Parcelable> CREATOR = new Parcelable.Creator<LearningStation$$Parcelable>() {

        @Override
        public LearningStation$$Parcelable createFromParcel(Parcel parcel) {
            // Each parcel gets a fresh IdentityCollection, so identity numbers only resolve inside
            // one parcel.
            return new LearningStation$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public LearningStation$$Parcelable[] newArray(int size) {
            return new LearningStation$$Parcelable[size];
        }
    };

    public LearningStation$$Parcelable(LearningStation value) {
        learningStation$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(learningStation$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A first occurrence writes a new identity number and then every field; an instance already in
     * identityMap writes only its number, which read turns back into the same object.
     */
    public static void write(LearningStation value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            parcel.writeString(value.name);
            // A nullable Integer is written as marker plus value: id 7 writes 1 then 7, while null
            // writes only -1.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            parcel.writeString(value.address);
            // The count doubles as the marker: null writes -1, and an empty list writes 0 and
            // reads back as an empty list, not null.
            if (value.attachments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.attachments.size());
                for (Attachment v0 : value.attachments) {
                    Attachment$$Parcelable.write(v0, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.note);
            // Three states: null writes -1, true writes 1 then 1, false writes 1 then 0.
            if (value.checked == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.checked ? 1 : 0);
            }
            if (value.classroom_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.classroom_count);
            }
            parcel.writeString(value.tvTitle);
            parcel.writeInt(value.select ? 1 : 0);
        }
    }

    public static LearningStation read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved but unfilled number means this object is still being built further up, so
            // it cannot be returned yet.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The slot is taken before the attachments are read, mirroring write, which numbers this
        // object before writing them, so the numbering on both sides stays in step.
        int reservation = identityMap.reserve();
        LearningStation value = new LearningStation();
        identityMap.put(reservation, value);
        value.name = parcel.readString();
        // The second readInt runs only when the marker is not negative, matching the one or two
        // ints write put out.
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.address = parcel.readString();
        int n0 = parcel.readInt();
        if (n0 < 0) {
            value.attachments = null;
        } else {
            ArrayList<Attachment> list0 = new ArrayList<>(n0);
            for (int i0 = 0; i0 < n0; i0++) {
                Attachment v0;
                v0 = Attachment$$Parcelable.read(parcel, identityMap);
                list0.add(v0);
            }
            value.attachments = list0;
        }
        value.note = parcel.readString();
        value.checked = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.classroom_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.tvTitle = parcel.readString();
        value.select = parcel.readInt() == 1;
        // Stored under the number read from the parcel, so later references to it return this
        // instance.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public LearningStation getParcel() {
        return learningStation$$0;
    }
}
