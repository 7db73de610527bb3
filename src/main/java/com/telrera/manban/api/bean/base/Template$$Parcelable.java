package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps a Template for a Parcel; read and write must keep the same field layout.
 */
public class Template$$Parcelable
    implements Parcelable, ParcelWrapper<Template>
{

    public Template$$Parcelable(Template flag)
    {
        template = flag;
    }

    /**
     * A key already in the context means this instance was written earlier, so the stored object
     * is returned and no fields are read.
     */
    public static Template read(Parcel parcel, IdentityCollection parcelcontext)
    {
        int i = parcel.readInt();
        if(parcelcontext.containsKey(i))
        {
            if(parcelcontext.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Template)parcelcontext.get(i);
        } else
        {
            // The reserved slot marks the instance as under construction, so a key that points
            // back at it before it is finished is caught as a loop.
            int j = parcelcontext.reserve();
            Template template1 = new Template();
            parcelcontext.put(j, template1);
            // Reads must follow write order: name, title, content.
            template1.name = parcel.readString();
            template1.title = parcel.readString();
            template1.content = parcel.readString();
            parcelcontext.put(i, template1);
            return template1;
        }
    }

    public static void write(Template template1, Parcel parcel, int i, IdentityCollection parcelcontext)
    {
        // -1 means not yet written; otherwise only the earlier key is sent.
        int j = parcelcontext.getKey(template1);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(parcelcontext.put(template1));
            parcel.writeString(template1.name);
            parcel.writeString(template1.title);
            parcel.writeString(template1.content);
            return;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Template getParcel()
    {
        return template;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A fresh context per top-level write tracks shared instances only within one parcel.
        write(template, parcel, i, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<Template$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Template$$Parcelable>() {

        @Override
        public Template$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Template$$Parcelable(Template$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Template$$Parcelable[] newArray(int i)
        {
            return new Template$$Parcelable[i];
        }

    };
    private Template template;

}
