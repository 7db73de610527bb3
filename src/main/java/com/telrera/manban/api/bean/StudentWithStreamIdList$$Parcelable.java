/*
 * Moves a StudentWithStreamIdList through a Parcel as a key, an element count and each element in
 * turn. The elements go through StudentWithStreamID$$Parcelable with one shared
 * IdentityCollection. Reading mirrors this: the key decides between reusing an earlier instance
 * and building a new one, and the count decides between null and an ArrayList. Sharing is tracked
 * only inside one parcel, because writeToParcel and createFromParcel each start a new collection.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StudentWithStreamIdList$$Parcelable
    implements Parcelable, ParcelWrapper<StudentWithStreamIdList>
{

    private StudentWithStreamIdList studentWithStreamIdList;
    public static final android.os.Parcelable.Creator<StudentWithStreamIdList$$Parcelable> CREATOR = new Creator<StudentWithStreamIdList$$Parcelable>() {

        @Override
        public StudentWithStreamIdList$$Parcelable createFromParcel(Parcel parcel)
        {
            return new StudentWithStreamIdList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentWithStreamIdList$$Parcelable[] newArray(int size)
        {
            return new StudentWithStreamIdList$$Parcelable[size];
        }

    }
;

    public StudentWithStreamIdList$$Parcelable(StudentWithStreamIdList studentWithStreamIdList)
    {
        this.studentWithStreamIdList = studentWithStreamIdList;
    }

    public static StudentWithStreamIdList read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        StudentWithStreamIdList result;
        if(identityMap.containsKey(identity))
        {
            // already read once: hand back the shared instance
            if(identityMap.isReserved(identity))
            {
                // Thrown when the key names a slot that was reserved but not yet filled with a
                // finished object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (StudentWithStreamIdList)identityMap.get(identity);
        } else
        {
            // The list object is registered before its elements are read, matching write, which
            // assigns the list's key before writing any element.
            int reservation = identityMap.reserve();
            StudentWithStreamIdList studentWithStreamIdList = new StudentWithStreamIdList();
            identityMap.put(reservation, studentWithStreamIdList);
            ArrayList<StudentWithStreamID> list;
            // A count of 0 produces an empty ArrayList rather than null, so null and empty lists
            // stay distinct after a round trip.
            int size = parcel.readInt();
            // a negative size stands for a null list
            if(size < 0)
                list = null;
            else
            {
                // Example: if the same element E sits at both indices, write emits the count 2,
                // E's key and fields, then only E's key, and this loop returns a list whose two
                // slots hold the same E.
                list = new ArrayList<StudentWithStreamID>(size);
                for(int i = 0; i < size; i++)
                    list.add(StudentWithStreamID$$Parcelable.read(parcel, identityMap));

            }
            studentWithStreamIdList.list = list;
            result = studentWithStreamIdList;
            identityMap.put(identity, result);
        }
        return result;
    }

    public static void write(StudentWithStreamIdList studentWithStreamIdList, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(studentWithStreamIdList);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(studentWithStreamIdList));
            // A null list writes only the -1 marker, with no elements after it.
            if(studentWithStreamIdList.list == null)
            {
                parcel.writeInt(-1);
            } else
            {
                // The count must precede the elements so read can size the ArrayList and know how
                // many records to consume.
                parcel.writeInt(studentWithStreamIdList.list.size());
                for(StudentWithStreamID studentWithStreamID : studentWithStreamIdList.list)
                    StudentWithStreamID$$Parcelable.write(studentWithStreamID, parcel, flags, identityMap);

            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public StudentWithStreamIdList getParcel()
    {
        return studentWithStreamIdList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(studentWithStreamIdList, parcel, flags, new IdentityCollection());
    }

}
