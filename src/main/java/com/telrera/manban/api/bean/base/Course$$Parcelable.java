/*
 * Carries a Course across an Android Parcel and rebuilds it. writeToParcel and the CREATOR each
 * start a fresh IdentityCollection and pass it to the static write and read methods, which other
 * wrappers can also call with a shared collection. Each record starts with an identity number. An
 * instance already written appears again as that number alone and is read back as the same object.
 * The fields then follow in a fixed order that read must mirror exactly.
 */
package com.telrera.manban.api.bean.base;

public class Course$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.Course>
{

    private com.telrera.manban.api.bean.base.Course course$$0;

    public Course$$Parcelable(com.telrera.manban.api.bean.base.Course course) {
        course$$0 = course;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects go into the parcel, so the content flag
        // mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(course$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param course - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.base.Course course, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet in this collection; any other value means it was
        // already written, so only its key goes out as a back-reference.
        int identity = identityMap.getKey(course);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new key, which is written ahead of the
            // fields so the reader can match later back-references to it.
            parcel.writeInt(identityMap.put(course));
            // The nullable Boolean carries a presence marker: null writes -1, TRUE writes 1 then
            // 1, FALSE writes 1 then 0.
            if ((course.shared) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((course.shared.booleanValue())?1:0);
            }
            parcel.writeString(course.note);
            parcel.writeString(course.teacher_name);
            parcel.writeString(course.pinyin_name);
            parcel.writeString(course.name);
            parcel.writeInt(course.class_count);
            parcel.writeInt((course.isSelect)?1:0);
            parcel.writeInt(course.id);
            // isChecked is transient and is not written, so it reads back as false after a round
            // trip.
            parcel.writeInt((course.selected)?1:0);
        }
    }

    @Override
    public com.telrera.manban.api.bean.base.Course getParcel() {
        return course$$0;
    }

    public static final Creator<Course$$Parcelable> CREATOR = new Creator<Course$$Parcelable>() {


        @Override
        public Course$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Course$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public Course$$Parcelable[] newArray(int size) {
            return new Course$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.base.Course read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.base.Course course;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            // The new instance is registered under a reserved slot before any field is read, so a
            // nested read that refers back to it can find it.
            int reservation = identityMap.reserve();
            course = new com.telrera.manban.api.bean.base.Course();
            identityMap.put(reservation, course);
            Boolean shared$$0;
            // Mirrors the marker for shared: a negative int restores null, otherwise a second int
            // of 1 gives TRUE and anything else FALSE.
            if ((parcel.readInt()) < (0)) {
                shared$$0 = null;
            } else {
                shared$$0 = (parcel.readInt()==1);
            }
            course.shared = shared$$0;
            course.note = parcel.readString();
            course.teacher_name = parcel.readString();
            course.pinyin_name = parcel.readString();
            course.name = parcel.readString();
            course.class_count = parcel.readInt();
            course.isSelect = (parcel.readInt()==1);
            course.id = parcel.readInt();
            course.selected = (parcel.readInt()==1);
            // Registers the finished object under the identity read at the start, so later
            // back-references to that number return this instance.
            identityMap.put(identity, course);
        }
        return course;
    }

}
