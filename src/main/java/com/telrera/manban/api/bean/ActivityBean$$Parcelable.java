/*
 * Flattens an ActivityBean into a Parcel and rebuilds it, using Parceler's IdentityCollection so
 * an object met twice in one parcel is written once and later only as its identity number. write
 * emits that number and then, for a new bean, each field in a fixed order. Nested attachments,
 * user and leads go through their own wrappers with the same identity map, so shared references
 * come back as one instance.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user.User$$Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ActivityBean. read must consume exactly what write produces, field by field.
 */
public class ActivityBean$$Parcelable
    implements Parcelable, ParcelWrapper<ActivityBean>
{

    /**
     * The wrapped bean that getParcel returns.
     */
    private ActivityBean activityBean$$0;

    public final static Parcelable.Creator<ActivityBean$$Parcelable> CREATOR = new Parcelable.Creator<ActivityBean$$Parcelable>() {

        @Override
        public ActivityBean$$Parcelable createFromParcel(Parcel parcel) {
            // Each parcel gets a fresh identity map, so identity numbers only mean something
            // within one parcel.
            return new ActivityBean$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ActivityBean$$Parcelable[] newArray(int size) {
            return new ActivityBean$$Parcelable[size];
        }
    };

    public ActivityBean$$Parcelable(ActivityBean value) {
        activityBean$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(activityBean$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        // 0, as the bean holds no file descriptors.
        return 0;
    }

    public static void write(ActivityBean value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this bean hasn't been written to this parcel yet.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            // A repeat: only its number is written, and read returns the instance it already
            // built.
            parcel.writeInt(identity);
        } else {
            // put registers the bean and returns its new number, which read later looks up.
            parcel.writeInt(identityMap.put(value));
            if (value.attachments == null) {
                // -1 marks a null list, so an empty list (size 0) comes back as an empty
                // ArrayList, not null.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.attachments.size());
                for (Attachment attachment : value.attachments) {
                    Attachment$$Parcelable.write(attachment, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.contact_method_desc);
            parcel.writeString(value.content);
            parcel.writeString(value.next_follow_time);
            parcel.writeString(value.create_time);
            // Two ints for a present value: id 7 writes 1 then 7, while null writes only -1.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            // Shares the identity map, so a User also held by another bean in the parcel is
            // written once.
            User$$Parcelable.write(value.user, parcel, flags, identityMap);
            parcel.writeString(value.format_class_name);
            Leads$$Parcelable.write(value.leads, parcel, flags, identityMap);
            if (value.menu == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.menu.size());
                for (String item : value.menu) {
                    parcel.writeString(item);
                }
            }
            parcel.writeString(value.save_to_moment);
            parcel.writeString(value.type_desc);
            parcel.writeString(value.user_name);
            // Same -1 or 1-then-value form as id, via writeInteger.
            writeInteger(value.activity_type, parcel);
            writeInteger(value.leads_id, parcel);
            if (value.isCall == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // Stored as 1 or 0 after the presence flag.
                parcel.writeInt(value.isCall ? 1 : 0);
            }
            parcel.writeString(value.wave_url);
            parcel.writeString(value.waveSource);
            writeInteger(value.audio_len, parcel);
            parcel.writeString(value.audio_asr_text);
        }
    }

    /**
     * One int -1 for null, else 1 followed by the value; the read side matches this by reading the
     * value only after a non-negative flag.
     */
    private static void writeInteger(Integer n, Parcel parcel) {
        if (n == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(n);
        }
    }

    public static ActivityBean read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // The number was seen before in this parcel.
        if (identityMap.containsKey(identity)) {
            // A reserved slot is still being built, so returning it would hand out a half-filled
            // bean; reading stops with an exception instead.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The bean is created and put in the map before any field is read, so it is already
        // registered while nested reads run.
        int reservation = identityMap.reserve();
        ActivityBean value = new ActivityBean();
        identityMap.put(reservation, value);
        {
            int size = parcel.readInt();
            if (size < 0) {
                value.attachments = null;
            } else {
                ArrayList<Attachment> attachments = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    attachments.add(Attachment$$Parcelable.read(parcel, identityMap));
                }
                value.attachments = attachments;
            }
        }
        value.contact_method_desc = parcel.readString();
        value.content = parcel.readString();
        value.next_follow_time = parcel.readString();
        value.create_time = parcel.readString();
        // Java evaluates left to right, so the flag is read first, and the value is read only when
        // the flag isn't -1, matching writeInteger.
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.user = User$$Parcelable.read(parcel, identityMap);
        value.format_class_name = parcel.readString();
        value.leads = Leads$$Parcelable.read(parcel, identityMap);
        {
            int size = parcel.readInt();
            if (size < 0) {
                value.menu = null;
            } else {
                ArrayList<String> menu = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    menu.add(parcel.readString());
                }
                value.menu = menu;
            }
        }
        value.save_to_moment = parcel.readString();
        value.type_desc = parcel.readString();
        value.user_name = parcel.readString();
        value.activity_type = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.leads_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // After the flag, 1 gives true and any other value false.
        value.isCall = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.wave_url = parcel.readString();
        value.waveSource = parcel.readString();
        value.audio_len = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.audio_asr_text = parcel.readString();
        // Stored under the parcel's own number so later references to this bean resolve to it.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public ActivityBean getParcel() {
        return activityBean$$0;
    }
}
