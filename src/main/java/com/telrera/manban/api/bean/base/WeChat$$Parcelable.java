/*
 * Carries a WeChat object through an Android Parcel as its headimgurl and nickname strings. Static
 * write and read do the work with an IdentityCollection, which writeToParcel and createFromParcel
 * create new for each call. Each record starts with an int identity, so an instance already
 * recorded is sent as that id alone and read back as the same object.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WeChat$$Parcelable
    implements Parcelable, ParcelWrapper<WeChat>
{

    public WeChat$$Parcelable(WeChat value)
    {
        weChat = value;
    }

    public static WeChat read(Parcel parcel, IdentityCollection parcelContext)
    {
        int identity = parcel.readInt();
        if(parcelContext.containsKey(identity))
        {
            // A reserved slot makes read throw ParcelerRuntimeException instead of returning an
            // object.
            if(parcelContext.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (WeChat)parcelContext.get(identity);
        } else
        {
            int reservation = parcelContext.reserve();
            WeChat weChat = new WeChat();
            // The object is registered before its strings are read, and again under the parcel's
            // identity afterwards.
            parcelContext.put(reservation, weChat);
            // Order must match write: headimgurl first, then nickname. Null strings come back as
            // null.
            weChat.headimgurl = parcel.readString();
            weChat.nickname = parcel.readString();
            parcelContext.put(identity, weChat);
            return weChat;
        }
    }

    public static void write(WeChat weChat, Parcel parcel, int flags, IdentityCollection parcelContext)
    {
        int identity = parcelContext.getKey(weChat);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put records the instance and returns the id written ahead of its fields.
            parcel.writeInt(parcelContext.put(weChat));
            parcel.writeString(weChat.headimgurl);
            parcel.writeString(weChat.nickname);
            return;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public WeChat getParcel()
    {
        return weChat;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(weChat, parcel, flags, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<WeChat$$Parcelable> CREATOR = new android.os.Parcelable.Creator<WeChat$$Parcelable>() {

        @Override
        public WeChat$$Parcelable createFromParcel(Parcel parcel)
        {
            return new WeChat$$Parcelable(WeChat$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public WeChat$$Parcelable[] newArray(int size)
        {
            return new WeChat$$Parcelable[size];
        }

    };
    private WeChat weChat;

}
