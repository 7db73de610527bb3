package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for StudentSource. Its only field is the sources list, which uses the same -1
 * null marker as the other wrappers.
 */
public class StudentSource$$Parcelable
    implements Parcelable, ParcelWrapper<StudentSource>
{

    public static final Parcelable.Creator<StudentSource$$Parcelable> CREATOR = new Creator<StudentSource$$Parcelable>() {

        @Override
        public StudentSource$$Parcelable createFromParcel(Parcel parcel) {
            return new StudentSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentSource$$Parcelable[] newArray(int i) {
            return new StudentSource$$Parcelable[i];
        }

    }
    ;
    private StudentSource studentSource;

    public StudentSource$$Parcelable(StudentSource studentsource) {
        studentSource = studentsource;
    }

    /**
     * The leading int is an identity id, and the branch returns the stored instance for it or
     * throws on an instance loop.
     */
    public static StudentSource read(Parcel parcel, IdentityCollection parcelcontext) {
        int i;
        ArrayList arraylist;
        int k;
        int l;
        k = parcel.readInt();
        if (parcelcontext.containsKey(k))
        {
            if (parcelcontext.isReserved(k))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StudentSource)parcelcontext.get(k);
            }
        }
        l = parcelcontext.reserve();
        StudentSource studentsource = new StudentSource();
        // Put before sources are read, so Source objects that refer back can find it.
        parcelcontext.put(l, studentsource);
        i = parcel.readInt();
        // -1 gives null, while 0 gives an empty list.
        if (i < 0) {
            arraylist = null;
        } else {
	    ArrayList arraylist1 = new ArrayList(i);
	    for(int j1 = 0; j1 < i; j1++) {
		arraylist1.add(com.telrera.manban.api.bean.Source$$Parcelable.read(parcel, parcelcontext));
	    }
	    arraylist = arraylist1;
	}
        studentsource.sources = arraylist;
        parcelcontext.put(k, studentsource);
        return studentsource;
    }

    /**
     * When the result is -1, the id, the size and each Source are written. Any other value is a
     * repeat, and only its id is written.
     */
    public static void write(StudentSource studentsource, Parcel parcel, int i, IdentityCollection parcelcontext) {
        int j;
        int k;
        j = parcelcontext.getKey(studentsource);
        k = -1;
        if (j == k) {
            parcel.writeInt(parcelcontext.put(studentsource));
            if (studentsource.sources == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentsource.sources.size());
                for(Source source:studentsource.sources) {
                    Source$$Parcelable.write(source, parcel, i, parcelcontext);
                }
            }
        } else
        {
            parcel.writeInt(j);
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
    public void writeToParcel(Parcel parcel, int i) {
        write(studentSource, parcel, i, new IdentityCollection());
    }
}
