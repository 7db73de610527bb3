/*
 * Moves a StudentWithStreamID through an Android Parcel while tracking object identity.
 * writeToParcel and the CREATOR each start a fresh IdentityCollection and pass it to the static
 * write or read. Those methods hand the same collection down to Student$$Parcelable, so an object
 * met twice in one parcel is written in full once and afterwards only as its integer key. The
 * record is the key, then stream_id, then the Student, and read must consume fields in exactly the
 * order write produces them.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Student$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StudentWithStreamID$$Parcelable
    implements Parcelable, ParcelWrapper<StudentWithStreamID>
{

    /**
     * The wrapped instance; getParcel returns it and writeToParcel serializes it.
     */
    private StudentWithStreamID studentWithStreamID;
    public static final android.os.Parcelable.Creator<StudentWithStreamID$$Parcelable> CREATOR = new Creator<StudentWithStreamID$$Parcelable>() {

        @Override
        public StudentWithStreamID$$Parcelable createFromParcel(Parcel parcel)
        {
            // Every top-level read gets its own collection, so shared references are resolved only
            // within this one parcel.
            return new StudentWithStreamID$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentWithStreamID$$Parcelable[] newArray(int size)
        {
            return new StudentWithStreamID$$Parcelable[size];
        }

    }
;

    public StudentWithStreamID$$Parcelable(StudentWithStreamID studentWithStreamID)
    {
        this.studentWithStreamID = studentWithStreamID;
    }

    /**
     * Reads the leading key first: a known key returns the earlier instance, a reserved key
     * aborts, and otherwise a new object is built and filled from the stream.
     */
    public static StudentWithStreamID read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        StudentWithStreamID result;
        if(identityMap.containsKey(identity))
        {
            // already read once: hand back the shared instance
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (StudentWithStreamID)identityMap.get(identity);
        } else
        {
            // The slot is taken before the nested Student is read, mirroring write, which assigns
            // this object's key before writing its Student, so keys line up in the same order on
            // both sides.
            int reservation = identityMap.reserve();
            StudentWithStreamID studentWithStreamID = new StudentWithStreamID();
            identityMap.put(reservation, studentWithStreamID);
            studentWithStreamID.stream_id = parcel.readInt();
            studentWithStreamID.student = Student$$Parcelable.read(parcel, identityMap);
            result = studentWithStreamID;
            // Storing under the key read from the parcel lets later references to that key in this
            // parcel resolve to this object.
            identityMap.put(identity, result);
        }
        return result;
    }

    public static void write(StudentWithStreamID studentWithStreamID, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey gives -1 for an instance not yet written in this parcel; any other value is its
        // earlier key, and only that key is written.
        int identity = identityMap.getKey(studentWithStreamID);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(studentWithStreamID));
            parcel.writeInt(studentWithStreamID.stream_id);
            Student$$Parcelable.write(studentWithStreamID.student, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents()
    {
        // Zero declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public StudentWithStreamID getParcel()
    {
        return studentWithStreamID;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(studentWithStreamID, parcel, flags, new IdentityCollection());
    }

}
