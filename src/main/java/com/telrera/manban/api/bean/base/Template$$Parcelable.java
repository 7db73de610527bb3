/*
 * Carries a Template through an Android Parcel as its name, title and content strings.
 * writeToParcel and CREATOR.createFromParcel each create a new IdentityCollection and pass it to
 * the static write and read. Each record opens with an int identity. An instance already recorded
 * in the collection is written as that id alone and read back as the same object, so shared
 * references survive the round trip.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Template$$Parcelable
    implements Parcelable, ParcelWrapper<Template>
{

    public Template$$Parcelable(Template value)
    {
        template = value;
    }

    public static Template read(Parcel parcel, IdentityCollection parcelContext)
    {
        int identity = parcel.readInt();
        // A known identity returns the object built earlier, and a reserved slot throws
        // ParcelerRuntimeException; in both cases no field data follows the id.
        if(parcelContext.containsKey(identity))
        {
            if(parcelContext.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Template)parcelContext.get(identity);
        } else
        {
            // The empty Template is registered first and is stored under the parcel's identity
            // only after its strings are read.
            int reservation = parcelContext.reserve();
            Template template = new Template();
            parcelContext.put(reservation, template);
            // Read order must match write exactly: name, then title, then content. A null written
            // string reads back as null.
            template.name = parcel.readString();
            template.title = parcel.readString();
            template.content = parcel.readString();
            parcelContext.put(identity, template);
            return template;
        }
    }

    public static void write(Template template, Parcel parcel, int flags, IdentityCollection parcelContext)
    {
        // -1 means this Template is new to the collection; any other key is written alone as a
        // back reference.
        int identity = parcelContext.getKey(template);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(parcelContext.put(template));
            parcel.writeString(template.name);
            parcel.writeString(template.title);
            parcel.writeString(template.content);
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
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(template, parcel, flags, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<Template$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Template$$Parcelable>() {

        @Override
        public Template$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Template$$Parcelable(Template$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Template$$Parcelable[] newArray(int size)
        {
            return new Template$$Parcelable[size];
        }

    };
    private Template template;

}
