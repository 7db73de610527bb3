/*
 * Carries a ViewConfigs, whose one field is the nullable teacher_filter_enable flag, through an
 * Android Parcel. For a new instance, write emits an int identity followed by either -1 for null,
 * or 1 and then 1 or 0 for the value. read reverses this and returns the object already built for
 * a known identity. A fresh IdentityCollection is made for each writeToParcel or createFromParcel
 * call.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ViewConfigs$$Parcelable
    implements Parcelable, ParcelWrapper<ViewConfigs>
{

    public ViewConfigs$$Parcelable(ViewConfigs value)
    {
        viewConfigs = value;
    }

    public static ViewConfigs read(Parcel parcel, IdentityCollection parcelContext)
    {
        // A known identity is a back reference with no field data after it; a reserved one makes
        // read throw.
        int identity = parcel.readInt();
        if(parcelContext.containsKey(identity))
        {
            if(parcelContext.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (ViewConfigs)parcelContext.get(identity);
        } else
        {
            int reservation = parcelContext.reserve();
            ViewConfigs viewConfigs = new ViewConfigs();
            parcelContext.put(reservation, viewConfigs);
            Boolean flag;
            // Example: true was written as 1, 1. The first int passes, the second equals 1, and
            // flag is true. A written -1 gives null, and the second read never happens.
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewConfigs.teacher_filter_enable = flag;
            parcelContext.put(identity, viewConfigs);
            return viewConfigs;
        }
    }

    public static void write(ViewConfigs viewConfigs, Parcel parcel, int flags, IdentityCollection parcelContext)
    {
        // getKey returns -1 for an instance not yet put into this collection.
        int identity = parcelContext.getKey(viewConfigs);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(parcelContext.put(viewConfigs));
            if(viewConfigs.teacher_filter_enable == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int flagInt;
                // Unboxing is reached only after the null check above.
                if(viewConfigs.teacher_filter_enable.booleanValue())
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
        return 0;
    }

    @Override
    public ViewConfigs getParcel()
    {
        return viewConfigs;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh collection per call keeps identities local to this parcel.
        write(viewConfigs, parcel, flags, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<ViewConfigs$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ViewConfigs$$Parcelable>() {

        @Override
        public ViewConfigs$$Parcelable createFromParcel(Parcel parcel)
        {
            return new ViewConfigs$$Parcelable(ViewConfigs$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ViewConfigs$$Parcelable[] newArray(int size)
        {
            return new ViewConfigs$$Parcelable[size];
        }

    };
    private ViewConfigs viewConfigs;

}
