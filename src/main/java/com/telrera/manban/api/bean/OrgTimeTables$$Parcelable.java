/*
 * Converts an OrgTimeTables and its list of OrgTimetable entries to and from an Android Parcel.
 * CREATOR and writeToParcel each start a fresh IdentityCollection and call the static read or
 * write. These pass the same collection on to OrgTimetable$$Parcelable, so every nested object is
 * numbered once per parcel. read has to consume values in exactly the order write emits them,
 * because the parcel holds no field names.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.OrgTimetable;
import com.telrera.manban.api.bean.base.OrgTimetable$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrgTimeTables$$Parcelable
implements Parcelable, ParcelWrapper<OrgTimeTables>
{

    /**
     * Object being parceled; the constructor stores it, and getParcel and writeToParcel use it.
     */
    private OrgTimeTables orgTimeTables$$0;
    public static final Parcelable.Creator<OrgTimeTables$$Parcelable> CREATOR = new Parcelable.Creator<OrgTimeTables$$Parcelable>() {


        public OrgTimeTables$$Parcelable createFromParcel(Parcel parcel) {
            return new OrgTimeTables$$Parcelable(OrgTimeTables$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public OrgTimeTables$$Parcelable[] newArray(int size) {
            return new OrgTimeTables$$Parcelable[size] ;
        }

    } ;

    public OrgTimeTables$$Parcelable(OrgTimeTables orgTimeTables$$2) {
        orgTimeTables$$0 = orgTimeTables$$2;
    }

    /**
     * An identity number comes first, and a number already seen returns the instance built
     * earlier, so shared references come back as one object. The new object is registered under a
     * reserved slot while its list is read, so a nested read that points back to it is caught. It
     * is stored under its own number only after the list is read.
     */
    public static OrgTimeTables read(Parcel parcel, IdentityCollection parcelContext) {
        int id = parcel.readInt();
        if (parcelContext.containsKey(id)) {
            if (parcelContext.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (OrgTimeTables) parcelContext.get(id);
        }
        int reserveId = parcelContext.reserve();
        OrgTimeTables orgTimeTables = new OrgTimeTables();
        parcelContext.put(reserveId, orgTimeTables);
        ArrayList<OrgTimetable> timetable = null;
        // A size of -1 marks a null list, so null and empty stay distinct: -1 gives null and 0
        // gives an empty ArrayList.
        int size = parcel.readInt();
        if (size >= 0) {
            timetable = new ArrayList<>(size);
            for (int j = 0; j < size; j++) {
                timetable.add(OrgTimetable$$Parcelable.read(parcel, parcelContext));
            }
        }
        orgTimeTables.timetable = timetable;
        parcelContext.put(id, orgTimeTables);
        return orgTimeTables;
    }

    public static void write(OrgTimeTables orgTimeTables, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // getKey returns -1 for an object not yet written in this parcel; a known object is
        // written as its number alone and read back as the same instance.
        int id = parcelContext.getKey(orgTimeTables);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(parcelContext.put(orgTimeTables));
            if (orgTimeTables.timetable == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(orgTimeTables.timetable.size());
                for (OrgTimetable orgTimetable : orgTimeTables.timetable) {
                    OrgTimetable$$Parcelable.write(orgTimetable, parcel, flags ,parcelContext);
                }
            }
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        write(orgTimeTables$$0, parcel, parcelableFlags, new IdentityCollection());
    }

    @Override
    public OrgTimeTables getParcel() {
        return orgTimeTables$$0;
    }

}
