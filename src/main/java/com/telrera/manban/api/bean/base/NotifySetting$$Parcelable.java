/*
 * Copies a NotifySetting into a Parcel and back. The order is cancel_sign, the explain and time
 * strings, the lesson_time_before string list, lesson_time_fixed_before, then the sign, absent and
 * ask_for_leave SignNotify objects. The four SignNotify values pass through SignNotify$$Parcelable
 * with the same IdentityCollection. Write and read must keep this order in step, since it differs
 * from the declaration order in NotifySetting.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NotifySetting$$Parcelable
    implements Parcelable, ParcelWrapper<NotifySetting>
{
        
    private NotifySetting notifySetting$$0;
        
    public final static Parcelable.Creator<NotifySetting$$Parcelable> CREATOR = new Parcelable.Creator<NotifySetting$$Parcelable>() {


        @Override
        public NotifySetting$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new NotifySetting$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public NotifySetting$$Parcelable[] newArray(int size) {
            return new NotifySetting$$Parcelable[size] ;
        }
    }
    ;

    public NotifySetting$$Parcelable(NotifySetting notifySetting$$2) {
        notifySetting$$0 = notifySetting$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each top-level write starts identity numbering afresh, as createFromParcel does when
        // reading.
        write(notifySetting$$0, parcel$$0, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return  0;
    }

    public static void write(NotifySetting notifySetting$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
        // A NotifySetting already written in this context is written only as its identity.
        int identity$$1 = parcelContext$$1 .getKey(notifySetting$$1);
        if (identity$$1 != -1) {
            parcel$$1 .writeInt(identity$$1);
        } else {
            // The identity from put comes first, then the fields in the fixed order read expects.
            parcel$$1 .writeInt(parcelContext$$1 .put(notifySetting$$1));
            // Every SignNotify field gets the shared context, so identities are counted across the
            // whole object tree.
            SignNotify$$Parcelable.write(notifySetting$$1.cancel_sign, parcel$$1, flags, parcelContext$$1);
            parcel$$1 .writeString(notifySetting$$1.explain);
            parcel$$1 .writeString(notifySetting$$1.teacher_daily_work_report_notify_time);
            parcel$$1 .writeString(notifySetting$$1.lesson_time_before_title);
            // Strings in the list are written one by one after the count, and a null list writes
            // -1.
            if (notifySetting$$1.lesson_time_before == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(notifySetting$$1.lesson_time_before.size());
                for (String string$$2 : notifySetting$$1.lesson_time_before) {
                    parcel$$1 .writeString(string$$2);
                }
            }
            parcel$$1 .writeString(notifySetting$$1.lesson_time_fixed_before);
            SignNotify$$Parcelable.write(notifySetting$$1.sign, parcel$$1, flags, parcelContext$$1);
            SignNotify$$Parcelable.write(notifySetting$$1.absent, parcel$$1, flags, parcelContext$$1);
            SignNotify$$Parcelable.write(notifySetting$$1.ask_for_leave, parcel$$1, flags, parcelContext$$1);
        }
    }

    public static NotifySetting read(Parcel parcel$$2, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$2 .readInt();
        // An identity already known returns its instance. One still only reserved means the object
        // is not built yet, and read throws.
        if (parcelContext$$2 .containsKey(identity$$2)) {
            if (parcelContext$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((NotifySetting) parcelContext$$2 .get(identity$$2));
            }
        } else {
            // Registers the empty NotifySetting under the next identity before its nested
            // SignNotify reads, so any back-reference to it resolves to this instance.
            int nextIdentity$$1 = parcelContext$$2 .reserve();
            NotifySetting notifySetting$$3 = new NotifySetting();
            parcelContext$$2 .put(nextIdentity$$1, notifySetting$$3);
            notifySetting$$3 .cancel_sign = SignNotify$$Parcelable.read(parcel$$2, parcelContext$$2);
            notifySetting$$3 .explain = parcel$$2 .readString();
            notifySetting$$3 .teacher_daily_work_report_notify_time = parcel$$2 .readString();
            notifySetting$$3 .lesson_time_before_title = parcel$$2 .readString();
            // A negative count restores null. Count 2 reads two strings into a new ArrayList.
            int int$$2 = parcel$$2 .readInt();
            java.util.List list$$0;
            if (int$$2 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new ArrayList<String>(int$$2);
                for (int int$$3 = 0;int$$3 < int$$2; int$$3++) {
                    String string$$2;
                    string$$2 = parcel$$2 .readString();
                    list$$0 .add(string$$2);
                }
            }
            notifySetting$$3 .lesson_time_before = list$$0;
            notifySetting$$3 .lesson_time_fixed_before = parcel$$2 .readString();
            notifySetting$$3 .sign = SignNotify$$Parcelable.read(parcel$$2, parcelContext$$2);
            notifySetting$$3 .absent = SignNotify$$Parcelable.read(parcel$$2, parcelContext$$2);
            notifySetting$$3 .ask_for_leave = SignNotify$$Parcelable.read(parcel$$2, parcelContext$$2);
            // Stores the completed object under the identity read from the parcel.
            parcelContext$$2 .put(identity$$2, notifySetting$$3);
            return notifySetting$$3;
        }
    }

    @Override
    public NotifySetting getParcel() {
        return notifySetting$$0;
    }
}
