/*
 * Flattens an AchievementOrders into an Android Parcel and rebuilds it from one. Parceler's
 * IdentityCollection makes an object met twice in one pass be written once and afterwards referred
 * to only by its integer identity. writeToParcel and CREATOR each start a fresh IdentityCollection
 * and hand off to the static write and read. Those two must handle fields in the same order: the
 * identity int, then the commission_orders list, then the achievement_orders list. Each list goes
 * out as a count, or -1 for null, followed by its elements through AchievementOrder$$Parcelable,
 * which shares the same identity map.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.AchievementOrder;
import com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AchievementOrders$$Parcelable
    implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.AchievementOrders>
{

    /**
     * The wrapped instance as given to the constructor; getParcel hands it back unchanged.
     */
    private com.telrera.manban.api.bean.AchievementOrders achievementOrders;
    /**
     * Each createFromParcel call reads one whole object graph with its own new identity map, so
     * identity numbers never carry over between parcels.
     */
    public static final Creator<AchievementOrders$$Parcelable> CREATOR = new Creator<AchievementOrders$$Parcelable>() {


        public AchievementOrders$$Parcelable createFromParcel(Parcel parcel) {
            return new AchievementOrders$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public AchievementOrders$$Parcelable[] newArray(int size) {
            return new AchievementOrders$$Parcelable[size] ;
        }

    }
    ;

    public AchievementOrders$$Parcelable(com.telrera.manban.api.bean.AchievementOrders achievementOrders) {
        this.achievementOrders = achievementOrders;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(achievementOrders, parcel, flags, new IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.AchievementOrders achievementOrders, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 when this object has not been written yet in this pass; otherwise only
        // the earlier identity is written, and the reader turns it back into the same instance.
        int identity = identityMap.getKey(achievementOrders);
        if (identity == -1) {
            // The identity from put goes out first because read takes the leading int as the
            // identity before reading any field.
            parcel.writeInt(identityMap.put(achievementOrders));
            if (achievementOrders.commission_orders == null) {
                // -1 marks a null list, which is kept apart from 0 for an empty list; read turns
                // any negative count back into null.
                parcel.writeInt(-1);
            }  else {
                parcel.writeInt(achievementOrders.commission_orders.size());
                Iterator<AchievementOrder> commissionIterator = achievementOrders.commission_orders.iterator();
                while (commissionIterator.hasNext()) {
                    // Elements share identityMap, so an AchievementOrder that sits in both lists
                    // is written in full once and by identity the second time.
                    AchievementOrder$$Parcelable.write(commissionIterator.next(), parcel, flags, identityMap);
                }
            }
            if (achievementOrders.achievement_orders == null) {
                parcel.writeInt(-1);
            }  else {
                parcel.writeInt(achievementOrders.achievement_orders.size());
                Iterator<AchievementOrder> achievementIterator = achievementOrders.achievement_orders.iterator();
                while (achievementIterator.hasNext()) {
                    AchievementOrder$$Parcelable.write(achievementIterator.next(), parcel, flags, identityMap);
                }
            }
        } else {
            parcel.writeInt(identity);
        }
    }

    public com.telrera.manban.api.bean.AchievementOrders getParcel() {
        return achievementOrders;
    }

    public static com.telrera.manban.api.bean.AchievementOrders read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity means the object was already read earlier in this parcel. A slot that
        // is reserved but not yet filled means an object still being built is referenced again,
        // which cannot be resolved here, so it throws instead of returning an unfinished object.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((AchievementOrders) identityMap.get(identity));
        }
        // The bare instance is placed in the map before any element is read, so it is already
        // present while AchievementOrder$$Parcelable.read runs with the same map.
        int reservation = identityMap.reserve();
        AchievementOrders achievementOrders = new AchievementOrders();
        identityMap.put(reservation, achievementOrders);
        ArrayList<AchievementOrder> commissionOrders;
        int commissionCount = parcel.readInt();
        // A negative count restores null and 0 gives an empty list; a count of 2 reads exactly two
        // AchievementOrder records before the next count.
        if (commissionCount < 0) {
            commissionOrders = null;
        }  else {
            commissionOrders = new ArrayList<>(commissionCount);
            int index = 0;
            while (index < commissionCount) {
                commissionOrders.add(AchievementOrder$$Parcelable.read(parcel, identityMap));
                index++;
            }
        }
        ArrayList<AchievementOrder> achievementOrderList;
        achievementOrders.commission_orders = commissionOrders;
        // This second count has to follow the whole commission list, matching the write order;
        // swapping the two blocks would read each list from the other's bytes.
        int achievementCount = parcel.readInt();
        if (achievementCount < 0) {
            achievementOrderList = null;
        }  else {
            achievementOrderList = new ArrayList<>(achievementCount);
            int index = 0;
            while (index < achievementCount) {
                achievementOrderList.add(AchievementOrder$$Parcelable.read(parcel, identityMap));
                index++;
            }
        }
        achievementOrders.achievement_orders = achievementOrderList;
        // The object is also stored under the identity taken from the stream, so later
        // back-references carrying that number return this instance.
        identityMap.put(identity, achievementOrders);
        return achievementOrders;
    }

    public int describeContents() {
        // 0 tells Android the parcel holds no special objects such as file descriptors.
        return  0;
    }

}
