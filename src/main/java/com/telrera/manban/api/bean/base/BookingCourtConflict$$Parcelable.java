/*
 * Moves a BookingCourtConflict to and from an Android Parcel through the Parceler runtime.
 * writeToParcel and createFromParcel each start a new IdentityCollection and hand off to the
 * static write and read, which other wrappers may call with a shared context. The three strings go
 * in the order start_time, booking_title, end_time, and read must take them back in that same
 * order.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BookingCourtConflict$$Parcelable
        implements Parcelable, ParcelWrapper<BookingCourtConflict>
{

    private BookingCourtConflict bookingCourtConflict;

    /**
     * Each rebuild begins with an empty identity context.
     */
    public static final Parcelable.Creator<BookingCourtConflict$$Parcelable> CREATOR = new Parcelable.Creator<BookingCourtConflict$$Parcelable>() {


        @Override
        public BookingCourtConflict$$Parcelable createFromParcel(Parcel parcel) {
            return new BookingCourtConflict$$Parcelable(BookingCourtConflict$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public BookingCourtConflict$$Parcelable[] newArray(int size) {
            return new BookingCourtConflict$$Parcelable[size] ;
        }

    }
    ;

    public BookingCourtConflict$$Parcelable(BookingCourtConflict bookingCourtConflict) {
        this.bookingCourtConflict = bookingCourtConflict;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        BookingCourtConflict$$Parcelable.write(bookingCourtConflict, parcel, flags, new IdentityCollection());
    }

    public static void write(BookingCourtConflict bookingCourtConflict, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // A repeated instance writes only its id; a new one gets an id from put ahead of its
        // fields.
        int identity = parcelContext.getKey(bookingCourtConflict) ;
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(parcelContext.put(bookingCourtConflict));
            // Strings need no presence flag because Parcel writes and reads null strings itself.
            parcel.writeString(bookingCourtConflict.start_time) ;
            parcel.writeString(bookingCourtConflict.booking_title) ;
            parcel.writeString(bookingCourtConflict.end_time) ;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BookingCourtConflict getParcel() {
        return bookingCourtConflict;
    }

    public static BookingCourtConflict read(Parcel parcel, IdentityCollection parcelContext) {
        // The leading int identifies the instance, and a known id returns the object already
        // rebuilt in this context.
        int entityId = parcel.readInt();
        // Instance already known: return it, unless it is still being built
        if (parcelContext.containsKey(entityId)) {
            if (parcelContext.isReserved(entityId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BookingCourtConflict) parcelContext.get(entityId) ;
        }
        // The blank object is registered before its strings are read, then stored again under the
        // id from the stream.
        int identity = parcelContext.reserve() ;
        BookingCourtConflict bookingCourtConflict = new BookingCourtConflict() ;
        parcelContext.put(identity, bookingCourtConflict) ;
        bookingCourtConflict.start_time = parcel.readString() ;
        bookingCourtConflict.booking_title = parcel.readString() ;
        bookingCourtConflict.end_time = parcel.readString() ;
        parcelContext.put(entityId , bookingCourtConflict) ;
        return bookingCourtConflict ;
    }
}
