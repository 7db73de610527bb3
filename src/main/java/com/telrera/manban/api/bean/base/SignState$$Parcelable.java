/*
 * Moves a SignState enum value through a Parcel as its constant name, preceded by the identity key
 * all wrappers share. read rebuilds the constant with Enum.valueOf rather than constructing
 * anything. For that reason it skips the reservation step that the bean wrappers use to detect
 * loops.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelRecursionException;
import org.parceler.ParcelWrapper;

public class SignState$$Parcelable
    implements Parcelable, ParcelWrapper<SignState>
{

    private SignState signState;
    public static final Creator<SignState$$Parcelable> CREATOR = new Creator<SignState$$Parcelable>() {


                public SignState$$Parcelable createFromParcel(Parcel parcel) {
                    return new SignState$$Parcelable(read(parcel, new IdentityCollection()));
                }

                public SignState$$Parcelable[] newArray(int size) {
                    return new SignState$$Parcelable[size] ;
                }

            }
    ;

    public SignState$$Parcelable(SignState signState) {
        this.signState = signState;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(signState, parcel, flags, new IdentityCollection());
    }

    public static void write(SignState signState, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(signState);
        if (identity!= -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(signState));
            // A null state is written as a null string, and read maps that back to null.
            parcel.writeString((signState == null? null : signState .name()));
        }
    }

    public static SignState read(Parcel parcel, IdentityCollection identityMap) {
        SignState signState;
        int identityKey = parcel.readInt();
        if (identityMap.containsKey(identityKey)) {
            if (identityMap.isReserved(identityKey)) {
                throw new ParcelRecursionException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (SignState) (identityMap.get(identityKey));
            }
        } else {
            // Only reached for a new key; the string is a constant name such as "HasSigned".
            String stateName = parcel.readString();
            SignState state;
            if ((stateName) == null) {
                state = null;
            } else {
                // Enum.valueOf throws IllegalArgumentException if the name matches no constant, so
                // renaming a constant breaks parcels written under the old name.
                state = Enum.valueOf(SignState.class, stateName);
            }
            signState = state;
            // Stores the constant, or null, under the parcel key so repeated references resolve
            // without reading another string.
            identityMap.put(identityKey, signState);
        }
        return signState;
    }

    public SignState getParcel() {
        return signState;
    }

}
