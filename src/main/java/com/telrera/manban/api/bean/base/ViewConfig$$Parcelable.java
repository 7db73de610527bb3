package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps a ViewConfig for a Parcel. The layout is the identity key, then ten Boolean flags,
 * area_type, and the last flag, in declared order.
 */
public class ViewConfig$$Parcelable
    implements Parcelable, ParcelWrapper<ViewConfig>
{

    public ViewConfig$$Parcelable(ViewConfig flag)
    {
        viewConfig = flag;
    }

    /**
     * A known key returns the earlier instance. Otherwise each Boolean takes one marker int and,
     * only when the marker is non-negative, one more value int.
     */
    public static ViewConfig read(Parcel parcel, IdentityCollection parcelcontext)
    {
        int i = parcel.readInt();
        if(parcelcontext.containsKey(i))
        {
            if(parcelcontext.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (ViewConfig)parcelcontext.get(i);
        } else
        {
            // The reserved placeholder lets a self-reference during field reads be caught as a
            // loop instead of recursing.
            int j = parcelcontext.reserve();
            ViewConfig viewconfig = new ViewConfig();
            parcelcontext.put(j, viewconfig);
            // a negative marker stands for a null Boolean
            Boolean flag;
            // The second readInt only runs for a non-negative marker, matching write, which emits
            // just -1 for null. For example, null is [-1], true is [1, 1] and false is [1, 0].
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.show_teacher_type = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.student_auto_upgrade = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.sign_own_class_hour = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.show_month_summary = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.redeem_available = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.show_learning_station = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.show_switch_org = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.have_face_recognition = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.show_teacher_assistant = flag;
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.appointment_system = flag;
            // area_type sits between appointment_system and the last flag. Moving it on one side
            // only makes every later int misread.
            viewconfig.area_type = parcel.readString();
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfig.can_change_sign_use_count_when_not_sign = flag;
            // Stored under the key that was written, so later back-references to this instance
            // resolve here.
            parcelcontext.put(i, viewconfig);
            return viewconfig;
        }
    }

    /**
     * Field order here must mirror read exactly, since nothing in the parcel names a field.
     */
    public static void write(ViewConfig viewconfig, Parcel parcel, int i, IdentityCollection parcelcontext)
    {
        // -1 means this instance has not been written into this context yet.
        int j = parcelcontext.getKey(viewconfig);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(parcelcontext.put(viewconfig));
            // Null writes only the -1 marker. Writing a value int after it would desynchronise the
            // reader.
            if(viewconfig.show_teacher_type == null)
                parcel.writeInt(-1);
            else
            {
                // Any non-negative marker means present; 1 is the only one written.
                parcel.writeInt(1);
                int k;
                if(viewconfig.show_teacher_type.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.student_auto_upgrade == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.student_auto_upgrade.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.sign_own_class_hour == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.sign_own_class_hour.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.show_month_summary == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.show_month_summary.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.redeem_available == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.redeem_available.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.show_learning_station == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.show_learning_station.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.show_switch_org == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.show_switch_org.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.have_face_recognition == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.have_face_recognition.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.show_teacher_assistant == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.show_teacher_assistant.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            if(viewconfig.appointment_system == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.appointment_system.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            // Written between appointment_system and the last flag to match the read order.
            parcel.writeString(viewconfig.area_type);
            if(viewconfig.can_change_sign_use_count_when_not_sign == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfig.can_change_sign_use_count_when_not_sign.booleanValue())
                    k = 1;
                else
                    k = 0;
                parcel.writeInt(k);
            }
            return;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public ViewConfig getParcel()
    {
        return viewConfig;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A fresh context per top-level write, so back-references never cross parcels.
        write(viewConfig, parcel, i, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<ViewConfig$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ViewConfig$$Parcelable>() {

        @Override
        public ViewConfig$$Parcelable createFromParcel(Parcel parcel)
        {
            return new ViewConfig$$Parcelable(ViewConfig$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ViewConfig$$Parcelable[] newArray(int i)
        {
            return new ViewConfig$$Parcelable[i];
        }

    };
    private ViewConfig viewConfig;

}
