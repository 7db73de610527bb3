/*
 * Serializes an AskForLeave and everything it refers to into an Android Parcel and rebuilds it,
 * using the Parceler runtime. The static write and read share one IdentityCollection across the
 * whole object graph and pass it down to the Attachment, Student, Sign, OperateUser and Lesson
 * wrappers, so an object reached twice is stored once and later appears as its id. The field order
 * in write differs from the declaration order of AskForLeave, and read must consume exactly the
 * same sequence; moving, adding or removing a field on only one side shifts every later read.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AskForLeave$$Parcelable
        implements Parcelable, ParcelWrapper<AskForLeave>
{

    private AskForLeave askForLeave;

    /**
     * Android calls this to rebuild the wrapper, and each call starts from an empty identity
     * context, so ids never carry over between parcels.
     */
    public static final Parcelable.Creator<AskForLeave$$Parcelable> CREATOR = new Parcelable.Creator<AskForLeave$$Parcelable>() {


        @Override
        public AskForLeave$$Parcelable createFromParcel(Parcel parcel) {
            return new AskForLeave$$Parcelable(AskForLeave$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AskForLeave$$Parcelable[] newArray(int size) {
            return new AskForLeave$$Parcelable[size] ;
        }

    }
    ;

    /**
     * Wraps an existing instance for writing; getParcel hands the same instance back.
     */
    public AskForLeave$$Parcelable(AskForLeave askForLeave) {
        this.askForLeave = askForLeave;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        AskForLeave$$Parcelable.write(askForLeave, parcel, flags, new IdentityCollection());
    }

    /**
     * Other wrappers call this with their own context so that identity numbering stays continuous
     * across the whole parcel.
     */
    public static void write(AskForLeave askForLeave, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // A known instance writes only its id, which also stops a reference cycle from recursing
        // forever; a new one is registered by put, and its new id precedes its fields.
        int identity = parcelContext.getKey(askForLeave) ;
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(parcelContext.put(askForLeave));
            parcel.writeString(askForLeave.ask_for_leave_result);
            // A null list writes -1 alone; otherwise the size comes first and each element follows
            // through the Attachment wrapper, so two attachments write 2 and then both entries.
            List<Attachment>   attachments = askForLeave.attachments;
            if (attachments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(attachments.size());
                Iterator<Attachment>   attachmentIterator = askForLeave.attachments.iterator();
                while (attachmentIterator.hasNext()) {
                    Attachment   attachment = attachmentIterator.next();
                    Attachment$$Parcelable.write(attachment, parcel, flags, parcelContext);
                }
            }
            // Nested objects are written inline through their own wrappers with the same context,
            // at this exact position in the stream.
            Student$$Parcelable.write(askForLeave.student, parcel, flags, parcelContext);
            // Boxed numbers use a flag int: -1 alone for null, or 1 followed by the value, so a
            // reply_time of 1000 writes 1 then 1000L. The same pattern repeats for every Integer
            // and Long field below.
            if (askForLeave.reply_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(askForLeave.reply_time.longValue());
            }
            Sign$$Parcelable.write(askForLeave.sign, parcel, flags, parcelContext);
            OperateUser$$Parcelable.write(askForLeave.op_user, parcel, flags, parcelContext);
            if (askForLeave.ask_for_leave_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(askForLeave.ask_for_leave_count.intValue());
            }
            // Strings are written directly because Parcel encodes null strings itself, so no flag
            // is needed.
            parcel.writeString(askForLeave.result);
            parcel.writeString(askForLeave.student_name);
            parcel.writeString(askForLeave.ask_for_leave_reason);
            if (askForLeave.lesson_start_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(askForLeave.lesson_start_time.longValue());
            }
            if (askForLeave.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(askForLeave.id.intValue());
            }

            parcel.writeString(askForLeave.class_name);

            if (askForLeave.ask_for_leave_id == null) {
                parcel.writeInt(-1);
            } else {

                parcel.writeInt(1);
                parcel.writeInt(askForLeave.ask_for_leave_id.intValue());
            }
            if (askForLeave.ask_create_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(askForLeave.ask_create_time.longValue());
            }
            if (askForLeave.create_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(askForLeave.create_time.longValue());
            }
            parcel.writeString(askForLeave.refuse_reason);

            if (askForLeave.end_time == null) {
                parcel.writeInt(-1) ;
            } else {
                parcel.writeInt(1);
                parcel.writeLong(askForLeave.end_time.longValue());
            }
            Lesson$$Parcelable.write(askForLeave.lesson, parcel, flags, parcelContext) ;
            if (askForLeave.student_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(askForLeave.student_id.intValue());
            }
            if (askForLeave.lesson_end_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(askForLeave.lesson_end_time.longValue());
            }
            if (askForLeave.reply_create_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(askForLeave.reply_create_time.longValue());
            }
            if (askForLeave.lesson_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(askForLeave.lesson_id.intValue());
            }

            parcel.writeString(askForLeave.op_user_name) ;

            parcel.writeString(askForLeave.ask_for_reason) ;

            if (askForLeave.start_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(askForLeave.start_time.longValue()) ;
            }
            parcel.writeString(askForLeave.avatar_uri) ;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AskForLeave getParcel() {
        return askForLeave;
    }

    /**
     * Reads back the exact sequence that write produced, so it must stay in step with write field
     * for field.
     */
    public static AskForLeave read(Parcel parcel, IdentityCollection parcelContext) {
        // The leading int is either a back-reference to an instance already read or the id of a
        // new instance whose fields follow.
        int entityId = parcel.readInt();
        // Instance already known: return it, unless it is still being built
        if (parcelContext.containsKey(entityId)) {
            if (parcelContext.isReserved(entityId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AskForLeave) parcelContext.get(entityId) ;
        }
        // The instance is registered before its fields are read, so a nested object that points
        // back to this leave request receives this same object.
        int identity = parcelContext.reserve() ;
        AskForLeave askForLeave = new AskForLeave() ;
        parcelContext.put(identity, askForLeave) ;
        askForLeave.ask_for_leave_result = parcel.readString() ;
        // Any negative count restores null; zero gives an empty list rather than null, and the
        // list is presized to the count.
        int attachmentCount = parcel.readInt() ;
        ArrayList<Attachment>   attachments = attachmentCount < 0 ? null : new ArrayList<Attachment>(attachmentCount);
        if (attachmentCount >= 0) {
            for (int i = 0;
                    i < attachmentCount; i++) {
                attachments.add(Attachment$$Parcelable.read(parcel, parcelContext));
            }
        }
        askForLeave.attachments = attachments;
        // Each nested read consumes the stream at the position its write occupied.
        askForLeave.student = Student$$Parcelable.read(parcel, parcelContext);
        int replyTimeFlag = parcel.readInt() ;
        // A flag below zero means null and no value follows; otherwise the next long is the value.
        askForLeave.reply_time = replyTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()) ;
        askForLeave.sign = Sign$$Parcelable.read(parcel, parcelContext) ;
        askForLeave.op_user = OperateUser$$Parcelable.read(parcel, parcelContext) ;
        int askForLeaveCountFlag = parcel.readInt() ;
        askForLeave.ask_for_leave_count = askForLeaveCountFlag < 0 ? null : Integer.valueOf(parcel.readInt()) ;
        askForLeave.result = parcel.readString() ;

        askForLeave.student_name = parcel.readString();

        askForLeave.ask_for_leave_reason = parcel.readString();
        int lessonStartTimeFlag = parcel.readInt();
        askForLeave.lesson_start_time = lessonStartTimeFlag < 0 ? null: Long.valueOf(parcel.readLong()) ;
        int idFlag = parcel.readInt() ;
        askForLeave.id = idFlag < 0 ? null : Integer.valueOf(parcel.readInt()) ;
        askForLeave.class_name = parcel.readString() ;

        int askForLeaveIdFlag = parcel.readInt() ;
        askForLeave.ask_for_leave_id = askForLeaveIdFlag < 0 ? null : Integer.valueOf(parcel.readInt()) ;
        int askCreateTimeFlag = parcel.readInt() ;
        askForLeave.ask_create_time = askCreateTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()) ;

        int createTimeFlag = parcel.readInt() ;
        askForLeave.create_time = createTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()) ;

        askForLeave.refuse_reason = parcel.readString();

        int endTimeFlag = parcel.readInt() ;
        askForLeave.end_time = endTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()) ;
        // The Lesson read sits between end_time and student_id because write placed it there.
        askForLeave.lesson = Lesson$$Parcelable.read(parcel, parcelContext) ;
        int studentIdFlag = parcel.readInt() ;
        askForLeave.student_id = studentIdFlag < 0 ? null : Integer.valueOf(parcel.readInt()) ;

        int lessonEndTimeFlag = parcel.readInt() ;
        askForLeave.lesson_end_time = lessonEndTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()) ;

        int replyCreateTimeFlag = parcel.readInt() ;
        askForLeave.reply_create_time = replyCreateTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()) ;

        int lessonIdFlag = parcel.readInt() ;
        askForLeave.lesson_id = lessonIdFlag < 0 ? null : Integer.valueOf(parcel.readInt()) ;
        askForLeave.op_user_name = parcel.readString() ;
        askForLeave.ask_for_reason = parcel.readString() ;
        int startTimeFlag = parcel.readInt() ;
        askForLeave.start_time = startTimeFlag < 0 ? null : Long.valueOf(parcel.readLong()) ;
        askForLeave.avatar_uri = parcel.readString() ;
        // Stores the finished object under the id read from the stream, so later back-references
        // resolve to it.
        parcelContext.put(entityId , askForLeave) ;
        return askForLeave ;
    }
}
