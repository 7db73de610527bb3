package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps ViewConfigs; the layout is the identity key, then one nullable Boolean.
 */
public class ViewConfigs$$Parcelable
    implements Parcelable, ParcelWrapper<ViewConfigs>
{

    public ViewConfigs$$Parcelable(ViewConfigs flag)
    {
        viewConfigs = flag;
    }

    /**
     * A known key returns the earlier instance. Otherwise one marker int is read, then a value int
     * only if the marker is non-negative.
     */
    public static ViewConfigs read(Parcel parcel, IdentityCollection parcelcontext)
    {
        int i = parcel.readInt();
        if(parcelcontext.containsKey(i))
        {
            if(parcelcontext.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (ViewConfigs)parcelcontext.get(i);
        } else
        {
            int j = parcelcontext.reserve();
            ViewConfigs viewconfigs = new ViewConfigs();
            parcelcontext.put(j, viewconfigs);
            Boolean flag;
            // For example, null is [-1], true is [1, 1] and false is [1, 0].
            if(parcel.readInt() < 0)
                flag = null;
            else
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            viewconfigs.teacher_filter_enable = flag;
            parcelcontext.put(i, viewconfigs);
            return viewconfigs;
        }
    }

    /**
     * Mirrors read: the key first, then -1 alone for null, or 1 followed by 1 or 0.
     */
    public static void write(ViewConfigs viewconfigs, Parcel parcel, int i, IdentityCollection parcelcontext)
    {
        // -1 means this instance was not written before in this context.
        int j = parcelcontext.getKey(viewconfigs);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(parcelcontext.put(viewconfigs));
            if(viewconfigs.teacher_filter_enable == null)
                parcel.writeInt(-1);
            else
            {
                parcel.writeInt(1);
                int k;
                if(viewconfigs.teacher_filter_enable.booleanValue())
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
    public ViewConfigs getParcel()
    {
        return viewConfigs;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A new context per parcel keeps keys local to it.
        write(viewConfigs, parcel, i, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<ViewConfigs$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ViewConfigs$$Parcelable>() {

        @Override
        public ViewConfigs$$Parcelable createFromParcel(Parcel parcel)
        {
            return new ViewConfigs$$Parcelable(ViewConfigs$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ViewConfigs$$Parcelable[] newArray(int i)
        {
            return new ViewConfigs$$Parcelable[i];
        }

    };
    private ViewConfigs viewConfigs;

}
