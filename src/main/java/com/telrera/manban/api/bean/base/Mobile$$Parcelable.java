/*
 * Copies a Mobile, meaning its number, its relation and its WeChat list, into a Parcel and back.
 * The static write and read share one IdentityCollection with WeChat$$Parcelable, so an object
 * seen twice is written once and afterwards referenced by identity. The writer's order is mobile,
 * the WeChat list, then relation, and read must follow that same order.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Mobile$$Parcelable
    implements Parcelable, ParcelWrapper<Mobile>
{
        
    private Mobile mobile$$2;
        
    public final static Parcelable.Creator<Mobile$$Parcelable> CREATOR = new Parcelable.Creator<Mobile$$Parcelable>() {


        @Override
        public Mobile$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new Mobile$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public Mobile$$Parcelable[] newArray(int size) {
            return new Mobile$$Parcelable[size] ;
        }
    }
    ;

    public Mobile$$Parcelable(Mobile mobile$$4) {
        mobile$$2 = mobile$$4;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new context per call, matching the new context that createFromParcel creates.
        write(mobile$$2, parcel$$0, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return  0;
    }

    public static void write(Mobile mobile$$3, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
        // -1 means this Mobile is new to the context. Any other value is written alone and
        // resolved by read to the instance it already built.
        int identity$$1 = parcelContext$$1 .getKey(mobile$$3);
        if (identity$$1 != -1) {
            parcel$$1 .writeInt(identity$$1);
        } else {
            // Only mobile, wechat and relation are written. The transient isDef flag is not, so it
            // comes back false.
            parcel$$1 .writeInt(parcelContext$$1 .put(mobile$$3));
            parcel$$1 .writeString(mobile$$3.mobile);
            // Count -1 marks a null list, count 0 an empty one.
            if (mobile$$3.wechat == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(mobile$$3.wechat.size());
                for (WeChat weChat$$1 : mobile$$3.wechat) {
                    WeChat$$Parcelable.write(weChat$$1, parcel$$1, flags, parcelContext$$1);
                }
            }
            parcel$$1 .writeString(mobile$$3.relation);
        }
    }

    public static Mobile read(Parcel parcel$$2, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$2 .readInt();
        // An identity seen before returns its instance. A merely reserved identity means the
        // object is not finished, so read throws.
        if (parcelContext$$2 .containsKey(identity$$2)) {
            if (parcelContext$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((Mobile) parcelContext$$2 .get(identity$$2));
            }
        } else {
            // Registers the new Mobile before reading its fields, so a WeChat that refers back to
            // it gets this same object.
            int nextIdentity$$1 = parcelContext$$2 .reserve();
            Mobile mobile$$5 = new Mobile();
            parcelContext$$2 .put(nextIdentity$$1, mobile$$5);
            mobile$$5 .mobile = parcel$$2 .readString();
            // A negative count gives null. Otherwise n WeChat reads fill an ArrayList of size n.
            int int$$2 = parcel$$2 .readInt();
            java.util.List list$$1;
            if (int$$2 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new ArrayList<com.telrera.manban.api.bean.base.WeChat>(int$$2);
                for (int int$$3 = 0;int$$3 < int$$2; int$$3++) {
                    com.telrera.manban.api.bean.base.WeChat weChat$$2;
                    weChat$$2 = WeChat$$Parcelable.read(parcel$$2, parcelContext$$2);
                    list$$1 .add(weChat$$2);
                }
            }
            mobile$$5 .wechat = list$$1;
            mobile$$5 .relation = parcel$$2 .readString();
            // Records the finished instance under the identity taken from the parcel.
            parcelContext$$2 .put(identity$$2, mobile$$5);
            return mobile$$5;
        }
    }

    @Override
    public Mobile getParcel() {
        return mobile$$2;
    }
}
