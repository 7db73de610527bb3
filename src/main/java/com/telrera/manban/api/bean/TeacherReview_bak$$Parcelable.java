/*
 * Converts a TeacherReview_bak to and from an Android Parcel, and wraps one instance so it can
 * travel as a Parcelable. write and read must visit the fields in the same order, since the parcel
 * holds no field names: comment_count, attachments, comments, create_time, student, lesson,
 * visual_range, content, praise_count, id, class_name, praises, user. Each object is prefixed by
 * an int key from an IdentityCollection, so an object met twice in one write is sent once and
 * afterwards referred to by key. Nested Attachment, Comment, Student, Lesson, Praisy and Teacher
 * values go through their own wrappers with the same collection.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import com.telrera.manban.api.bean.base.Comment;
import com.telrera.manban.api.bean.base.Comment$$Parcelable;
import com.telrera.manban.api.bean.base.Lesson$$Parcelable;
import com.telrera.manban.api.bean.base.Student$$Parcelable;
import com.telrera.manban.api.bean.base.Teacher$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

public class TeacherReview_bak$$Parcelable
        implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.TeacherReview_bak>
{

    /**
     * CREATOR is the static field Android looks up to rebuild the wrapper; createFromParcel reads
     * one whole object graph from the current parcel position.
     */
    public static final Parcelable.Creator<com.telrera.manban.api.bean.TeacherReview_bak$$Parcelable> CREATOR = new Parcelable.Creator<com.telrera.manban.api.bean.TeacherReview_bak$$Parcelable>() {


        public com.telrera.manban.api.bean.TeacherReview_bak$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level parcel gets a fresh IdentityCollection, so identity sharing holds only
            // within one parcel.
            return new com.telrera.manban.api.bean.TeacherReview_bak$$Parcelable(com.telrera.manban.api.bean.TeacherReview_bak$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public com.telrera.manban.api.bean.TeacherReview_bak$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.api.bean.TeacherReview_bak$$Parcelable[size];
        }

    };
    private TeacherReview_bak wrapped;

    public TeacherReview_bak$$Parcelable(TeacherReview_bak teacherReview_bak) {
        wrapped = teacherReview_bak;
    }

    /**
     * Returns a new instance when the leading key is unseen, or the instance already built for
     * that key when it repeats, so shared references within one parcel come back as one object.
     */
    public static TeacherReview_bak read(Parcel parcel, IdentityCollection parcelContext) {
        int identity = parcel.readInt();
        if (!parcelContext.containsKey(identity)) {
            TeacherReview_bak teacherReview_bak;
            // The slot is claimed and filled before any field is read, in step with write, which
            // takes this object's key before writing any field.
            int reservation = parcelContext.reserve();
            teacherReview_bak = new TeacherReview_bak();
            parcelContext.put(reservation, teacherReview_bak);
            // Nullable numbers use a flag int: any negative value means null, otherwise the value
            // follows. For example -1 gives null, while 1 then 5 gives comment_count 5.
            if (parcel.readInt() < 0)
                teacherReview_bak.comment_count = null;
            else
                teacherReview_bak.comment_count = Integer.valueOf(parcel.readInt());
            // Lists carry their size in place of a flag: -1 reads as null, 0 as an empty list, and
            // 2 as two Attachment records read in turn.
            int size = parcel.readInt();
            if (size < 0) {
                teacherReview_bak.attachments = null;
            }
            else {
                ArrayList<Attachment> attachments = new ArrayList<Attachment>(size);
                for (int j = 0; j < size; j++) {
                    attachments.add(Attachment$$Parcelable.read(parcel, parcelContext));
                }
                teacherReview_bak.attachments = attachments;
            }
            size = parcel.readInt();
            if (size < 0) {
                teacherReview_bak.comments = null;
            }
            else {
                ArrayList<Comment> comments = new ArrayList<Comment>(size);
                for (int j = 0; j < size; j++) {
                    comments.add(Comment$$Parcelable.read(parcel, parcelContext));
                }
                teacherReview_bak.comments = comments;
            }
            if (parcel.readInt() < 0)
                teacherReview_bak.create_time = null;
            else
                teacherReview_bak.create_time = Long.valueOf(parcel.readLong());
            // Student and Lesson read their own key int first, so either may resolve to an
            // instance already built earlier in this parcel.
            teacherReview_bak.student = Student$$Parcelable.read(parcel, parcelContext);
            teacherReview_bak.lesson = Lesson$$Parcelable.read(parcel, parcelContext);
            // Strings need no flag because readString and writeString carry null themselves.
            teacherReview_bak.visual_range = parcel.readString();
            teacherReview_bak.content = parcel.readString();
            if (parcel.readInt() < 0)
                teacherReview_bak.praise_count = null;
            else
                teacherReview_bak.praise_count = Integer.valueOf(parcel.readInt());
            if (parcel.readInt() < 0)
                teacherReview_bak.id = null;
            else
                teacherReview_bak.id = Integer.valueOf(parcel.readInt());
            teacherReview_bak.class_name = parcel.readString();
            size = parcel.readInt();
            if (size < 0) {
                teacherReview_bak.praises = null;
            }
            else {
                ArrayList<Praisy> praises = new ArrayList<Praisy>(size);
                for (int j = 0; j < size; j++) {
                    praises.add(Praisy$$Parcelable.read(parcel, parcelContext));
                }
                teacherReview_bak.praises = praises;
            }
            teacherReview_bak.user = Teacher$$Parcelable.read(parcel, parcelContext);
            // Filing the review under its stream key lets a later back-reference to it return this
            // same instance.
            parcelContext.put(identity, teacherReview_bak);
            return teacherReview_bak;
        }
        else {
            // The key is known but its object is still only reserved, so the graph cannot be
            // completed and reading stops.
            if (parcelContext.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else {
                return (TeacherReview_bak)parcelContext.get(identity);
            }
        }
    }


    /**
     * Writes the full record the first time the collection sees an instance, and only its earlier
     * key after that; one collection must serve the whole graph.
     */
    public static void write(TeacherReview_bak teacherReview_bak, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int key = parcelContext.getKey(teacherReview_bak);
        if (key != -1) {
            parcel.writeInt(key);
        }
        else {
            // put assigns the next key and records the instance before its fields are written, so
            // a nested object pointing back here is written as just that key.
            parcel.writeInt(parcelContext.put(teacherReview_bak));
            // Null is written as -1; a value as 1 followed by the number, matching the read side's
            // negative test.
            if (teacherReview_bak.comment_count == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(teacherReview_bak.comment_count);
            }

            // size() doubles as the presence flag; an empty list writes 0 and no elements.
            if (teacherReview_bak.attachments == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(teacherReview_bak.attachments.size());
                for (Attachment attachment : teacherReview_bak.attachments) {
                    Attachment$$Parcelable.write(attachment, parcel, flags, parcelContext);
                }
            }

            if (teacherReview_bak.comments == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(teacherReview_bak.comments.size());
                for (Comment comment : teacherReview_bak.comments) {
                    Comment$$Parcelable.write(comment, parcel, flags, parcelContext);
                }
            }

            if (teacherReview_bak.create_time == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeLong(teacherReview_bak.create_time);
            }

            Student$$Parcelable.write(teacherReview_bak.student, parcel, flags, parcelContext);
            Lesson$$Parcelable.write(teacherReview_bak.lesson, parcel, flags, parcelContext);
            parcel.writeString(teacherReview_bak.visual_range);
            parcel.writeString(teacherReview_bak.content);

            if (teacherReview_bak.praise_count == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(teacherReview_bak.praise_count);
            }

            if (teacherReview_bak.id == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(teacherReview_bak.id);
            }

            parcel.writeString(teacherReview_bak.class_name);

            if (teacherReview_bak.praises == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(teacherReview_bak.praises.size());
                for (Praisy praise : teacherReview_bak.praises) {
                    Praisy$$Parcelable.write(praise, parcel, flags, parcelContext);
                }
            }

            // user comes last in the stream even though the class declares it before praise_count;
            // read takes it at this same position.
            Teacher$$Parcelable.write(teacherReview_bak.user, parcel, flags, parcelContext);
        }
    }


    /**
     * Returns 0, marking no special contents such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public TeacherReview_bak getParcel() {
        return wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts key numbering afresh, matching the fresh collection that
        // createFromParcel uses.
        write(wrapped, parcel, flags, new IdentityCollection());
    }

}
