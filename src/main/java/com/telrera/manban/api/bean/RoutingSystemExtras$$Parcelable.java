/*
 * Moves a RoutingSystemExtras through an Android Parcel. writeToParcel and CREATOR each start a
 * new IdentityCollection and hand it to the static write and read. Those methods pass it on to
 * Attachment$$Parcelable, so an object met twice in one parcel is written once and read back as
 * one instance. write emits an identity key and then, for a first sighting, every field in a fixed
 * order. read consumes the same ints and strings in that same order, so adding, removing or
 * reordering a field means changing both methods together.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for RoutingSystemExtras. read must consume exactly what write produces, field by field.
 */
public class RoutingSystemExtras$$Parcelable
    implements Parcelable, ParcelWrapper<RoutingSystemExtras>
{

    /**
     * The wrapped extras, set by the constructor and handed back unchanged by getParcel.
     */
    private RoutingSystemExtras routingSystemExtras$$0;

    /**
     * Every parcel this creator reads gets its own identity map, so references are shared only
     * within one read.
     */
    public final static Parcelable.Creator<RoutingSystemExtras$$Parcelable> CREATOR = new Parcelable.Creator<RoutingSystemExtras$$Parcelable>() {

        @Override
        public RoutingSystemExtras$$Parcelable createFromParcel(Parcel parcel) {
            return new RoutingSystemExtras$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RoutingSystemExtras$$Parcelable[] newArray(int size) {
            return new RoutingSystemExtras$$Parcelable[size];
        }
    };

    /**
     * Wraps an existing value for writing; the constructor makes no copy of it.
     */
    public RoutingSystemExtras$$Parcelable(RoutingSystemExtras value) {
        routingSystemExtras$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(routingSystemExtras$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    public static void write(RoutingSystemExtras value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // A key other than -1 means this exact instance was already written in this pass. Only
        // that key goes out and the fields are skipped, and read then returns the earlier
        // instance.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // On a first sighting, put registers the instance, and its new key is written ahead of
            // the fields; read looks up that key.
            parcel.writeInt(identityMap.put(value));
            // Each Integer goes out as a presence flag followed by the value. 42 writes 1 then 42,
            // while null writes only -1, so read must check the flag before taking a second int.
            if (value.msg_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.msg_id);
            }
            // writeString carries null itself, so the String fields need no flag.
            parcel.writeString(value.type);
            // The Boolean uses the same flag, then 1 for true or 0 for false: true writes 1,1 and
            // false writes 1,0.
            if (value.a == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.a ? 1 : 0);
            }
            if (value.ask_for_leave_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.ask_for_leave_id);
            }
            if (value.assignment_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.assignment_id);
            }
            // The list writes its size in place of a flag, or -1 for null. An empty list writes 0
            // and reads back as an empty list, not null. Each element goes through
            // Attachment$$Parcelable with the same identity map.
            if (value.attachments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.attachments.size());
                for (Attachment attachment : value.attachments) {
                    Attachment$$Parcelable.write(attachment, parcel, flags, identityMap);
                }
            }
            if (value.child_org_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.child_org_id);
            }
            if (value.homework_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.homework_id);
            }
            if (value.leads_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.leads_id);
            }
            if (value.lesson_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.lesson_id);
            }
            parcel.writeString(value.msg_time);
            if (value.org_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.org_id);
            }
            parcel.writeString(value.redirect_url);
            if (value.renew_plan_item_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.renew_plan_item_id);
            }
            if (value.smart_form_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.smart_form_id);
            }
            if (value.staff_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.staff_id);
            }
            if (value.student_activity_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_activity_id);
            }
            if (value.student_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_id);
            }
            if (value.student_order_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_order_id);
            }
            if (value.student_works_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_works_id);
            }
            parcel.writeString(value.teacher_name);
            if (value.user_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.user_id);
            }
        }
    }

    /**
     * Rebuilds one RoutingSystemExtras from the current parcel position, consuming exactly what
     * write produced for it. It returns the already built instance when the key was seen earlier
     * in this read.
     */
    public static RoutingSystemExtras read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map was read earlier in this pass. Its instance is returned without
        // reading any fields, which matches write sending only the key.
        if (identityMap.containsKey(identity)) {
            // A key that is still only reserved belongs to an object being built further up the
            // call chain that has no instance yet, so the read cannot go on.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The new instance is stored under a fresh reservation before any field is read, so nested
        // reads that point back to it can find it.
        int reservation = identityMap.reserve();
        RoutingSystemExtras value = new RoutingSystemExtras();
        identityMap.put(reservation, value);
        // The first readInt is the flag, and only when it is 0 or more is a second readInt taken
        // as the value. A null therefore costs one int and a value costs two.
        value.msg_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.type = parcel.readString();
        // Any stored int other than 1 reads back as false.
        value.a = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.ask_for_leave_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.assignment_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // A negative size stands for a null list; otherwise that many attachments follow, each
        // read with the shared map.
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
        value.child_org_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.homework_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.leads_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.lesson_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.msg_time = parcel.readString();
        value.org_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.redirect_url = parcel.readString();
        value.renew_plan_item_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.smart_form_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.staff_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.student_activity_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.student_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.student_order_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.student_works_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.teacher_name = parcel.readString();
        value.user_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // Registers the finished object under the key taken from the parcel, so later occurrences
        // of that key return it.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public RoutingSystemExtras getParcel() {
        return routingSystemExtras$$0;
    }
}
