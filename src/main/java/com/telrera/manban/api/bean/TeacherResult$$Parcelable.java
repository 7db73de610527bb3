/*
 * Moves a TeacherResult through a Parcel as a key followed by its teacher field.
 * Teacher$$Parcelable writes and reads that field with the same IdentityCollection. On write, an
 * instance already in the collection is reduced to its key. On read, a known key returns the
 * stored object, while a new key gets a reserved slot and a new TeacherResult that is filled in
 * and then stored under the key. Each writeToParcel or createFromParcel call begins a fresh
 * collection, so sharing is tracked only inside one parcel.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.user_old.Teacher$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TeacherResult$$Parcelable
    implements Parcelable, ParcelWrapper<TeacherResult>
{

    private TeacherResult teacherResult;
    public static final android.os.Parcelable.Creator<TeacherResult$$Parcelable> CREATOR = new Creator<TeacherResult$$Parcelable>() {

        @Override
        public TeacherResult$$Parcelable createFromParcel(Parcel parcel)
        {
            return new TeacherResult$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TeacherResult$$Parcelable[] newArray(int size)
        {
            return new TeacherResult$$Parcelable[size];
        }

    }
;

    public TeacherResult$$Parcelable(TeacherResult teacherResult)
    {
        this.teacherResult = teacherResult;
    }

    public static TeacherResult read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        TeacherResult result;
        if(identityMap.containsKey(identity))
        {
            // already read once: hand back the shared instance
            if(identityMap.isReserved(identity))
            {
                // Thrown when the key names a slot that was reserved but never filled with a
                // finished object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (TeacherResult)identityMap.get(identity);
        } else
        {
            // Reserving before reading the teacher mirrors write, which assigns this object's key
            // before writing the teacher, so keys are handed out in the same order on both sides.
            int reservation = identityMap.reserve();
            TeacherResult teacherResult = new TeacherResult();
            identityMap.put(reservation, teacherResult);
            teacherResult.teacher = Teacher$$Parcelable.read(parcel, identityMap);
            result = teacherResult;
            identityMap.put(identity, result);
        }
        return result;
    }

    public static void write(TeacherResult teacherResult, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(teacherResult);
        // Any value other than -1 means this instance was already written in this parcel, so only
        // its key is emitted.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(teacherResult));
            Teacher$$Parcelable.write(teacherResult.teacher, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public TeacherResult getParcel()
    {
        return teacherResult;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new collection per call means identity sharing spans only the parcel being written.
        write(teacherResult, parcel, flags, new IdentityCollection());
    }

}
