/*
 * Wraps a Source so it can travel in an Android Parcel through Parceler's ParcelWrapper. The
 * static write and read pair carry an IdentityCollection, so an object met twice in one pass is
 * written once and afterwards stands as its token. Each writeToParcel or createFromParcel starts
 * with a fresh collection, so tokens only mean something within one parcel.
 */
package com.telrera.manban.api.bean;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Source$$Parcelable implements Parcelable, ParcelWrapper<Source> {

    private Source wrapped;

    public Source$$Parcelable(Source wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Source getParcel() {
        return wrapped;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(android.os.Parcel out, int flags) {
        Source$$Parcelable.write(wrapped, out, flags, new IdentityCollection());
    }

    public static final Creator<Source$$Parcelable> CREATOR = new Creator<Source$$Parcelable>() {
        public Source$$Parcelable createFromParcel(android.os.Parcel in) {
            return new Source$$Parcelable(Source$$Parcelable.read(in, new IdentityCollection()));
        }

        public Source$$Parcelable[] newArray(int size) {
            return new Source$$Parcelable[size];
        }
    };

    /**
     * Reads the leading token first. A token already in the context returns the earlier instance.
     * A reserved token means that instance is still being built, so reading stops with an
     * exception.
     */
    public static Source read(android.os.Parcel parcel, IdentityCollection context) {
        int token = parcel.readInt();
        if (context.containsKey(token)) {
            if (context.isReserved(token)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Source) context.get(token);
        }
        // The id is reserved before the object exists because the constructor needs the source
        // string, which has to be read from the parcel first.
        int mId = context.reserve();
        java.lang.String source$$0 = parcel.readString();
        Source instance = new Source(source$$0);
        context.put(mId, instance);
        instance.name = parcel.readString();
        // Mirrors write: a first int below zero means null, otherwise a second int holds the
        // value. The pair 1,0 gives false, and -1 alone gives null.
        instance.can_edit = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        context.put(token, instance);
        return instance;
    }

    public static void write(Source source, android.os.Parcel parcel, int flags, IdentityCollection context) {
        // A -1 from getKey means this object has not been written in this pass. Any other value is
        // written alone as a back-reference.
        int token = context.getKey(source);
        if (token != -1) {
            parcel.writeInt(token);
            return;
        }
        // Fields follow in the order source, name, can_edit, which read expects.
        parcel.writeInt(context.put(source));
        parcel.writeString(source.source);
        parcel.writeString(source.name);
        if (source.can_edit == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(source.can_edit ? 1 : 0);
        }
    }
}
