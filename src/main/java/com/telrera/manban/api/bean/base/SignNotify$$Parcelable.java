/*
 * Moves a SignNotify through a Parcel with the same identity scheme used for the other beans.
 * write sends an identity key followed by notify_title and then notify_name. read takes them back
 * in that same order, so the two methods must stay aligned. CREATOR and writeToParcel each start
 * an empty IdentityCollection per top-level object.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelRecursionException;
import org.parceler.ParcelWrapper;

public class SignNotify$$Parcelable
    implements Parcelable, ParcelWrapper<SignNotify>
{

    private SignNotify signNotify;
    public static final Creator<SignNotify$$Parcelable> CREATOR = new Creator<SignNotify$$Parcelable>() {


                public SignNotify$$Parcelable createFromParcel(Parcel parcel) {
                    return new SignNotify$$Parcelable(read(parcel, new IdentityCollection()));
                }

                public SignNotify$$Parcelable[] newArray(int size) {
                    return new SignNotify$$Parcelable[size] ;
                }

            }
    ;

    public SignNotify$$Parcelable(SignNotify signNotify) {
        this.signNotify = signNotify;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(signNotify, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only the key when this instance was already written through the shared map; otherwise
     * it writes a new key and the two strings, either of which may be null.
     */
    public static void write(SignNotify signNotify, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(signNotify);
        if (identity!= -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(signNotify));
            parcel.writeString(signNotify.notify_title);
            parcel.writeString(signNotify.notify_name);
        }
    }

    /**
     * A reserved key means the object is still being built, so reading throws; a finished key
     * returns the earlier instance.
     */
    public static SignNotify read(Parcel parcel, IdentityCollection identityMap) {
        SignNotify signNotify;
        int identityKey = parcel.readInt();
        if (identityMap.containsKey(identityKey)) {
            if (identityMap.isReserved(identityKey)) {
                throw new ParcelRecursionException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (SignNotify) (identityMap.get(identityKey));
            }
        } else {
            int reservation = identityMap.reserve();
            signNotify = new SignNotify();
            // Stored under the reservation before the strings are read, matching the pattern used
            // for beans with nested references.
            identityMap.put(reservation, signNotify);
            signNotify.notify_title = parcel.readString();
            signNotify.notify_name = parcel.readString();
            // Makes the instance reachable by the key that later back-references in the parcel
            // will carry.
            identityMap.put(identityKey, signNotify);
        }
        return signNotify;
    }

    public SignNotify getParcel() {
        return signNotify;
    }

}
