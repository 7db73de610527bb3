/*
 * Sends a Transcript through an Android Parcel and rebuilds it, tracking instances in an
 * IdentityCollection so each object is written in full once per parcel. write emits the identity
 * key, then id, max_score, min_score and score_count. The two scores go through Score$$Parcelable
 * with the same map, so when both fields point at one Score the second is written as just its key
 * and read back as the same instance.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Transcript. read must consume exactly what write produces, field by field.
 */
public class Transcript$$Parcelable
    implements Parcelable, ParcelWrapper<Transcript>
{

    private Transcript transcript$$0;

    public final static Parcelable.Creator<Transcript$$Parcelable> CREATOR = new Parcelable.Creator<Transcript$$Parcelable>() {

        @Override
        public Transcript$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts with an empty IdentityCollection, so keys from another
            // parcel never apply.
            return new Transcript$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Transcript$$Parcelable[] newArray(int size) {
            return new Transcript$$Parcelable[size];
        }
    };

    public Transcript$$Parcelable(Transcript value) {
        transcript$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(transcript$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Transcript value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // A nullable Integer takes a flag int first: null becomes -1 alone, and 7 becomes 1
            // then 7, so read knows whether a value follows.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            // max before min; read takes them back in this order, so changing it on one side only
            // would swap the two fields.
            Score$$Parcelable.write(value.max_score, parcel, flags, identityMap);
            Score$$Parcelable.write(value.min_score, parcel, flags, identityMap);
            if (value.score_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.score_count);
            }
        }
    }

    public static Transcript read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        Transcript value = new Transcript();
        identityMap.put(reservation, value);
        // The flag is read first, and the value only when the flag is not negative; the ternary's
        // left-to-right evaluation keeps the two reads in sequence.
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.max_score = Score$$Parcelable.read(parcel, identityMap);
        value.min_score = Score$$Parcelable.read(parcel, identityMap);
        value.score_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // Storing under the written identity lets later key-only references in this parcel return
        // this same transcript.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Transcript getParcel() {
        return transcript$$0;
    }
}
