/*
 * Copies a ShareWechatWork to and from an Android Parcel as an identity key followed by
 * student_name and student_avatar_uri. writeToParcel and CREATOR each create a fresh
 * IdentityCollection and call the static write and read. Those two methods must keep the two
 * strings in the same order.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShareWechatWork$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.ShareWechatWork> {

    private com.telrera.manban.api.bean.base.ShareWechatWork shareWechatWork$$0;

    public ShareWechatWork$$Parcelable(com.telrera.manban.api.bean.base.ShareWechatWork shareWechatWork$$2) {
        shareWechatWork$$0 = shareWechatWork$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(shareWechatWork$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * An instance already in parcelContext is written as its key alone. Otherwise a new key is
     * registered and both strings follow, nulls included, since writeString accepts null.
     */
    public static void write(ShareWechatWork shareWechatWork$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$0) {
        int identity$$0 = parcelContext$$0.getKey(shareWechatWork$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
            return;
        }
        parcel$$1.writeInt(parcelContext$$0.put(shareWechatWork$$1));
        parcel$$1.writeString(shareWechatWork$$1.student_name);
        parcel$$1.writeString(shareWechatWork$$1.student_avatar_uri);
    }

    @Override
    public com.telrera.manban.api.bean.base.ShareWechatWork getParcel() {
        return shareWechatWork$$0;
    }

    public static final Parcelable.Creator<ShareWechatWork$$Parcelable> CREATOR = new Parcelable.Creator<ShareWechatWork$$Parcelable>() {
        @Override
        public ShareWechatWork$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new ShareWechatWork$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public ShareWechatWork$$Parcelable[] newArray(int size) {
            return new ShareWechatWork$$Parcelable[size];
        }
    };

    /**
     * Returns the instance already built for a known key and fails on a key that is still only
     * reserved. Otherwise it creates a new object, registers it, and reads the two strings in
     * write's order.
     */
    public static com.telrera.manban.api.bean.base.ShareWechatWork read(Parcel parcel$$4, IdentityCollection parcelContext$$1) {
        int identity$$1 = parcel$$4.readInt();
        if (parcelContext$$1.containsKey(identity$$1)) {
            if (parcelContext$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ShareWechatWork) parcelContext$$1.get(identity$$1);
        }
        int identity$$2 = parcelContext$$1.reserve();
        ShareWechatWork shareWechatWork$$3 = new ShareWechatWork();
        parcelContext$$1.put(identity$$2, shareWechatWork$$3);
        shareWechatWork$$3.student_name = parcel$$4.readString();
        shareWechatWork$$3.student_avatar_uri = parcel$$4.readString();
        // Stores the finished object under the key from the parcel, so a repeat of that key later
        // in the same read yields this instance.
        parcelContext$$1.put(identity$$1, shareWechatWork$$3);
        return shareWechatWork$$3;
    }
}
