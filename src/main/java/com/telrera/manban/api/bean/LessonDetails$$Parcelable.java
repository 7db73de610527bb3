/*
 * Converts a LessonDetails, and everything it references, to and from an Android Parcel using the
 * Parceler runtime. CREATOR and writeToParcel each open one IdentityCollection and pass it down
 * through the static read and write. The same collection goes into every nested wrapper (Lesson,
 * Assignment, Transcript, AskForLeave, ViewConfig and others), so shared instances are written
 * once and referenced by key afterwards. The parcel holds no field names, so read must mirror
 * write step by step. Adding, removing or reordering a field in one method but not the other
 * shifts every later value.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.AskForLeave$$Parcelable;
import com.telrera.manban.api.bean.base.Lesson$$Parcelable;
import com.telrera.manban.api.bean.base.ShareWxMiniInfo$$Parcelable;
import com.telrera.manban.api.bean.base.Transcript;
import com.telrera.manban.api.bean.base.Transcript$$Parcelable;
import com.telrera.manban.api.bean.base.ViewConfig$$Parcelable;
import com.telrera.manban.ui.workbench.entry.Assignment;
import com.telrera.manban.ui.workbench.entry.Assignment$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LessonDetails$$Parcelable
    implements Parcelable, ParcelWrapper<LessonDetails>
{

    /**
     * The wrapped object, handed in by the constructor and returned by getParcel.
     */
    private LessonDetails wrapped;
    public static final android.os.Parcelable.Creator<LessonDetails$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LessonDetails$$Parcelable>() {

        @Override
        public LessonDetails$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each unparcel starts a fresh collection, so keys only have meaning within a single
            // parcel.
            return new LessonDetails$$Parcelable(LessonDetails$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LessonDetails$$Parcelable[] newArray(int size)
        {
            return new LessonDetails$$Parcelable[size];
        }

    }
;

    public LessonDetails$$Parcelable(LessonDetails lessondetails)
    {
        wrapped = lessondetails;
    }

    public static LessonDetails read(Parcel parcel, IdentityCollection identitycollection)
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
                return (LessonDetails)identitycollection.get(identity);
            }
        } else
        {
            // The empty instance is registered before any nested read. Back-references from the
            // lists or child objects then resolve to this instance instead of recursing.
            int reservation = identitycollection.reserve();
            LessonDetails lessondetails = new LessonDetails();
            identitycollection.put(reservation, lessondetails);
            // Fields are read in the exact order write emits them, beginning with
            // remove_student_count.
            lessondetails.remove_student_count = parcel.readInt();
            // A negative size marks a null list
            int size = parcel.readInt();
            ArrayList<Assignment> assignments;
            // Example: a written size of 0 gives an empty list and -1 gives null, so null and
            // empty stay distinct across the round trip.
            if (size < 0)
            {
                assignments = null;
            } else
            {
                assignments = new ArrayList<>(size);
                for (int index = 0; index < size; index++)
                {
                    // Elements go through the same collection, so an Assignment that appears twice
                    // comes back as one shared instance.
                    assignments.add(Assignment$$Parcelable.read(parcel, identitycollection));
                }

            }
            lessondetails.assignments = assignments;
            size = parcel.readInt();
            ArrayList<Transcript> transcripts;
            if (size < 0)
            {
                transcripts = null;
            } else
            {
                transcripts = new ArrayList<>(size);
                for (int index = 0; index < size; index++)
                {
                    transcripts.add(Transcript$$Parcelable.read(parcel, identitycollection));
                }

            }
            lessondetails.transcripts = transcripts;
            size = parcel.readInt();
            ArrayList<String> interactiveMenu;
            if (size < 0)
            {
                interactiveMenu = null;
            } else
            {
                interactiveMenu = new ArrayList<>(size);
                for (int index = 0; index < size; index++)
                {
                    // Strings are read inline with no identity key; a null element written by
                    // writeString comes back as null.
                    interactiveMenu.add(parcel.readString());
                }

            }
            lessondetails.interactive_menu = interactiveMenu;
            size = parcel.readInt();
            ArrayList<String> plusSignMenu;
            if (size < 0)
            {
                plusSignMenu = null;
            } else
            {
                plusSignMenu = new ArrayList<>(size);
                for (int index = 0; index < size; index++)
                {
                    plusSignMenu.add(parcel.readString());
                }
            }
            // plus_sign_menu is declared as a List, but read always rebuilds it as an ArrayList.
            lessondetails.plus_sign_menu = plusSignMenu;
            lessondetails.lesson = Lesson$$Parcelable.read(parcel, identitycollection);
            lessondetails.temp_shift_student_count = parcel.readInt();
            lessondetails.menu_view_configs = LessonDetailMenuPopupViewConfig$$Parcelable.read(parcel, identitycollection);
            boolean haveSignedStudent;
            // Booleans travel as ints, and any value other than 1 reads as false.
            if (parcel.readInt() == 1)
            {
                haveSignedStudent = true;
            } else
            {
                haveSignedStudent = false;
            }
            lessondetails.have_signed_student = haveSignedStudent;
            lessondetails.ask_for_leave = AskForLeave$$Parcelable.read(parcel, identitycollection);
            // Same int-to-boolean decoding as have_signed_student, written inline.
            lessondetails.enable_search = parcel.readInt() == 1;
            // A negative marker stands for a null Boolean
            Boolean lessonDictFlag;
            // The first int only signals presence. When it is non-negative, a second int holds the
            // value. Example: -1 gives null, while 1 followed by 0 gives Boolean.FALSE.
            if (parcel.readInt() < 0)
            {
                lessonDictFlag = null;
            } else
            {
                lessonDictFlag = Boolean.valueOf(parcel.readInt() == 1);
            }
            lessondetails.lesson_dict_flag = lessonDictFlag;
            lessondetails.lesson_sign_desc = parcel.readString();
            lessondetails.need_more_info = NeedMoreInfo$$Parcelable.read(parcel, identitycollection);
            lessondetails.teacher_review_count = parcel.readInt();
            lessondetails.view_config = ViewConfig$$Parcelable.read(parcel, identitycollection);
            lessondetails.shareWXMini = ShareWxMiniInfo$$Parcelable.read(parcel, identitycollection);
            lessondetails.student_work_count = parcel.readInt();
            // Stored again under the stream key, which later references to this object in the same
            // parcel carry.
            identitycollection.put(identity, lessondetails);
            return lessondetails;
        }
    }

    public static void write(LessonDetails lessondetails, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // The collection is shared with every nested write for this parcel, so an object already
        // written is emitted as its key alone.
        int identity = identitycollection.getKey(lessondetails);
        // -1 means the instance has not been written yet
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put assigns and returns a new key. It comes before the fields so the reader can
            // register the object before descending into children.
            parcel.writeInt(identitycollection.put(lessondetails));
            parcel.writeInt(lessondetails.remove_student_count);
            if (lessondetails.assignments == null)
            {
                // Writing -1 as the size lets read tell a null list from an empty one.
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(lessondetails.assignments.size());
                for (Assignment assignment : lessondetails.assignments)
                {
                    Assignment$$Parcelable.write(assignment, parcel, flags, identitycollection);
                }
            }
            if (lessondetails.transcripts == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(lessondetails.transcripts.size());
                for (Transcript transcript : lessondetails.transcripts)
                {
                    Transcript$$Parcelable.write(transcript, parcel, flags, identitycollection);
                }
            }
            if (lessondetails.interactive_menu == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(lessondetails.interactive_menu.size());
                for (String menu : lessondetails.interactive_menu)
                {
                    parcel.writeString(menu);
                }

            }
            if (lessondetails.plus_sign_menu == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(lessondetails.plus_sign_menu.size());
                for (String menu : lessondetails.plus_sign_menu)
                {
                    parcel.writeString(menu);
                }

            }
            // Nested objects are written through their own wrappers with the same flags and
            // collection, at the position read expects them.
            Lesson$$Parcelable.write(lessondetails.lesson, parcel, flags, identitycollection);
            parcel.writeInt(lessondetails.temp_shift_student_count);
            LessonDetailMenuPopupViewConfig$$Parcelable.write(lessondetails.menu_view_configs, parcel, flags, identitycollection);
            // bit is reused for every boolean below, each encoded as 1 for true and 0 for false.
            int bit;
            if (lessondetails.have_signed_student)
            {
                bit = 1;
            } else
            {
                bit = 0;
            }
            parcel.writeInt(bit);
            AskForLeave$$Parcelable.write(lessondetails.ask_for_leave, parcel, flags, identitycollection);
            if (lessondetails.enable_search)
            {
                bit = 1;
            } else
            {
                bit = 0;
            }
            parcel.writeInt(bit);
            if (lessondetails.lesson_dict_flag == null)
            {
                parcel.writeInt(-1);
            } else
            {
                // The 1 is only a presence marker and the value follows as its own int, so a
                // non-null Boolean takes two ints and null takes one.
                parcel.writeInt(1);
                if (lessondetails.lesson_dict_flag.booleanValue())
                {
                    bit = 1;
                } else
                {
                    bit = 0;
                }
                parcel.writeInt(bit);
            }
            parcel.writeString(lessondetails.lesson_sign_desc);
            NeedMoreInfo$$Parcelable.write(lessondetails.need_more_info, parcel, flags, identitycollection);
            parcel.writeInt(lessondetails.teacher_review_count);
            ViewConfig$$Parcelable.write(lessondetails.view_config, parcel, flags, identitycollection);
            ShareWxMiniInfo$$Parcelable.write(lessondetails.shareWXMini, parcel, flags, identitycollection);
            parcel.writeInt(lessondetails.student_work_count);
        }
    }

    @Override
    public int describeContents()
    {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public LessonDetails getParcel()
    {
        return wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh collection per top-level write; nested calls reuse it.
        write(wrapped, parcel, flags, new IdentityCollection());
    }

}
