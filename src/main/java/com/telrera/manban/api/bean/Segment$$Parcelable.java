/*
 * Moves a Segment through an Android Parcel. It writes an identity key, then the Action through
 * Action$$Parcelable, then the menu strings, then the signs through Sign$$Parcelable. All of these
 * share one identity map per top-level write or read, and read must take the pieces back in
 * exactly this order.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.Action;
import com.telrera.manban.api.bean.base.Action$$Parcelable;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.Sign$$Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Segment. read must consume exactly what write produces, field by field.
 */
public class Segment$$Parcelable
    implements Parcelable, ParcelWrapper<Segment>
{

    private Segment segment$$0;

    public final static Parcelable.Creator<Segment$$Parcelable> CREATOR = new Parcelable.Creator<Segment$$Parcelable>() {

        @Override
        public Segment$$Parcelable createFromParcel(Parcel parcel) {
            return new Segment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Segment$$Parcelable[] newArray(int size) {
            return new Segment$$Parcelable[size];
        }
    };

    public Segment$$Parcelable(Segment value) {
        segment$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(segment$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Segment value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // A known instance gets only its key, and read hands back the instance it built earlier.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // The nested action shares the identity map, so an Action reachable twice is written
            // only once.
            Action$$Parcelable.write(value.action, parcel, flags, identityMap);
            // Lists write their size, or -1 for null. Two menus write 2 and then both strings; an
            // empty list writes 0 and comes back empty rather than null.
            if (value.menus == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.menus.size());
                for (String menu : value.menus) {
                    parcel.writeString(menu);
                }
            }
            if (value.signs == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.signs.size());
                for (Sign sign : value.signs) {
                    Sign$$Parcelable.write(sign, parcel, flags, identityMap);
                }
            }
        }
    }

    /**
     * Rebuilds a Segment, or returns the one already read for this key in the same pass.
     */
    public static Segment read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means that object is still being built higher up, so the read stops
            // with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        Segment value = new Segment();
        // The segment is registered before its action and signs are read, so they can refer back
        // to it.
        identityMap.put(reservation, value);
        value.action = Action$$Parcelable.read(parcel, identityMap);
        {
            int size = parcel.readInt();
            if (size < 0) {
                value.menus = null;
            } else {
                ArrayList<String> menus = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    menus.add(parcel.readString());
                }
                value.menus = menus;
            }
        }
        {
            int size = parcel.readInt();
            if (size < 0) {
                value.signs = null;
            } else {
                ArrayList<Sign> signs = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    signs.add(Sign$$Parcelable.read(parcel, identityMap));
                }
                value.signs = signs;
            }
        }
        // Stores the finished segment under its parcel key for later references.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Segment getParcel() {
        return segment$$0;
    }
}
