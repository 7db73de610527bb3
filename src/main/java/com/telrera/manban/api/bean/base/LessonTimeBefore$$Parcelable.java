package com.telrera.manban.api.bean.base;

/**
 * Carries a LessonTimeBefore across an Android Parcel and rebuilds it. The static write and read
 * keep an IdentityCollection so a repeated instance is stored once and restored as the same
 * object. Each record holds an identity number, then id, title and the selected flag, in an order
 * read must follow.
 */
public class LessonTimeBefore$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.LessonTimeBefore>
{

    private com.telrera.manban.api.bean.base.LessonTimeBefore lessonTimeBefore$$0;

    public LessonTimeBefore$$Parcelable(com.telrera.manban.api.bean.base.LessonTimeBefore lessonTimeBefore) {
        lessonTimeBefore$$0 = lessonTimeBefore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // An empty collection for a top-level write; enclosing wrappers call the static write with
        // their own shared collection instead.
        write(lessonTimeBefore$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param lessonTimeBefore - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.base.LessonTimeBefore lessonTimeBefore, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 means the instance has not been written yet; any other key is written alone as a
        // back-reference.
        int identity = identityMap.getKey(lessonTimeBefore);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            // The key assigned by put comes before the fields so the reader can register the
            // object under it.
            parcel.writeInt(identityMap.put(lessonTimeBefore));
            parcel.writeString(lessonTimeBefore.id);
            parcel.writeString(lessonTimeBefore.title);
            // The boolean is stored as an int, 1 for true and 0 for false; read treats only 1 as
            // true.
            parcel.writeInt((lessonTimeBefore.selected)?1:0);
        }
    }

    @Override
    public com.telrera.manban.api.bean.base.LessonTimeBefore getParcel() {
        return lessonTimeBefore$$0;
    }

    public static final Creator<LessonTimeBefore$$Parcelable> CREATOR = new Creator<LessonTimeBefore$$Parcelable>() {


        @Override
        public LessonTimeBefore$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level unparcel starts an empty collection, so keys are only valid within
            // this parcel.
            return new LessonTimeBefore$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public LessonTimeBefore$$Parcelable[] newArray(int size) {
            return new LessonTimeBefore$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.base.LessonTimeBefore read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.base.LessonTimeBefore lessonTimeBefore;
        if (identityMap.containsKey(identity)) {
            // A known key marked reserved makes read throw ParcelerRuntimeException; any other
            // known key returns the earlier instance.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            lessonTimeBefore = new com.telrera.manban.api.bean.base.LessonTimeBefore();
            // The instance is registered under a reservation before its fields are read, then
            // under its parcel identity at the end.
            identityMap.put(reservation, lessonTimeBefore);
            lessonTimeBefore.id = parcel.readString();
            lessonTimeBefore.title = parcel.readString();
            lessonTimeBefore.selected = (parcel.readInt()==1);
            identityMap.put(identity, lessonTimeBefore);
        }
        return lessonTimeBefore;
    }

}
