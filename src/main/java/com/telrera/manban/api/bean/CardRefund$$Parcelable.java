/*
 * Parcels a CardRefund, whose only field is a Refund, by writing an identity id and then handing
 * the Refund to Refund$$Parcelable with the same IdentityCollection. CREATOR and writeToParcel
 * each start a new collection, so ids only link objects inside one parcel.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Refund$$Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class CardRefund$$Parcelable
    implements Parcelable, ParcelWrapper<CardRefund>
{

    private CardRefund cardRefund;
    public static final Parcelable.Creator<CardRefund$$Parcelable> CREATOR = new Parcelable.Creator<CardRefund$$Parcelable>() {


        public CardRefund$$Parcelable createFromParcel(Parcel parcel) {
            return new CardRefund$$Parcelable(CardRefund$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CardRefund$$Parcelable[] newArray(int size) {
            return new CardRefund$$Parcelable[size] ;
        }

    }
    ;

    public CardRefund$$Parcelable(CardRefund wrapped) {
        cardRefund = wrapped;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        CardRefund$$Parcelable.write(cardRefund, parcel, flags, new IdentityCollection());
    }

    /**
     * A CardRefund already in parcelContext writes just its id. Otherwise its id is followed by
     * the nested Refund record, whose layout is set by Refund$$Parcelable.
     */
    public static void write(CardRefund source, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int identity = parcelContext.getKey(source) ;
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            int assignId = parcelContext.put(source);
            parcel.writeInt(assignId);
            Refund$$Parcelable.write(source.card_refund, parcel, flags, parcelContext);
        }
    }

    public CardRefund getParcel() {
        return cardRefund;
    }

    /**
     * Reads the id, returning the finished instance for a known id and throwing
     * ParcelerRuntimeException for one still reserved. Otherwise it builds a CardRefund, reads its
     * Refund, then maps the stream id to the result.
     */
    public static CardRefund read(Parcel parcel, IdentityCollection parcelContext) {
        int storedId = parcel.readInt() ;
        if (parcelContext.containsKey(storedId)) {
            if (parcelContext.isReserved(storedId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            }
            return (CardRefund) parcelContext.get(storedId) ;
        }
        int identity = parcelContext.reserve() ;
        CardRefund result = new CardRefund() ;
        parcelContext.put(identity, result);
        result.card_refund = Refund$$Parcelable.read(parcel, parcelContext) ;
        parcelContext.put(storedId, result);
        return result;
    }

}
