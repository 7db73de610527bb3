/*
 * Carries a Timetable through an Android Parcel: its date and lesson_count strings, the
 * have_lesson flag and the int count. The static write and read share an IdentityCollection,
 * created fresh for each writeToParcel or createFromParcel call. Each record starts with an int
 * identity, and an instance already recorded there is written as the id alone and read back as the
 * same object. Field order in read must match write exactly, because the parcel holds no field
 * names.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Timetable$$Parcelable
    implements Parcelable, ParcelWrapper<Timetable>
{

    public Timetable$$Parcelable(Timetable value)
    {
        timetable = value;
    }

    public static Timetable read(Parcel parcel, IdentityCollection parcelContext)
    {
        // The identity comes first; if it is already in the collection, no field data follows it.
        int identity = parcel.readInt();
        if(parcelContext.containsKey(identity))
        {
            if(parcelContext.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Timetable)parcelContext.get(identity);
        } else
        {
            int reservation = parcelContext.reserve();
            Timetable timetable = new Timetable();
            parcelContext.put(reservation, timetable);
            timetable.date = parcel.readString();
            boolean haveLesson;
            // have_lesson travels as an int, and only 1 reads as true, so 0 or any other value
            // gives false.
            if(parcel.readInt() == 1)
                haveLesson = true;
            else
                haveLesson = false;
            timetable.have_lesson = haveLesson;
            timetable.lesson_count = parcel.readString();
            // count is a primitive int written with writeInt, so it carries no null marker.
            timetable.count = parcel.readInt();
            parcelContext.put(identity, timetable);
            return timetable;
        }
    }

    public static void write(Timetable timetable, Parcel parcel, int flags, IdentityCollection parcelContext)
    {
        int identity = parcelContext.getKey(timetable);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put assigns the new id and registers the instance, so a later write of the same
            // Timetable in this collection emits only that id.
            parcel.writeInt(parcelContext.put(timetable));
            parcel.writeString(timetable.date);
            int haveLessonInt;
            if(timetable.have_lesson)
                haveLessonInt = 1;
            else
                haveLessonInt = 0;
            parcel.writeInt(haveLessonInt);
            parcel.writeString(timetable.lesson_count);
            parcel.writeInt(timetable.count);
            return;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Timetable getParcel()
    {
        return timetable;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(timetable, parcel, flags, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<Timetable$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Timetable$$Parcelable>() {

        @Override
        public Timetable$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Timetable$$Parcelable(Timetable$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Timetable$$Parcelable[] newArray(int size)
        {
            return new Timetable$$Parcelable[size];
        }

    };
    private Timetable timetable;

}
