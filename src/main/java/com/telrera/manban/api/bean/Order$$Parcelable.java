/*
 * Carries an Order through an Android Parcel by writing its fields one after another and reading
 * them back in the same sequence. The CREATOR and writeToParcel each open a new IdentityCollection
 * and pass it to the static read or write. Those methods share it with every nested reader and
 * writer, such as attachments, goods info, students, card type and commissions, so an object
 * reached twice in one parcel is written once and later sent as its id. Read has no field names to
 * go by and trusts position alone, so any change to one method must be mirrored line for line in
 * the other.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import com.telrera.manban.api.bean.base.CardType$$Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import com.telrera.manban.api.bean.base.GoodsInfo$$Parcelable;
import com.telrera.manban.api.bean.base.OperateUser$$Parcelable;
import com.telrera.manban.api.bean.base.Person$$Parcelable;
import com.telrera.manban.api.bean.base.Student$$Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Order$$Parcelable
implements Parcelable, ParcelWrapper<Order> {
    private Order order;
    public static final Parcelable.Creator<Order$$Parcelable> CREATOR = new Parcelable.Creator<Order$$Parcelable>(){

        @Override
        public Order$$Parcelable createFromParcel(Parcel parcel) {
            return new Order$$Parcelable(Order$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Order$$Parcelable[] newArray(int size) {
            return new Order$$Parcelable[size];
        }
    };

    public Order$$Parcelable(Order order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Order getParcel() {
        return this.order;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Order$$Parcelable.write(this.order, parcel, flags, new IdentityCollection());
    }

    /**
     * Returns the instance already built for a repeated id. A reserved id that is not filled yet
     * means the object graph loops back into an object still under construction, and reading stops
     * with a ParcelerRuntimeException.
     */
    public static Order read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Order)identityCollection.get(identity);
        }
        // The empty Order is put under a reserved key before any nested reader runs, and under its
        // parcel identity only after the last field.
        int reservation = identityCollection.reserve();
        Order order = new Order();
        identityCollection.put(reservation, order);
        order.note = parcel.readString();
        // Nullable numbers use a marker int before the value: a negative marker (write uses -1)
        // means null and nothing follows, and a non-negative one (write uses 1) means the long
        // comes next. For example, start_date_ts = 1700 is stored as 1 then 1700, while null is
        // stored as just -1.
        order.start_date_ts = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
        // A count of -1 stands for a null list, so attachments stays null. Zero gives an empty
        // list, and any other count is followed by that many attachment records.
        int attachmentCount = parcel.readInt();
        ArrayList<Attachment> attachments = null;
        if (attachmentCount >= 0) {
            attachments = new ArrayList<Attachment>(attachmentCount);
            for (int i = 0; i < attachmentCount; ++i) {
                attachments.add(Attachment$$Parcelable.read(parcel, identityCollection));
            }
        }
        order.attachments = attachments;
        order.goods_info = GoodsInfo$$Parcelable.read(parcel, identityCollection);
        order.achievement = Achievement$$Parcelable.read(parcel, identityCollection);
        order.student = Student$$Parcelable.read(parcel, identityCollection);
        order.subject = parcel.readString();
        // student_info_json is also a Student and goes through the same reader as student, sharing
        // the identity collection. If write sent the same Student object for both fields, the
        // second one is read back as the same instance.
        order.student_info_json = Student$$Parcelable.read(parcel, identityCollection);
        order.title = parcel.readString();
        order.type = parcel.readString();
        order.op_user = OperateUser$$Parcelable.read(parcel, identityCollection);
        order.student_card = StudentCard$$Parcelable.read(parcel, identityCollection);
        order.student_card_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        order.origin_amount = FormatBigDecimal$$Parcelable.read(parcel, identityCollection);
        order.create_title = parcel.readString();
        // BigDecimal fields go through Java serialization rather than a Parceler reader, and the
        // result of readSerializable is cast back to BigDecimal; a null written by
        // writeSerializable comes back as null.
        order.price = (BigDecimal)parcel.readSerializable();
        // Primitive booleans are stored as 1 or 0; any value other than 1 reads back as false.
        order.need_allocation = parcel.readInt() == 1;
        int commissionCount = parcel.readInt();
        ArrayList<Commission> commissions = null;
        if (commissionCount >= 0) {
            commissions = new ArrayList<Commission>(commissionCount);
            for (int i = 0; i < commissionCount; ++i) {
                commissions.add(Commission$$Parcelable.read(parcel, identityCollection));
            }
        }
        order.commissions = commissions;
        order.total_can_refund_amount = (BigDecimal)parcel.readSerializable();
        order.refund_amount = FormatBigDecimal$$Parcelable.read(parcel, identityCollection);
        order.id = parcel.readInt();
        order.to_history_time = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
        order.amount = FormatBigDecimal$$Parcelable.read(parcel, identityCollection);
        // Primitive doubles have no null marker; avl_lesson_count and lesson_count are copied as
        // raw doubles.
        order.avl_lesson_count = parcel.readDouble();
        order.create_time = parcel.readString();
        order.buyer_info = Person$$Parcelable.read(parcel, identityCollection);
        order.discounted_amount = FormatBigDecimal$$Parcelable.read(parcel, identityCollection);
        order.free_days = (BigDecimal)parcel.readSerializable();
        order.discount_value = (BigDecimal)parcel.readSerializable();
        order.in_arrear = parcel.readInt() == 1;
        order.discount_type = parcel.readString();
        order.expire_date_ts = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
        order.card_type = CardType$$Parcelable.read(parcel, identityCollection);
        order.op_user_name = parcel.readString();
        order.achievement_type = parcel.readString();
        // is_history_order needs two ints: the null marker, then 1 for true or 0 for false. This
        // way null, true and false all survive the round trip.
        order.is_history_order = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        order.point_reward_amount = FormatBigDecimal$$Parcelable.read(parcel, identityCollection);
        order.lesson_count = parcel.readDouble();
        order.free_lesson_count = (BigDecimal)parcel.readSerializable();
        order.unified_collection_code_info_json = UnifiedCollectionCodeInfoJson$$Parcelable.read(parcel, identityCollection);
        order.paid_amount = (BigDecimal)parcel.readSerializable();
        order.reward_point_record = RewardPointRecord$$Parcelable.read(parcel, identityCollection);
        order.days = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        order.time = parcel.readString();
        order.step_group_buy_info = StepGroupBuyInfo$$Parcelable.read(parcel, identityCollection);
        // used_lesson_count uses the same marker scheme, with a double payload.
        order.used_lesson_count = parcel.readInt() < 0 ? null : Double.valueOf(parcel.readDouble());
        order.status = parcel.readString();
        // Storing the finished order under the id read at the top lets a later back-reference to
        // that id return this object.
        identityCollection.put(identity, order);
        return order;
    }

    /**
     * The Parcelable flags are passed unchanged to every nested writer.
     */
    public static void write(Order order, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey yields -1 for an Order not yet in this collection. Any other value means the
        // order was already written, so only its id goes out and read will return the earlier
        // instance.
        int id = identityCollection.getKey(order);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        // put registers the order and returns its new id, which is written first so read can
        // register the object under the same number.
        parcel.writeInt(identityCollection.put(order));
        parcel.writeString(order.note);
        // Each nullable wrapper gets a marker int: -1 for null, or 1 followed by the value; read
        // checks only whether the marker is negative.
        if (order.start_date_ts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(order.start_date_ts.longValue());
        }
        // A null list is written as size -1 and an empty list as 0, which keeps the two apart on
        // the reading side.
        if (order.attachments == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(order.attachments.size());
            for (Attachment attachment : order.attachments) {
                Attachment$$Parcelable.write(attachment, parcel, flags, identityCollection);
            }
        }
        GoodsInfo$$Parcelable.write(order.goods_info, parcel, flags, identityCollection);
        Achievement$$Parcelable.write(order.achievement, parcel, flags, identityCollection);
        Student$$Parcelable.write(order.student, parcel, flags, identityCollection);
        parcel.writeString(order.subject);
        // Passing the same collection to both Student writes means a Student shared by student and
        // student_info_json is written in full only once.
        Student$$Parcelable.write(order.student_info_json, parcel, flags, identityCollection);
        parcel.writeString(order.title);
        parcel.writeString(order.type);
        OperateUser$$Parcelable.write(order.op_user, parcel, flags, identityCollection);
        StudentCard$$Parcelable.write(order.student_card, parcel, flags, identityCollection);
        if (order.student_card_id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(order.student_card_id.intValue());
        }
        FormatBigDecimal$$Parcelable.write(order.origin_amount, parcel, flags, identityCollection);
        parcel.writeString(order.create_title);
        // writeSerializable uses Java serialization for the BigDecimal, and read undoes it with
        // readSerializable at the same position.
        parcel.writeSerializable(order.price);
        // Booleans become 1 or 0 to match the == 1 test in read.
        parcel.writeInt(order.need_allocation ? 1 : 0);
        if (order.commissions == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(order.commissions.size());
            for (Commission commission : order.commissions) {
                Commission$$Parcelable.write(commission, parcel, flags, identityCollection);
            }
        }
        parcel.writeSerializable(order.total_can_refund_amount);
        FormatBigDecimal$$Parcelable.write(order.refund_amount, parcel, flags, identityCollection);
        parcel.writeInt(order.id);
        if (order.to_history_time == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(order.to_history_time.longValue());
        }
        FormatBigDecimal$$Parcelable.write(order.amount, parcel, flags, identityCollection);
        parcel.writeDouble(order.avl_lesson_count);
        parcel.writeString(order.create_time);
        Person$$Parcelable.write(order.buyer_info, parcel, flags, identityCollection);
        FormatBigDecimal$$Parcelable.write(order.discounted_amount, parcel, flags, identityCollection);
        parcel.writeSerializable(order.free_days);
        parcel.writeSerializable(order.discount_value);
        parcel.writeInt(order.in_arrear ? 1 : 0);
        parcel.writeString(order.discount_type);
        if (order.expire_date_ts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(order.expire_date_ts.longValue());
        }
        CardType$$Parcelable.write(order.card_type, parcel, flags, identityCollection);
        parcel.writeString(order.op_user_name);
        parcel.writeString(order.achievement_type);
        // A Boolean needs the marker plus a second int, so null stays distinct from false.
        if (order.is_history_order == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(order.is_history_order.booleanValue() ? 1 : 0);
        }
        FormatBigDecimal$$Parcelable.write(order.point_reward_amount, parcel, flags, identityCollection);
        parcel.writeDouble(order.lesson_count);
        parcel.writeSerializable(order.free_lesson_count);
        UnifiedCollectionCodeInfoJson$$Parcelable.write(order.unified_collection_code_info_json, parcel, flags, identityCollection);
        parcel.writeSerializable(order.paid_amount);
        RewardPointRecord$$Parcelable.write(order.reward_point_record, parcel, flags, identityCollection);
        if (order.days == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(order.days.intValue());
        }
        parcel.writeString(order.time);
        StepGroupBuyInfo$$Parcelable.write(order.step_group_buy_info, parcel, flags, identityCollection);
        if (order.used_lesson_count == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(order.used_lesson_count.doubleValue());
        }
        parcel.writeString(order.status);
    }

}
