package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps a WeChat for a Parcel as an identity key followed by headimgurl and nickname.
 */
public class WeChat$$Parcelable
    implements Parcelable, ParcelWrapper<WeChat>
{

    public WeChat$$Parcelable(WeChat flag)
    {
        weChat = flag;
    }

    /**
     * A known key returns the earlier instance without reading any strings.
     */
    public static WeChat read(Parcel parcel, IdentityCollection parcelcontext)
    {
        int i = parcel.readInt();
        if(parcelcontext.containsKey(i))
        {
            if(parcelcontext.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (WeChat)parcelcontext.get(i);
        } else
        {
            // The reserved slot catches a reference back to this instance before it is complete.
            int j = parcelcontext.reserve();
            WeChat wechat = new WeChat();
            parcelcontext.put(j, wechat);
            // Read order must match write: headimgurl, then nickname.
            wechat.headimgurl = parcel.readString();
            wechat.nickname = parcel.readString();
            parcelcontext.put(i, wechat);
            return wechat;
        }
    }

    public static void write(WeChat wechat, Parcel parcel, int i, IdentityCollection parcelcontext)
    {
        // -1 means not yet written; otherwise only the key is emitted.
        int j = parcelcontext.getKey(wechat);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(parcelcontext.put(wechat));
            parcel.writeString(wechat.headimgurl);
            parcel.writeString(wechat.nickname);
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
    public void writeToParcel(Parcel parcel, int i)
    {
        // A fresh context per top-level write.
        write(weChat, parcel, i, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<WeChat$$Parcelable> CREATOR = new android.os.Parcelable.Creator<WeChat$$Parcelable>() {

        @Override
        public WeChat$$Parcelable createFromParcel(Parcel parcel)
        {
            return new WeChat$$Parcelable(WeChat$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public WeChat$$Parcelable[] newArray(int i)
        {
            return new WeChat$$Parcelable[i];
        }

    };
    private WeChat weChat;

}
