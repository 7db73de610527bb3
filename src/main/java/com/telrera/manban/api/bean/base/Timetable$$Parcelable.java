package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Timetable$$Parcelable
    implements Parcelable, ParcelWrapper<Timetable>
{

    public Timetable$$Parcelable(Timetable flag)
    {
        timetable = flag;
    }

    /**
     * Same identity-key scheme as write: a known key returns the earlier instance, and an unknown
     * key is followed by the four fields.
     */
    public static Timetable read(Parcel parcel, IdentityCollection parcelcontext)
    {
        int i = parcel.readInt();
        if(parcelcontext.containsKey(i))
        {
            if(parcelcontext.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Timetable)parcelcontext.get(i);
        } else
        {
            int j = parcelcontext.reserve();
            Timetable timetable1 = new Timetable();
            parcelcontext.put(j, timetable1);
            timetable1.date = parcel.readString();
            boolean flag;
            // Any value other than 1 decodes as false; write only ever emits 1 or 0.
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            timetable1.have_lesson = flag;
            timetable1.lesson_count = parcel.readString();
            // The layout is date, have_lesson, lesson_count, count. A field added to only one side
            // shifts every later value.
            timetable1.count = parcel.readInt();
            parcelcontext.put(i, timetable1);
            return timetable1;
        }
    }

    public static void write(Timetable timetable1, Parcel parcel, int i, IdentityCollection parcelcontext)
    {
        int j = parcelcontext.getKey(timetable1);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            // put assigns the key that read later maps back to this instance when it appears
            // again.
            parcel.writeInt(parcelcontext.put(timetable1));
            parcel.writeString(timetable1.date);
            int k;
            if(timetable1.have_lesson)
                k = 1;
            else
                k = 0;
            parcel.writeInt(k);
            parcel.writeString(timetable1.lesson_count);
            parcel.writeInt(timetable1.count);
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
    public void writeToParcel(Parcel parcel, int i)
    {
        // Each top-level write starts a new context, so keys are only meaningful inside this
        // parcel.
        write(timetable, parcel, i, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<Timetable$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Timetable$$Parcelable>() {

        @Override
        public Timetable$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Timetable$$Parcelable(Timetable$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Timetable$$Parcelable[] newArray(int i)
        {
            return new Timetable$$Parcelable[i];
        }

    };
    private Timetable timetable;

}
