/*
 * Copies a ShareWxMiniInfo to and from an Android Parcel as an identity key followed by path,
 * title and userName, in that order. writeToParcel and CREATOR each create a fresh
 * IdentityCollection for one top-level transfer and delegate to the static write and read. Other
 * wrappers can call those two methods with a shared context.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShareWxMiniInfo$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.ShareWxMiniInfo> {

    private com.telrera.manban.api.bean.base.ShareWxMiniInfo shareWxMiniInfo$$0;

    public ShareWxMiniInfo$$Parcelable(com.telrera.manban.api.bean.base.ShareWxMiniInfo shareWxMiniInfo$$2) {
        shareWxMiniInfo$$0 = shareWxMiniInfo$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(shareWxMiniInfo$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The write order of path, title and userName differs from the declaration order in
     * ShareWxMiniInfo. Only write and read need to agree, so change both together.
     */
    public static void write(ShareWxMiniInfo shareWxMiniInfo$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$0) {
        int identity$$0 = parcelContext$$0.getKey(shareWxMiniInfo$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
            return;
        }
        parcel$$1.writeInt(parcelContext$$0.put(shareWxMiniInfo$$1));
        parcel$$1.writeString(shareWxMiniInfo$$1.path);
        parcel$$1.writeString(shareWxMiniInfo$$1.title);
        parcel$$1.writeString(shareWxMiniInfo$$1.userName);
    }

    @Override
    public com.telrera.manban.api.bean.base.ShareWxMiniInfo getParcel() {
        return shareWxMiniInfo$$0;
    }

    public static final Parcelable.Creator<ShareWxMiniInfo$$Parcelable> CREATOR = new Parcelable.Creator<ShareWxMiniInfo$$Parcelable>() {
        @Override
        public ShareWxMiniInfo$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new ShareWxMiniInfo$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public ShareWxMiniInfo$$Parcelable[] newArray(int size) {
            return new ShareWxMiniInfo$$Parcelable[size];
        }
    };

    /**
     * Reads the key first: a known key returns the existing object and a reserved one throws
     * ParcelerRuntimeException. A new key gets a fresh instance that is registered before its
     * strings are read.
     */
    public static com.telrera.manban.api.bean.base.ShareWxMiniInfo read(Parcel parcel$$4, IdentityCollection parcelContext$$1) {
        int identity$$1 = parcel$$4.readInt();
        if (parcelContext$$1.containsKey(identity$$1)) {
            if (parcelContext$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ShareWxMiniInfo) parcelContext$$1.get(identity$$1);
        }
        int identity$$2 = parcelContext$$1.reserve();
        ShareWxMiniInfo shareWxMiniInfo$$3 = new ShareWxMiniInfo();
        parcelContext$$1.put(identity$$2, shareWxMiniInfo$$3);
        shareWxMiniInfo$$3.path = parcel$$4.readString();
        shareWxMiniInfo$$3.title = parcel$$4.readString();
        shareWxMiniInfo$$3.userName = parcel$$4.readString();
        // Registers the finished object under the key the sender wrote, so repeats of that key
        // resolve to it.
        parcelContext$$1.put(identity$$1, shareWxMiniInfo$$3);
        return shareWxMiniInfo$$3;
    }
}
