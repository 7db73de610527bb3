/*
 * Moves a BindStream to and from an Android Parcel through the Parceler runtime. The static write
 * and read take an IdentityCollection, so the nested current_class is handled by the MClass
 * wrapper in the same context and a shared instance is stored only once. Both methods handle
 * total_used_count, last_action_type, id, progress_desc, org_name and current_class in that order,
 * and they must keep matching.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BindStream$$Parcelable
        implements Parcelable, ParcelWrapper<BindStream>
{

    private BindStream bindStream;

    /**
     * Android calls this to rebuild a wrapper, and it always starts a fresh identity context.
     */
    public static final Parcelable.Creator<BindStream$$Parcelable> CREATOR = new Parcelable.Creator<BindStream$$Parcelable>() {


        @Override
        public BindStream$$Parcelable createFromParcel(Parcel parcel) {
            return new BindStream$$Parcelable(BindStream$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public BindStream$$Parcelable[] newArray(int size) {
            return new BindStream$$Parcelable[size] ;
        }

    }
    ;

    public BindStream$$Parcelable(BindStream bindStream) {
        this.bindStream = bindStream;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        BindStream$$Parcelable.write(bindStream, parcel, flags, new IdentityCollection());
    }

    public static void write(BindStream bindStream, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // -1 means this instance has not yet been written in this context; otherwise only its id
        // is written.
        int identity = parcelContext.getKey(bindStream) ;
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(parcelContext.put(bindStream));
            // The primitive float and int fields are written without null flags because they
            // cannot be null.
            parcel.writeFloat(bindStream.total_used_count) ;
            parcel.writeString(bindStream.last_action_type) ;
            parcel.writeInt(bindStream.id);
            parcel.writeString(bindStream.progress_desc) ;
            parcel.writeString(bindStream.org_name) ;
            MClass$$Parcelable.write(bindStream.current_class, parcel, flags, parcelContext) ;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BindStream getParcel() {
        return bindStream;
    }

    public static BindStream read(Parcel parcel, IdentityCollection parcelContext) {
        int entityId = parcel.readInt();
        // Instance already known: return it, unless it is still being built
        if (parcelContext.containsKey(entityId)) {
            // A reserved id marks an instance still under construction, and reaching it again
            // stops reading with an exception.
            if (parcelContext.isReserved(entityId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BindStream) parcelContext.get(entityId) ;
        }
        // The empty instance is registered first, so current_class can reach back to this same
        // object while the fields load.
        int identity = parcelContext.reserve() ;
        BindStream bindStream = new BindStream() ;
        parcelContext.put(identity, bindStream) ;
        bindStream.total_used_count = parcel.readFloat() ;
        bindStream.last_action_type = parcel.readString() ;
        bindStream.id = parcel.readInt() ;
        bindStream.progress_desc = parcel.readString() ;
        bindStream.org_name = parcel.readString() ;
        bindStream.current_class = MClass$$Parcelable.read(parcel, parcelContext);
        parcelContext.put(entityId , bindStream) ;
        return bindStream ;
    }
}
