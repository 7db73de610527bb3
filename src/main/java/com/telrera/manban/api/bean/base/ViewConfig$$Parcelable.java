/*
 * Carries a ViewConfig through an Android Parcel: eleven nullable Boolean settings and the
 * area_type string. A null Boolean takes one int, -1. A set Boolean takes two ints, 1 and then 1
 * or 0. The record therefore has no fixed length, and each field is found only by reading all
 * earlier ones in order. The static write and read share an IdentityCollection made fresh per
 * writeToParcel or createFromParcel, and an instance already recorded there is sent as its id
 * alone.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ViewConfig$$Parcelable
    implements Parcelable, ParcelWrapper<ViewConfig>
{

    public ViewConfig$$Parcelable(ViewConfig value)
    {
        viewConfig = value;
    }

    public static ViewConfig read(Parcel parcel, IdentityCollection parcelContext)
    {
        // An id already in the collection means the object was read earlier in this parcel. The
        // cached ViewConfig is returned, or for a reserved slot an exception is thrown, and no
        // field data is read.
        int identity = parcel.readInt();
        if(parcelContext.containsKey(identity))
        {
            if(parcelContext.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (ViewConfig)parcelContext.get(identity);
        } else
        {
            // The instance is reserved and registered before its fields are read, then stored
            // under the parcel's identity at the end.
            int reservation = parcelContext.reserve();
            ViewConfig viewConfig = new ViewConfig();
            parcelContext.put(reservation, viewConfig);
            // a negative marker stands for a null Boolean
            Boolean flag;
            // Example: false was written as 1, 0. The first int is not below 0 and the second is
            // not 1, so flag becomes false. Null was written as -1, so the else branch is skipped
            // and only one int is consumed.
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.show_teacher_type = flag;
            // Offsets shift with earlier nulls. Counting the identity as the first int, this block
            // starts at the third int if show_teacher_type was null and at the fourth if it was
            // set.
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.student_auto_upgrade = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.sign_own_class_hour = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.show_month_summary = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.redeem_available = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.show_learning_station = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.show_switch_org = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.have_face_recognition = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.show_teacher_assistant = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.appointment_system = flag;
            // area_type is the one string in the record. It is read between appointment_system and
            // the last flag, the same slot write puts it in.
            viewConfig.area_type = parcel.readString();
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfig.can_change_sign_use_count_when_not_sign = flag;
            // The object is stored under the identity only once all twelve fields are in place.
            parcelContext.put(identity, viewConfig);
            return viewConfig;
        }
    }

    public static void write(ViewConfig viewConfig, Parcel parcel, int flags, IdentityCollection parcelContext)
    {
        // -1 from getKey means this ViewConfig is new to the collection; any other value is
        // written alone as a back reference.
        int identity = parcelContext.getKey(viewConfig);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put registers the instance and returns the id written ahead of the fields.
            parcel.writeInt(parcelContext.put(viewConfig));
            // Null is sent as the single marker -1, which read tests with < 0, and the flag then
            // stays null.
            if(viewConfig.show_teacher_type == null)
                parcel.writeInt(-1);
            else
            {
                // Presence marker 1, followed by the value as 1 for true or 0 for false.
                parcel.writeInt(1);
                int flagInt;
                // booleanValue is reached only when the field is non-null, so the unboxing cannot
                // throw here.
                if(viewConfig.show_teacher_type.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.student_auto_upgrade == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.student_auto_upgrade.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.sign_own_class_hour == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.sign_own_class_hour.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.show_month_summary == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.show_month_summary.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.redeem_available == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.redeem_available.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.show_learning_station == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.show_learning_station.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.show_switch_org == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.show_switch_org.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.have_face_recognition == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.have_face_recognition.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.show_teacher_assistant == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.show_teacher_assistant.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            if(viewConfig.appointment_system == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.appointment_system.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            // The string goes between appointment_system and the last flag. writeString accepts
            // null, and readString hands it back as null.
            parcel.writeString(viewConfig.area_type);
            // Last field of the record; nothing follows its one or two ints.
            if(viewConfig.can_change_sign_use_count_when_not_sign == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                if(viewConfig.can_change_sign_use_count_when_not_sign.booleanValue())
                    flagInt = 1;
                else
                    flagInt = 0;
                parcel.writeInt(flagInt);
            }
            return;
        }
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public ViewConfig getParcel()
    {
        return viewConfig;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new collection per call, so identity sharing spans only this one parcel write.
        write(viewConfig, parcel, flags, new IdentityCollection());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the wrapper from a parcel.
     */
    public static final android.os.Parcelable.Creator<ViewConfig$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ViewConfig$$Parcelable>() {

        @Override
        public ViewConfig$$Parcelable createFromParcel(Parcel parcel)
        {
            // Reads with a fresh collection and wraps the result for getParcel.
            return new ViewConfig$$Parcelable(ViewConfig$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ViewConfig$$Parcelable[] newArray(int size)
        {
            // Needed by the Creator contract for arrays; entries start out null.
            return new ViewConfig$$Parcelable[size];
        }

    };
    /**
     * The wrapped instance, set by the constructor and handed back by getParcel.
     */
    private ViewConfig viewConfig;

}
