/*
 * Moves a LessonTimeBefores, which is a fixed string plus a list of LessonTimeBefore items, in and
 * out of an Android Parcel via the Parceler runtime. CREATOR and writeToParcel each create one
 * IdentityCollection. It is passed through the static read or write and into
 * LessonTimeBefore$$Parcelable for every element, so a repeated instance is stored once. The
 * stream order is identity key, lesson_time_fixed_before, list size, then the elements, and read
 * and write must keep that order identical.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.LessonTimeBefore;
import com.telrera.manban.api.bean.base.LessonTimeBefore$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LessonTimeBefores$$Parcelable
    implements Parcelable, ParcelWrapper<LessonTimeBefores>
{

    /**
     * The object handed in by the constructor or produced by CREATOR; getParcel returns it.
     */
    private LessonTimeBefores wrapped;
    public static final android.os.Parcelable.Creator<LessonTimeBefores$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LessonTimeBefores$$Parcelable>() {

        @Override
        public LessonTimeBefores$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each unparcel gets its own collection, so keys are local to a single parcel.
            return new LessonTimeBefores$$Parcelable(LessonTimeBefores$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LessonTimeBefores$$Parcelable[] newArray(int size)
        {
            return new LessonTimeBefores$$Parcelable[size];
        }

    }
;

    public LessonTimeBefores$$Parcelable(LessonTimeBefores lessontimebefores)
    {
        wrapped = lessontimebefores;
    }

    public static LessonTimeBefores read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        // An identity seen before refers to an instance that was already read
        if (identitycollection.containsKey(identity))
        {
            if (identitycollection.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (LessonTimeBefores)identitycollection.get(identity);
            }
        } else
        {
            // The instance is stored under a reservation before its elements are read, so an
            // element that points back to it gets this same object.
            int reservation = identitycollection.reserve();
            LessonTimeBefores lessontimebefores = new LessonTimeBefores();
            identitycollection.put(reservation, lessontimebefores);
            lessontimebefores.lesson_time_fixed_before = parcel.readString();
            // A negative size marks a null list
            int size = parcel.readInt();
            ArrayList<LessonTimeBefore> befores;
            if (size < 0)
            {
                befores = null;
            } else
            {
                // Example: size 2 reads two elements in the order write emitted them, size 0 gives
                // an empty list, and -1 gives null.
                befores = new ArrayList<>(size);
                for (int index = 0; index < size; index++)
                {
                    befores.add(LessonTimeBefore$$Parcelable.read(parcel, identitycollection));
                }

            }
            lessontimebefores.lesson_time_befores = befores;
            // Also stored under the key from the stream, which repeat references in the same
            // parcel use.
            identitycollection.put(identity, lessontimebefores);
            return lessontimebefores;
        }
    }

    public static void write(LessonTimeBefores lessontimebefores, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // The collection is shared with each element write, so an element already written is
        // emitted as its key.
        int identity = identitycollection.getKey(lessontimebefores);
        // -1 means the instance has not been written yet
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put returns a new key. Writing it before the fields lets the reader register the
            // object first.
            parcel.writeInt(identitycollection.put(lessontimebefores));
            parcel.writeString(lessontimebefores.lesson_time_fixed_before);
            if (lessontimebefores.lesson_time_befores == null)
            {
                // Writing -1 lets read restore null rather than an empty list.
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(lessontimebefores.lesson_time_befores.size());
                for (LessonTimeBefore lessontimebefore : lessontimebefores.lesson_time_befores)
                {
                    LessonTimeBefore$$Parcelable.write(lessontimebefore, parcel, flags, identitycollection);
                }
            }
        }
    }

    @Override
    public int describeContents()
    {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public LessonTimeBefores getParcel()
    {
        return wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh collection per top-level write; the element writes reuse it.
        write(wrapped, parcel, flags, new IdentityCollection());
    }

}
