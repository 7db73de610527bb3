/*
 * Parcelable wrapper that writes an H5Params, or null, into a Parcel and rebuilds it on the other
 * side. writeToParcel and CREATOR.createFromParcel must keep the same order: the marker int, then
 * url, title and params as strings. Reading the strings in any other order would swap the fields.
 */
package com.telrera.manban.ui.common.web_view_activity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel wrapper for H5Params (Parcels.wrap/unwrap): a 1/-1 null marker, then url, title and
 * params.
 */
public class H5Params$$Parcelable implements Parcelable, ParcelWrapper<H5Params> {

    private H5Params h5Params;

    public H5Params$$Parcelable(H5Params wrapped) {
        h5Params = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (h5Params == null) {
            // -1 marks a null wrapped value, and no strings follow it.
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeString(h5Params.url);
            parcel.writeString(h5Params.title);
            parcel.writeString(h5Params.params);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public H5Params getParcel() {
        // Returns the wrapped value, which is null when the marker was negative.
        return h5Params;
    }

    public static final Creator<H5Params$$Parcelable> CREATOR = new Creator<H5Params$$Parcelable>() {
        @Override
        public H5Params$$Parcelable createFromParcel(Parcel parcel) {
            // Any negative marker means null, and then no strings are read.
            if (parcel.readInt() < 0) return new H5Params$$Parcelable(null);
            H5Params params = new H5Params();
            params.url = parcel.readString();
            params.title = parcel.readString();
            params.params = parcel.readString();
            return new H5Params$$Parcelable(params);
        }

        @Override
        public H5Params$$Parcelable[] newArray(int size) {
            return new H5Params$$Parcelable[size];
        }
    };
}
