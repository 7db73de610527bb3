/*
 * Flattens an Achievement into an Android Parcel and rebuilds it from one, using an
 * IdentityCollection so a repeated instance is written once and later referenced by its id. write
 * emits the id, then the owner count (or -1 for a null list) followed by each Owner, then a null
 * flag with 0 or 1 for isCustom, and finally type. read consumes the same values in the same
 * order, so any field added to one side must be added to the other at the same spot.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.user_old.Owner;
import com.telrera.manban.api.bean.user_old.Owner$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Achievement$$Parcelable
        implements Parcelable, ParcelWrapper<Achievement>
{

    private Achievement achievement;

    public static final Parcelable.Creator<Achievement$$Parcelable> CREATOR = new Parcelable.Creator<Achievement$$Parcelable>() {


        @Override
        public Achievement$$Parcelable createFromParcel(Parcel parcel$android$os$Parcel) {
            return new Achievement$$Parcelable(read(parcel$android$os$Parcel, new IdentityCollection()));
        }

        @Override
        public Achievement$$Parcelable[] newArray(int size) {
            return new Achievement$$Parcelable[size] ;
        }

    }
    ;

    public Achievement$$Parcelable(Achievement achievement$) {
        this.achievement = achievement$;
    }

    @Override
    public Achievement getParcel() {
        return achievement ;
    }

    @Override
    public int describeContents() {
        return  0 ;
    }

    @Override
    public void writeToParcel(Parcel parcel$, int flags) {
        write(achievement, parcel$, flags, new IdentityCollection());
    }

    public static void write(Achievement achievement$, Parcel parcel$, int flags, IdentityCollection parcelContext$) {
        int assignedId$ = parcelContext$ .getKey(achievement$);
        if (assignedId$ != -(1)) {
            parcel$ .writeInt(assignedId$);
        } else {
            parcel$ .writeInt(parcelContext$ .put(achievement$));
            // Writing -1 marks a null list, so read can tell it apart from an empty list, which
            // writes 0 and no owners.
            if (achievement$.owner == null) {
                parcel$ .writeInt(-(1));
            } else {
                parcel$ .writeInt(achievement$.owner.size());
                for (Owner owner$ : achievement$.owner) {
                    Owner$$Parcelable.write(owner$, parcel$, flags, parcelContext$);
                }
            }
            // A null Boolean writes only -1, while a set one writes 1 and then its value; for
            // example, false gives 1 followed by 0.
            if (achievement$.isCustom == null) {
                parcel$ .writeInt(-(1));
            } else {
                parcel$ .writeInt(1);
                parcel$ .writeInt(((achievement$.isCustom )?(1):(0)));
            }
            parcel$ .writeString(achievement$.type);
        }
    }

    public static Achievement read(Parcel parcel$, IdentityCollection parcelContext$) {
        int assignedId$ = parcel$ .readInt();
        // A known id is a back-reference, and a still-reserved id means that object is still being
        // built, which is the loop the exception reports.
        if (parcelContext$ .containsKey(assignedId$)) {
            if (parcelContext$ .isReserved(assignedId$)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Achievement) parcelContext$ .get(assignedId$));
        }
        // The object is registered under a reserved slot before its owners are read, so nested
        // back-references can find it. It is stored again under the parcel's id at the end.
        int reservation$ = parcelContext$ .reserve();
        Achievement achievement$ = new Achievement();
        parcelContext$ .put(reservation$, achievement$);
        ArrayList<Owner> list$ = null ;
        int count$ = parcel$ .readInt();
        // Any negative count restores a null list; otherwise the list is presized to the count.
        if (count$ < 0) {
            list$ = null ;
        } else {
            list$ = new ArrayList<Owner>(count$);
            for (int i$ = 0; (i$ < count$); i$ ++) {
                list$ .add(Owner$$Parcelable.read(parcel$, parcelContext$));
            }
        }
        achievement$.owner = list$;
        Boolean isCustom$nullOrNot$ = null;
        int isCustomNonNullFlag$ = parcel$ .readInt();
        // Any non-negative flag means a value follows. Only 1 reads back as true, so a stored 0
        // becomes false.
        if (isCustomNonNullFlag$ >= 0) {
            isCustom$nullOrNot$ = (parcel$ .readInt() == 1);
        }
        if (isCustom$nullOrNot$ == null) {
            achievement$.isCustom = null;
        } else {
            achievement$.isCustom = isCustom$nullOrNot$;
        }
        achievement$.type = parcel$ .readString();
        parcelContext$ .put(assignedId$, achievement$);
        return achievement$;
    }

}
