/*
 * Moves a Review and its Teacher user through an Android Parcel. writeToParcel and CREATOR start a
 * fresh IdentityCollection and hand off to the static write and read. The Teacher goes through
 * Teacher$$Parcelable with the same context, so a user shared with other objects in the graph is
 * sent once. The order content_type, create_time, image_uri, id, user, content must match on both
 * sides.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.user_old.Teacher$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Review$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.Review> {

    private com.telrera.manban.api.bean.base.Review review$$0;

    public Review$$Parcelable(com.telrera.manban.api.bean.base.Review review$$2) {
        this.review$$0 = review$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        Review$$Parcelable.write(review$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.Review review$$1, Parcel parcel$$3, int flags, IdentityCollection parcelContext$$1) {
        // A Review that was already written yields its key, which is sent alone; -1 means it is
        // new.
        int identity$$1 = parcelContext$$1.getKey(review$$1);
        if (identity$$1 != -1) {
            parcel$$3.writeInt(identity$$1);
        } else {
            parcel$$3.writeInt(parcelContext$$1.put(review$$1));
            parcel$$3.writeString(review$$1.content_type);
            parcel$$3.writeString(review$$1.create_time);
            parcel$$3.writeString(review$$1.image_uri);
            // id is a primitive int, so it has no null flag.
            parcel$$3.writeInt(review$$1.id);
            // The user is written inline between id and content, and read must take it at the same
            // point or content would be misread.
            Teacher$$Parcelable.write(review$$1.user, parcel$$3, flags, parcelContext$$1);
            parcel$$3.writeString(review$$1.content);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.Review getParcel() {
        return review$$0;
    }

    public static final Parcelable.Creator<Review$$Parcelable> CREATOR = new Parcelable.Creator<Review$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.Review$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new com.telrera.manban.api.bean.base.Review$$Parcelable(Review$$Parcelable.read(parcel$$1, new IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.Review$$Parcelable[] newArray(int size$$0) {
            return new com.telrera.manban.api.bean.base.Review$$Parcelable[size$$0];
        }
    };

    public static com.telrera.manban.api.bean.base.Review read(Parcel parcel$$4, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$4.readInt();
        // A known identity returns the earlier instance. One that is only reserved means a loop
        // during construction, and that case throws.
        if (parcelContext$$2.containsKey(identity$$2)) {
            if (parcelContext$$2.isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.Review) parcelContext$$2.get(identity$$2);
        }
        // The empty Review is registered under a reserved key before its fields, so any nested
        // read that refers back to it resolves to this instance.
        int key$$4 = parcelContext$$2.reserve();
        com.telrera.manban.api.bean.base.Review review$$3 = new com.telrera.manban.api.bean.base.Review();
        parcelContext$$2.put(key$$4, review$$3);
        review$$3.content_type = parcel$$4.readString();
        review$$3.create_time = parcel$$4.readString();
        review$$3.image_uri = parcel$$4.readString();
        review$$3.id = parcel$$4.readInt();
        review$$3.user = Teacher$$Parcelable.read(parcel$$4, parcelContext$$2);
        review$$3.content = parcel$$4.readString();
        // Binds the identity from the stream to the filled Review.
        parcelContext$$2.put(identity$$2, review$$3);
        return review$$3;
    }
}
