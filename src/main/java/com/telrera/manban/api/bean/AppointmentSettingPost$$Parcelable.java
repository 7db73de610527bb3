/*
 * Moves an AppointmentSettingPost through an Android Parcel: CREATOR hands read a new
 * IdentityCollection, writeToParcel hands write one, and getParcel returns the held post. read and
 * write must list fields in the same order. The identity key comes first, then class_id,
 * max_count, start_before, end_before, min_count and enabled, so adding a field means changing
 * both methods at the same position. Boxed fields go out as a marker, followed by the value only
 * when it is present.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentSettingPost$$Parcelable implements Parcelable, ParcelWrapper<AppointmentSettingPost> {

    public static final Creator<AppointmentSettingPost$$Parcelable> CREATOR = new Creator<AppointmentSettingPost$$Parcelable>() {
        @Override
        public AppointmentSettingPost$$Parcelable createFromParcel(Parcel parcel) {
            return new AppointmentSettingPost$$Parcelable(AppointmentSettingPost$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AppointmentSettingPost$$Parcelable[] newArray(int size) {
            return new AppointmentSettingPost$$Parcelable[size];
        }
    };
    private AppointmentSettingPost appointmentSettingPost;

    public AppointmentSettingPost$$Parcelable(AppointmentSettingPost appointmentSettingPost) {
        this.appointmentSettingPost = appointmentSettingPost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(appointmentSettingPost, parcel, flags, new IdentityCollection());
    }

    public static AppointmentSettingPost read(Parcel parcel, IdentityCollection identityCollection) {
        // read expects the key that write put first; a key already in the collection means this
        // post was parcelled earlier in the same stream.
        int key = parcel.readInt();
        // an instance already known by its key is reused instead of read again
        if (identityCollection.containsKey(key)) {
            // Reserved-only means the post is mid-construction, which the reader cannot resolve,
            // so it throws.
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AppointmentSettingPost) identityCollection.get(key);
        }
        int reservedKey = identityCollection.reserve();
        // Built with the no-arg constructor and registered before its fields are filled, then
        // registered again under the parcel's key at the end.
        AppointmentSettingPost post = new AppointmentSettingPost();
        identityCollection.put(reservedKey, post);
        // a negative marker stands for a null value
        post.class_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        post.max_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        post.start_before = parcel.readString();
        post.end_before = parcel.readString();
        post.min_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // enabled reads a marker, then 1 for true or any other int for false.
        post.enabled = parcel.readInt() >= 0 ? Boolean.valueOf(parcel.readInt() == 1) : null;
        identityCollection.put(key, post);
        return post;
    }

    public static void write(AppointmentSettingPost post, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(post);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // put stores the post and returns the key, which is written ahead of the fields.
            parcel.writeInt(identityCollection.put(post));
            if (post.class_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(post.class_id);
            }
            if (post.max_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(post.max_count);
            }
            parcel.writeString(post.start_before);
            parcel.writeString(post.end_before);
            if (post.min_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(post.min_count);
            }
            if (post.enabled == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(post.enabled ? 1 : 0);
            }
        }
    }

    @Override
    public AppointmentSettingPost getParcel() {
        return appointmentSettingPost;
    }
}
