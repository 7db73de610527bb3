/*
 * Writes a StudentSource into an Android Parcel and reads it back through Parceler's
 * IdentityCollection, which gives each object one integer key per pass. The only field is the
 * sources list, carried as -1 for null or as a count followed by one Source record each. Each
 * Source is handed the same context, so a repeated instance is written in full once.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StudentSource$$Parcelable
    implements Parcelable, ParcelWrapper<StudentSource>
{

    public static final Parcelable.Creator<StudentSource$$Parcelable> CREATOR = new Creator<StudentSource$$Parcelable>() {

        @Override
        public StudentSource$$Parcelable createFromParcel(Parcel parcel) {
            return new StudentSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentSource$$Parcelable[] newArray(int size) {
            return new StudentSource$$Parcelable[size];
        }

    }
    ;
    private StudentSource studentSource;

    public StudentSource$$Parcelable(StudentSource studentsource) {
        studentSource = studentsource;
    }

    /**
     * Reads the key first. A known key returns the stored instance, while a still-reserved key
     * signals a loop and throws ParcelerRuntimeException.
     */
    public static StudentSource read(Parcel parcel, IdentityCollection parcelContext) {
        int size;
        ArrayList list;
        int identity;
        int reservation;
        identity = parcel.readInt();
        if (parcelContext.containsKey(identity))
        {
            if (parcelContext.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StudentSource)parcelContext.get(identity);
            }
        }
        // The empty instance sits under the reservation while the list is read, so any
        // back-reference by key inside the list resolves to it.
        reservation = parcelContext.reserve();
        StudentSource studentsource = new StudentSource();
        parcelContext.put(reservation, studentsource);
        // A zero size gives an empty list and a negative one gives null, matching the -1 that
        // write emits for a null list. For example, a size of 3 is followed by three Source
        // records.
        size = parcel.readInt();
        if (size < 0) {
            list = null;
        } else {
	    ArrayList sources = new ArrayList(size);
	    for(int index = 0; index < size; index++) {
		sources.add(com.telrera.manban.api.bean.Source$$Parcelable.read(parcel, parcelContext));
	    }
	    list = sources;
	}
        studentsource.sources = list;
        parcelContext.put(identity, studentsource);
        return studentsource;
    }

    /**
     * getKey returns -1 for an object not yet seen in this pass. Such an object gets a fresh key
     * followed by its list, while a repeat gets only its key.
     */
    public static void write(StudentSource studentsource, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int identity;
        identity = parcelContext.getKey(studentsource);
        if (identity == -1) {
            parcel.writeInt(parcelContext.put(studentsource));
            if (studentsource.sources == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentsource.sources.size());
                for(Source source:studentsource.sources) {
                    Source$$Parcelable.write(source, parcel, flags, parcelContext);
                }
            }
        } else
        {
            parcel.writeInt(identity);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StudentSource getParcel() {
        return studentSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh context per top-level write keeps keys local to this one parcel.
        write(studentSource, parcel, flags, new IdentityCollection());
    }
}
