/*
 * Carries a MessageContent through an Android Parcel as an identity int followed by body and then
 * title. read builds a new instance from that same order. A repeat of one instance within a parcel
 * is written as its id only and read back as the same object.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for MessageContent. read must consume exactly what write produces, field by field.
 */
public class MessageContent$$Parcelable
    implements Parcelable, ParcelWrapper<MessageContent>
{

    private MessageContent messageContent$$0;

    public final static Parcelable.Creator<MessageContent$$Parcelable> CREATOR = new Parcelable.Creator<MessageContent$$Parcelable>() {

        @Override
        public MessageContent$$Parcelable createFromParcel(Parcel parcel) {
            return new MessageContent$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MessageContent$$Parcelable[] newArray(int size) {
            return new MessageContent$$Parcelable[size];
        }
    };

    public MessageContent$$Parcelable(MessageContent value) {
        messageContent$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(messageContent$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(MessageContent value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means not yet written through this map. Any other id goes out alone.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new id precedes the fields so read can tell a fresh object from a
            // back-reference.
            parcel.writeInt(identityMap.put(value));
            parcel.writeString(value.body);
            parcel.writeString(value.title);
        }
    }

    public static MessageContent read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id returns the shared object. A reservation not yet filled signals a loop and
        // throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        MessageContent value = new MessageContent();
        // The new object fills the reserved slot before body and title are read, in write's order.
        identityMap.put(reservation, value);
        value.body = parcel.readString();
        value.title = parcel.readString();
        // Registering under the parcel's id lets later back-references resolve to this object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public MessageContent getParcel() {
        return messageContent$$0;
    }
}
