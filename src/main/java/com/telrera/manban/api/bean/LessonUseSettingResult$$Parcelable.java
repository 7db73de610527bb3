/*
 * Converts a LessonUseSettingResult to and from an Android Parcel through the Parceler runtime.
 * The static write emits an identity key, two nullable Booleans, two strings, a nullable string
 * list and the nested LessonUseSetting. That nested object is handled by its own wrapper with the
 * same IdentityCollection, and read consumes everything in that order. CREATOR and writeToParcel
 * each start a fresh collection, so keys only tie together objects within one parcel. The stream
 * order differs from the declaration order in LessonUseSettingResult, and only the write sequence
 * matters to read.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.LessonUseSetting$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LessonUseSettingResult$$Parcelable
    implements Parcelable, ParcelWrapper<LessonUseSettingResult>
{

    /**
     * The object handed in by the constructor or produced by CREATOR; getParcel returns it.
     */
    private LessonUseSettingResult wrapped;
    public static final android.os.Parcelable.Creator<LessonUseSettingResult$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LessonUseSettingResult$$Parcelable>() {

        @Override
        public LessonUseSettingResult$$Parcelable createFromParcel(Parcel parcel)
        {
            return new LessonUseSettingResult$$Parcelable(LessonUseSettingResult$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LessonUseSettingResult$$Parcelable[] newArray(int size)
        {
            return new LessonUseSettingResult$$Parcelable[size];
        }

    }
;

    public LessonUseSettingResult$$Parcelable(LessonUseSettingResult lessonusesettingresult)
    {
        wrapped = lessonusesettingresult;
    }

    public static LessonUseSettingResult read(Parcel parcel, IdentityCollection identitycollection)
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
                return (LessonUseSettingResult)identitycollection.get(identity);
            }
        } else
        {
            int reservation = identitycollection.reserve();
            LessonUseSettingResult lessonusesettingresult = new LessonUseSettingResult();
            // Registered before the nested LessonUseSetting is read, so a back-reference from it
            // yields this instance.
            identitycollection.put(reservation, lessonusesettingresult);
            // A negative marker stands for a null Boolean
            Boolean showTeacherAssistant;
            // The first int flags presence, and a second int holds the value only when the flag is
            // non-negative. Example: 1 then 1 reads as Boolean.TRUE, and -1 alone reads as null.
            if (parcel.readInt() < 0)
            {
                showTeacherAssistant = null;
            } else
            {
                showTeacherAssistant = Boolean.valueOf(parcel.readInt() == 1);
            }
            lessonusesettingresult.show_teacher_assistant = showTeacherAssistant;
            Boolean appointmentSystem;
            // Same presence-then-value layout as show_teacher_assistant. The ints for both
            // Booleans must be consumed before the two strings are read.
            if (parcel.readInt() < 0)
            {
                appointmentSystem = null;
            } else
            {
                appointmentSystem = Boolean.valueOf(parcel.readInt() == 1);
            }
            lessonusesettingresult.appointment_system = appointmentSystem;
            lessonusesettingresult.default_card_category = parcel.readString();
            lessonusesettingresult.area_type = parcel.readString();
            // A negative size marks a null list
            int size = parcel.readInt();
            ArrayList<String> categories;
            if (size < 0)
            {
                categories = null;
            } else
            {
                // Size 0 yields an empty list and -1 yields null, so the two stay distinct.
                categories = new ArrayList<>(size);
                for (int index = 0; index < size; index++)
                {
                    categories.add(parcel.readString());
                }

            }
            lessonusesettingresult.support_card_categories = categories;
            lessonusesettingresult.lesson_consume_setting = LessonUseSetting$$Parcelable.read(parcel, identitycollection);
            // Also stored under the stream key, for any later reference to this object in the same
            // parcel.
            identitycollection.put(identity, lessonusesettingresult);
            return lessonusesettingresult;
        }
    }

    public static void write(LessonUseSettingResult lessonusesettingresult, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // The collection is shared with the nested LessonUseSetting write for this parcel.
        int identity = identitycollection.getKey(lessonusesettingresult);
        // -1 means the instance has not been written yet
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // The key comes first so the reader can register the object before descending into the
            // nested setting.
            parcel.writeInt(identitycollection.put(lessonusesettingresult));
            if (lessonusesettingresult.show_teacher_assistant == null)
            {
                parcel.writeInt(-1);
            } else
            {
                // Presence marker only; the value follows as a separate int, 1 for true and 0 for
                // false.
                parcel.writeInt(1);
                int bit;
                if (lessonusesettingresult.show_teacher_assistant.booleanValue())
                {
                    bit = 1;
                } else
                {
                    bit = 0;
                }
                parcel.writeInt(bit);
            }
            if (lessonusesettingresult.appointment_system == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                int bit;
                if (lessonusesettingresult.appointment_system.booleanValue())
                {
                    bit = 1;
                } else
                {
                    bit = 0;
                }
                parcel.writeInt(bit);
            }
            parcel.writeString(lessonusesettingresult.default_card_category);
            parcel.writeString(lessonusesettingresult.area_type);
            if (lessonusesettingresult.support_card_categories == null)
            {
                // -1 as the size lets read restore null rather than an empty list.
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(lessonusesettingresult.support_card_categories.size());
                for (String category : lessonusesettingresult.support_card_categories)
                {
                    parcel.writeString(category);
                }

            }
            // Written last, matching the last read in read.
            LessonUseSetting$$Parcelable.write(lessonusesettingresult.lesson_consume_setting, parcel, flags, identitycollection);
        }
    }

    @Override
    public int describeContents()
    {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public LessonUseSettingResult getParcel()
    {
        return wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh collection per top-level write; the nested write reuses it.
        write(wrapped, parcel, flags, new IdentityCollection());
    }

}
