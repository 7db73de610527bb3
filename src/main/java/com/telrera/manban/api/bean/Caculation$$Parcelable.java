/*
 * Converts a Caculation and its three lists of Come entries to and from an Android Parcel, so it
 * can be passed wherever a Parcelable is accepted. The CREATOR and writeToParcel each start a
 * fresh IdentityCollection. The static write and read methods pass that collection on to the Come
 * wrapper, so an object met twice is recorded once and later referred to by id. Read must consume
 * fields in exactly the order write emits them.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class Caculation$$Parcelable
    implements Parcelable, ParcelWrapper<Caculation>
{

    /**
     * The wrapped instance; writeToParcel serializes it and getParcel hands it back after
     * unparceling.
     */
    private Caculation caculation;
    public static final Parcelable.Creator<Caculation$$Parcelable> CREATOR = new Parcelable.Creator<Caculation$$Parcelable>() {


        public Caculation$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own identity table, so back-references resolve only
            // within one parcel.
            return new Caculation$$Parcelable(Caculation$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Caculation$$Parcelable[] newArray(int size) {
            return new Caculation$$Parcelable[size] ;
        }

    }
    ;

    public Caculation$$Parcelable(Caculation wrapped) {
        caculation = wrapped;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Caculation$$Parcelable.write(caculation, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes an int id first. An object already in parcelContext writes only that id and stops;
     * otherwise it is registered and followed by income, outdate, remain and outcome. Each list is
     * written as its size and then its entries, with -1 for null: two income entries give 2 and
     * two Come records, and an empty list gives 0.
     */
    public static void write(Caculation source, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int identity = parcelContext.getKey(source) ;
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            int assignId = parcelContext.put(source);
            parcel.writeInt(assignId);
            if (source.income == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(source.income.size());
                Iterator< Caculation . Come > incomeIterator = source.income.iterator() ;
                while (incomeIterator.hasNext()) {
                    Caculation$Come$$Parcelable.write(incomeIterator.next(), parcel, flags, parcelContext);
                }
            }
            if (source.outdate == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(source.outdate.size());
                Iterator< Caculation . Come > outdateIterator = source.outdate.iterator() ;
                while (outdateIterator.hasNext()) {
                    Caculation$Come$$Parcelable.write(outdateIterator.next(), parcel, flags, parcelContext);
                }
            }
            parcel.writeDouble(source.remain);
            if (source.outcome == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(source.outcome.size());
                Iterator< Caculation . Come > outcomeIterator = source.outcome.iterator() ;
                while (outcomeIterator.hasNext()) {
                    Caculation$Come$$Parcelable.write(outcomeIterator.next(), parcel, flags, parcelContext);
                }
            }
        }
    }

    public Caculation getParcel() {
        return caculation;
    }

    /**
     * Mirrors write: a known id returns the instance already built for it, so shared Come or
     * Caculation objects come back shared. An unknown id reserves a slot, creates the object and
     * fills it field by field.
     */
    public static Caculation read(Parcel parcel, IdentityCollection parcelContext) {
        int storedId = parcel.readInt() ;
        if (parcelContext.containsKey(storedId)) {
            // An id that is still only reserved means the stream refers back to an object whose
            // read has not finished, which cannot be resolved here.
            if (parcelContext.isReserved(storedId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            }
            return (Caculation) parcelContext.get(storedId) ;
        }
        int identity = parcelContext.reserve() ;
        Caculation result = new Caculation() ;
        parcelContext.put(identity, result);
        Caculation self = result ;
        int incomeSize = parcel.readInt() ;
        List outcomeList = null ;
        List incomeList ;
        // A negative size is the null marker, so null reads back as null while an empty list reads
        // back as an empty ArrayList.
        if (incomeSize < 0) {
            incomeList = null ;
        } else {
            incomeList = new ArrayList(incomeSize) ;
            int incomeIndex = 0 ;
            for (; incomeIndex < incomeSize; incomeIndex = (incomeIndex + 1)) {
                incomeList.add(Caculation$Come$$Parcelable.read(parcel, parcelContext));
            }
        }
        self.income = incomeList ;
        int outdateSize = parcel.readInt() ;
        List outdateList ;
        if (outdateSize < 0) {
            outdateList = null ;
        } else {
            outdateList = new ArrayList(outdateSize) ;
            int outdateIndex = 0 ;
            for (; outdateIndex < outdateSize; outdateIndex = (outdateIndex + 1)) {
                outdateList.add(Caculation$Come$$Parcelable.read(parcel, parcelContext));
            }
        }
        self.outdate = outdateList ;
        // remain sits between outdate and outcome in the stream, matching the order write uses.
        self.remain = parcel.readDouble() ;
        int outcomeSize = parcel.readInt() ;
        if (outcomeSize >= 0) {
            outcomeList = new ArrayList(outcomeSize) ;
            int outcomeIndex = 0 ;
            for (; outcomeIndex < outcomeSize; outcomeIndex = (outcomeIndex + 1)) {
                outcomeList.add(Caculation$Come$$Parcelable.read(parcel, parcelContext));
            }
        }
        self.outcome = outcomeList ;
        // Maps the id read from the stream to the result, so later references to that id in this
        // parcel return this object.
        parcelContext.put(storedId, result);
        return result;
    }

}
