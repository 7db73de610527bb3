/*
 * Flattens a CreateStuCard into an Android Parcel and rebuilds it, so the card can travel in
 * Intents and Bundles. writeToParcel and CREATOR each start a fresh IdentityCollection. They hand
 * it to the static write and read, which pass it on to the nested Attachment, Commission,
 * Achievement and RewardPointExtra wrappers. That way an object met twice in one parcel is written
 * once and later referred to by its key. write and read must visit the fields in exactly the same
 * order, because the parcel holds no field names.
 */
package com.telrera.manban.api.body.student_order;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.Achievement$$Parcelable;
import com.telrera.manban.api.bean.Commission;
import com.telrera.manban.api.bean.Commission$$Parcelable;
import com.telrera.manban.api.bean.RewardPointExtra$$Parcelable;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Lets Android treat a CreateStuCard as Parcelable; getParcel hands the wrapped card back once
 * CREATOR has rebuilt it.
 */
public class CreateStuCard$$Parcelable
        implements Parcelable, ParcelWrapper<com.telrera.manban.api.body.student_order.CreateStuCard> {

    /**
     * Set only by the constructor; this same reference is written by writeToParcel and returned by
     * getParcel.
     */
    private com.telrera.manban.api.body.student_order.CreateStuCard createStuCard;

    public CreateStuCard$$Parcelable(com.telrera.manban.api.body.student_order.CreateStuCard createStuCard) {
        this.createStuCard = createStuCard;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call limits back-references to this one parcel, so keys
        // from another write never leak in.
        write(createStuCard, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the card's identity key and, the first time the card is seen in parcelContext, every
     * field in a fixed order that read consumes in the same sequence.
     */
    public static void write(com.telrera.manban.api.body.student_order.CreateStuCard card, Parcel parcel,
                             int flags, IdentityCollection parcelContext) {
        // getKey gives -1 for a card not yet written; otherwise only the existing key goes out, so
        // shared or looping references are not written again.
        int identity = parcelContext.getKey(card);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the card and returns its new key, which goes out before the fields so
            // read can match it.
            parcel.writeInt(parcelContext.put(card));
            parcel.writeString(card.note);
            // Each nullable number gets a marker int first, -1 for null or 1 followed by the
            // value: 3 becomes 1 then 3, and null becomes just -1, which read tests with readInt()
            // < 0.
            if (card.free_ask_for_leave_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.free_ask_for_leave_count.intValue());
            }
            // Lists carry their size instead of a marker, so a null list (-1) and an empty list
            // (0) come back distinct.
            if (card.attachments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(card.attachments.size());
                Iterator<Attachment> attachmentIterator = card.attachments.iterator();
                while (attachmentIterator.hasNext()) {
                    // Passing the same parcelContext down means an attachment also referenced
                    // elsewhere in this parcel is written once.
                    Attachment$$Parcelable.write(attachmentIterator.next(), parcel, flags, parcelContext);
                }
            }
            if (card.custom_spec == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // The Boolean is written as 1 or 0 after the marker; read treats only 1 as true.
                parcel.writeInt(card.custom_spec.booleanValue() ? 1 : 0);
            }
            // The nested achievement and reward extra get no null marker here; their own write and
            // read decide how null is encoded.
            Achievement$$Parcelable.write(card.achievement, parcel, flags, parcelContext);
            RewardPointExtra$$Parcelable.write(card.convert_extra, parcel, flags, parcelContext);
            if (card.student_card_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.student_card_id.intValue());
            }
            if (card.card_type_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.card_type_id.intValue());
            }
            if (card.leads_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.leads_id.intValue());
            }
            if (card.stream_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.stream_id.intValue());
            }
            if (card.price == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // The Double goes out as a raw double, so read must call readDouble at this same
                // position.
                parcel.writeDouble(card.price.doubleValue());
            }
            if (card.commissions == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(card.commissions.size());
                Iterator<Commission> commissionIterator = card.commissions.iterator();
                while (commissionIterator.hasNext()) {
                    Commission$$Parcelable.write(commissionIterator.next(), parcel, flags, parcelContext);
                }
            }
            if (card.convertible_point == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // Written as a long, matched by readLong in read.
                parcel.writeLong(card.convertible_point.longValue());
            }
            parcel.writeString(card.start_date);
            // BigDecimal fields go through Java serialization, which records null itself, so no
            // marker precedes them; read casts them back to BigDecimal.
            parcel.writeSerializable(card.free_days);
            if (card.student_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.student_id.intValue());
            }
            parcel.writeSerializable(card.discount_value);
            parcel.writeString(card.discount_type);
            parcel.writeSerializable(card.yuan);
            parcel.writeString(card.achievement_type);
            if (card.lesson_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // Float fields are written with writeFloat and read back with readFloat.
                parcel.writeFloat(card.lesson_count.floatValue());
            }
            parcel.writeString(card.expire_date);
            parcel.writeSerializable(card.free_lesson_count);
            if (card.org_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.org_id.intValue());
            }
            if (card.days == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.days.intValue());
            }
            if (card.aval_days == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.aval_days.intValue());
            }
            if (card.order_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(card.order_id.intValue());
            }
            if (card.used_lesson_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeFloat(card.used_lesson_count.floatValue());
            }
        }
    }

    @Override
    public com.telrera.manban.api.body.student_order.CreateStuCard getParcel() {
        return createStuCard;
    }

    /**
     * Android finds this field by name to rebuild the wrapper; each createFromParcel uses a fresh
     * IdentityCollection, matching writeToParcel.
     */
    public static final Parcelable.Creator<CreateStuCard$$Parcelable> CREATOR
            = new Parcelable.Creator<CreateStuCard$$Parcelable>() {
        public CreateStuCard$$Parcelable createFromParcel(Parcel parcel) {
            return new CreateStuCard$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public CreateStuCard$$Parcelable[] newArray(int size) {
            // Returns an array of null slots for Android to fill.
            return new CreateStuCard$$Parcelable[size];
        }
    };

    /**
     * Reads the key that write put first; if parcelContext already knows that key, the earlier
     * card is returned and no fields are read.
     */
    public static com.telrera.manban.api.body.student_order.CreateStuCard read(Parcel parcel, IdentityCollection parcelContext) {
        int identity = parcel.readInt();
        if (parcelContext.containsKey(identity)) {
            // A key that is still reserved belongs to an object whose fields are still being read,
            // so the data points back into an unfinished build and reading stops with this
            // exception.
            if (parcelContext.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using " +
                        "@ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.body.student_order.CreateStuCard) parcelContext.get(identity);
        }
        com.telrera.manban.api.body.student_order.CreateStuCard card = new com.telrera.manban.api.body.student_order.CreateStuCard();
        // The new card is held under a reserved key before any nested object is read, as write
        // registered the card before writing its nested objects.
        parcelContext.put(parcelContext.reserve(), card);
        card.note = parcel.readString();
        // The left operand reads the marker first, and the value is read only when the marker is
        // not negative, matching the writer's marker-then-value order.
        card.free_ask_for_leave_count = parcel.readInt() < 0 ? null : parcel.readInt();
        int attachmentCount = parcel.readInt();
        // A negative count means the list was null; otherwise the count sizes the list and sets
        // how many attachments are read.
        ArrayList<Attachment> attachmentList = attachmentCount < 0 ? null : new ArrayList<Attachment>(attachmentCount);
        if (attachmentList != null) {
            for (int i = 0; i < attachmentCount; i++) {
                attachmentList.add(Attachment$$Parcelable.read(parcel, parcelContext));
            }
        }

        card.attachments = attachmentList;
        boolean isNull = parcel.readInt() < 0;
        Boolean customSpec = null;
        if (!isNull) {
            // Any value other than 1 reads back as false.
            customSpec = parcel.readInt() == 1;
        }

        card.custom_spec = customSpec;
        card.achievement = Achievement$$Parcelable.read(parcel, parcelContext);
        card.convert_extra = RewardPointExtra$$Parcelable.read(parcel, parcelContext);
        card.student_card_id = parcel.readInt() < 0 ? null : parcel.readInt();
        card.card_type_id = parcel.readInt() < 0 ? null : parcel.readInt();
        card.leads_id = parcel.readInt() < 0 ? null : parcel.readInt();
        card.stream_id = parcel.readInt() < 0 ? null : parcel.readInt();
        card.price = parcel.readInt() < 0 ? null : parcel.readDouble();
        int commissionCount = parcel.readInt();
        ArrayList<Commission> commissionList = commissionCount < 0 ? null : new ArrayList<Commission>(commissionCount);
        if (commissionList != null) {
            for (int j = 0; j < commissionCount; j++) {
                commissionList.add(Commission$$Parcelable.read(parcel, parcelContext));
            }
        }
        card.commissions = commissionList;
        card.convertible_point = parcel.readInt() < 0 ? null : parcel.readLong();
        card.start_date = parcel.readString();
        card.free_days = (BigDecimal) parcel.readSerializable();
        card.student_id = parcel.readInt() < 0 ? null : parcel.readInt();
        card.discount_value = (BigDecimal) parcel.readSerializable();
        card.discount_type = parcel.readString();
        card.yuan = (BigDecimal) parcel.readSerializable();
        card.achievement_type = parcel.readString();
        card.lesson_count = parcel.readInt() < 0 ? null : parcel.readFloat();
        card.expire_date = parcel.readString();
        card.free_lesson_count = (BigDecimal) parcel.readSerializable();
        card.org_id = parcel.readInt() < 0 ? null : parcel.readInt();
        card.days = parcel.readInt() < 0 ? null : parcel.readInt();
        card.aval_days = parcel.readInt() < 0 ? null : parcel.readInt();
        card.order_id = parcel.readInt() < 0 ? null : parcel.readInt();
        card.used_lesson_count = parcel.readInt() < 0 ? null : parcel.readFloat();
        // Once every field is filled, the card is recorded under the key read from the parcel, so
        // later back-references in the same parcel resolve to this instance.
        parcelContext.put(identity, card);
        return card;
    }
}
