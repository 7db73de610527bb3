/*
 * Moves a StudentOrder in and out of an Android Parcel and wraps it as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel each begin with a new IdentityCollection and call the static write
 * or read. Those methods share that collection with the nested Student, Achievement, Payment,
 * Refund, OperateUser, StudentCard, CardType and Attachment readers and writers. Both must visit
 * the fields in the same order and with the same encoding: length prefixes for lists and sets, an
 * int marker before nullable boxed numbers, 1 or 0 for booleans, and Java serialization for
 * BigDecimal amounts.
 */
package com.telrera.manban.api.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.Achievement$$Parcelable;
import com.telrera.manban.api.bean.StudentCard$$Parcelable;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import com.telrera.manban.api.bean.base.CardType$$Parcelable;
import com.telrera.manban.api.bean.base.OperateUser$$Parcelable;
import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.bean.base.Payment$$Parcelable;
import com.telrera.manban.api.bean.base.Refund;
import com.telrera.manban.api.bean.base.Refund$$Parcelable;
import com.telrera.manban.api.bean.base.Student$$Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel implementation for {@link StudentOrder}
 * The following interfaces have been found:
 *    - {@link Parcelable}
 *    - {@link ParcelWrapper}
 */
public class StudentOrder$$Parcelable implements Parcelable, ParcelWrapper<StudentOrder> {
  /**
   * The wrapped order. It is set only by the constructor and returned by getParcel.
   */
  private StudentOrder studentOrder$$6;
  /**
   * Android reaches this creator through the public static field named CREATOR, so its name and
   * modifiers must stay as they are.
   */
  @SuppressWarnings("unused")
  public static final Parcelable.Creator<StudentOrder$$Parcelable> CREATOR
      = new Parcelable.Creator<StudentOrder$$Parcelable>() {
    @Override
    public StudentOrder$$Parcelable createFromParcel(Parcel parcel) {
      // Each call creates a new IdentityCollection, the same way writeToParcel does for writing.
      return new StudentOrder$$Parcelable(read(parcel, new IdentityCollection()));
    }

    // Gives an array of the requested length with all slots null.
    @Override
    public StudentOrder$$Parcelable[] newArray(int size) {
      return new StudentOrder$$Parcelable[size];
    }
  };

  /**
   * Keeps the reference as given, without copying or checking for null.
   */
  public StudentOrder$$Parcelable( StudentOrder studentOrderShield) {
    studentOrder$$6 = studentOrderShield;
  }

  /**
   * Reads the id int first, then every field in the order write emits them. Any change to one
   * method's field sequence must be mirrored in the other, or every value after the change is read
   * from the wrong position.
   */
  public static StudentOrder read(Parcel parcel$6,  IdentityCollection parcelExt$3) {
    int id;
    id = parcel$6.readInt();
    // When parcelExt$3.containsKey(id) holds, no fields are read and the object from parcelExt$3.get(id) is
    // returned. This matches write, which emits only the id when parcelExt$4.getKey does not return -1.
    if (parcelExt$3.containsKey(id)) {
      // A reserved id means that object's fields are still being read higher in the call chain, so
      // reading stops with ParcelerRuntimeException.
      if (parcelExt$3.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StudentOrder) parcelExt$3.get(id);
    }
    // The empty order is put into parcelExt$3 under a reserved key before its fields are read. It
    // is stored under the parcel's id after the last field.
    int reservation = parcelExt$3.reserve();
    StudentOrder result = new StudentOrder( );
    parcelExt$3.put(reservation, result);
    // count$5 and count$6 are reused as the size and null markers for the lists, sets and boxed
    // numbers below.
    int count$6;
    int count$5;
    result.note = parcel$6.readString();
    {
      count$5 = parcel$6.readInt();
      List<Attachment> list$8;
      // A negative count gives a null list and 0 gives an empty one. Example: two attachments
      // arrive as 2 followed by two Attachment records.
      if (count$5 < 0) {
        list$8 = null;
      } else {
        list$8 = new ArrayList<>(count$5);
        for (int i$6 = 0; i$6 < count$5; i$6++) {
          Attachment item$7;
          item$7 = Attachment$$Parcelable.read(parcel$6, parcelExt$3);
          list$8.add(item$7);
        }
      }
      result.attachments = list$8;
    }
    // Nested beans are read with the same parcelExt$3 as this order, so ids stay consistent across
    // the whole tree.
    result.student = Student$$Parcelable.read(parcel$6, parcelExt$3);
    result.achievement = Achievement$$Parcelable.read(parcel$6, parcelExt$3);
    result.subject = parcel$6.readString();
    {
      count$6 = parcel$6.readInt();
      List<Payment> list$9;
      if (count$6 < 0) {
        list$9 = null;
      } else {
        list$9 = new ArrayList<>(count$6);
        for (int i$7 = 0; i$7 < count$6; i$7++) {
          Payment item$8;
          item$8 = Payment$$Parcelable.read(parcel$6, parcelExt$3);
          list$9.add(item$8);
        }
      }
      result.payments = list$9;
    }
    result.type = parcel$6.readString();
    result.title = parcel$6.readString();
    result.op_user = OperateUser$$Parcelable.read(parcel$6, parcelExt$3);
    result.student_card = StudentCard$$Parcelable.read(parcel$6, parcelExt$3);
    {
      count$5 = parcel$6.readInt();
      List<Refund> list$10;
      if (count$5 < 0) {
        list$10 = null;
      } else {
        list$10 = new ArrayList<>(count$5);
        for (int i$8 = 0; i$8 < count$5; i$8++) {
          Refund item$9;
          item$9 = Refund$$Parcelable.read(parcel$6, parcelExt$3);
          list$10.add(item$9);
        }
      }
      result.refunds = list$10;
    }
    count$6 = parcel$6.readInt();
    Integer int$6;
    if (count$6 < 0) {
      int$6 = null;
    } else {
      int$6 = parcel$6.readInt();
    }
    result.student_card_id = int$6;
    // BigDecimal amounts come back through readSerializable and are cast. The cast holds only
    // while write sends a BigDecimal at this position.
    result.price = (BigDecimal) parcel$6.readSerializable();
    // Booleans travel as an int: 1 reads as true, and any other value reads as false.
    result.need_allocation = parcel$6.readInt() == 1 ? true : false;
    result.refund_amount = (BigDecimal) parcel$6.readSerializable();
    count$6 = parcel$6.readInt();
    Integer int$7;
    if (count$6 < 0) {
      int$7 = null;
    } else {
      int$7 = parcel$6.readInt();
    }
    result.id = int$7;
    count$6 = parcel$6.readInt();
    Integer int$8;
    if (count$6 < 0) {
      int$8 = null;
    } else {
      int$8 = parcel$6.readInt();
    }
    result.refund_count = int$8;
    result.start_date = parcel$6.readString();
    result.amount = (BigDecimal) parcel$6.readSerializable();
    {
      // The set comes back as a HashSet sized by the count, so duplicate strings in the stream
      // collapse and the original iteration order is not kept.
      count$5 = parcel$6.readInt();
      Set<String> set$2;
      if (count$5 < 0) {
        set$2 = null;
      } else {
        set$2 = new HashSet<>(count$5);
        for (int i$10 = 0; i$10 < count$5; i$10++) {
          String item$11;
          item$11 = parcel$6.readString();
          set$2.add(item$11);
        }
      }
      result.deny = set$2;
    }
    {
      count$5 = parcel$6.readInt();
      Set<String> set$3;
      if (count$5 < 0) {
        set$3 = null;
      } else {
        set$3 = new HashSet<>(count$5);
        for (int i$105 = 0; i$105 < count$5; i$105++) {
          String item$111;
          item$111 = parcel$6.readString();
          set$3.add(item$111);
        }
      }
      result.buttons = set$3;
    }
    // The Long fields use the same marker as the Integer ones, with a negative marker meaning
    // null, but the value is read with readLong.
    count$5 = parcel$6.readInt();
    Long long$3;
    if (count$5 < 0) {
      long$3 = null;
    } else {
      long$3 = parcel$6.readLong();
    }
    result.create_time = long$3;
    result.method = parcel$6.readString();
    // avl_lesson_count is a primitive float, so no marker precedes it and it can never be null.
    result.avl_lesson_count = parcel$6.readFloat();
    result.discount_value = (BigDecimal) parcel$6.readSerializable();
    result.in_arrear = parcel$6.readInt() == 1 ? true : false;
    result.discount_type = parcel$6.readString();
    result.card_type = CardType$$Parcelable.read(parcel$6, parcelExt$3);
    result.finish_time = parcel$6.readString();
    // lesson_count here is a Double, read with readDouble to match writeDouble in write.
    count$5 = parcel$6.readInt();
    Double double$4;
    if (count$5 < 0) {
      double$4 = null;
    } else {
      double$4 = parcel$6.readDouble();
    }
    result.lesson_count = double$4;
    result.expire_date = parcel$6.readString();
    result.paid_amount = (BigDecimal) parcel$6.readSerializable();
    count$5 = parcel$6.readInt();
    Integer int$10;
    if (count$5 < 0) {
      int$10 = null;
    } else {
      int$10 = parcel$6.readInt();
    }
    result.days = int$10;
    count$5 = parcel$6.readInt();
    Long long$4;
    if (count$5 < 0) {
      long$4 = null;
    } else {
      long$4 = parcel$6.readLong();
    }
    result.time = long$4;
    result.category = parcel$6.readString();
    count$5 = parcel$6.readInt();
    Float float$4;
    if (count$5 < 0) {
      float$4 = null;
    } else {
      float$4 = parcel$6.readFloat();
    }
    result.used_lesson_count = float$4;
    result.buy_count_desc = parcel$6.readString();
    result.status = parcel$6.readString();
    // Stores the finished order under the id from the stream, so repeated references in the same
    // parcel return this instance.
    parcelExt$3.put(id, result);
    return result;
  }

  /**
   * Writes either the int from parcelExt$4.getKey alone, when it is not -1, or the int from
   * parcelExt$4.put followed by every field. Nested beans get the same parcelExt$4 and flags.
   */
  public static void write(StudentOrder studentOrderShieldOrFlutterOrder, Parcel parcel$7, int flags, IdentityCollection parcelExt$4) {
    // -1 from getKey means this order has not been written through parcelExt$4 yet. Otherwise only
    // its id is written and read resolves it to the earlier instance.
    int id = parcelExt$4.getKey(studentOrderShieldOrFlutterOrder);
    if (id != -1) {
      parcel$7.writeInt(id);
    } else {
      // The key returned by put is the id that read takes before the fields.
      parcel$7.writeInt(parcelExt$4.put(studentOrderShieldOrFlutterOrder));
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.note);
      // A null list writes -1, and otherwise its size followed by each element, so an empty list
      // writes 0 alone.
      if (studentOrderShieldOrFlutterOrder.attachments == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.attachments.size());
        for ( Attachment attachmentAr : studentOrderShieldOrFlutterOrder.attachments ) {
          Attachment$$Parcelable.write(attachmentAr, parcel$7, flags, parcelExt$4);
        }
      }
      // Nested beans are written through their own write with the same flags and parcelExt$4, in
      // the order read expects them.
      Student$$Parcelable.write(studentOrderShieldOrFlutterOrder.student, parcel$7, flags, parcelExt$4);
      Achievement$$Parcelable.write(studentOrderShieldOrFlutterOrder.achievement, parcel$7, flags, parcelExt$4);
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.subject);
      if (studentOrderShieldOrFlutterOrder.payments == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.payments.size());
        for ( Payment payment : studentOrderShieldOrFlutterOrder.payments ) {
          Payment$$Parcelable.write(payment, parcel$7, flags, parcelExt$4);
        }
      }
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.type);
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.title);
      OperateUser$$Parcelable.write(studentOrderShieldOrFlutterOrder.op_user, parcel$7, flags, parcelExt$4);
      StudentCard$$Parcelable.write(studentOrderShieldOrFlutterOrder.student_card, parcel$7, flags, parcelExt$4);
      if (studentOrderShieldOrFlutterOrder.refunds == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.refunds.size());
        for ( Refund refund : studentOrderShieldOrFlutterOrder.refunds ) {
          Refund$$Parcelable.write(refund, parcel$7, flags, parcelExt$4);
        }
      }
      // A null number writes -1, and any other value writes 1 followed by the value. Example: id 7
      // becomes 1, 7, and a null refund_count becomes -1.
      if (studentOrderShieldOrFlutterOrder.student_card_id == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(1);
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.student_card_id);
      }
      // price goes through Java serialization, which BigDecimal supports.
      parcel$7.writeSerializable(studentOrderShieldOrFlutterOrder.price);
      // true becomes 1 and false becomes 0, matching the == 1 test in read.
      parcel$7.writeInt(studentOrderShieldOrFlutterOrder.need_allocation ? 1 : 0);
      parcel$7.writeSerializable(studentOrderShieldOrFlutterOrder.refund_amount);
      if (studentOrderShieldOrFlutterOrder.id == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(1);
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.id);
      }
      if (studentOrderShieldOrFlutterOrder.refund_count == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(1);
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.refund_count);
      }
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.start_date);
      parcel$7.writeSerializable(studentOrderShieldOrFlutterOrder.amount);
      // Set size comes first, then each string in the set's own iteration order.
      if (studentOrderShieldOrFlutterOrder.deny == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.deny.size());
        for ( String item$10 : studentOrderShieldOrFlutterOrder.deny ) {
          parcel$7.writeString(item$10);
        }
      }
      if (studentOrderShieldOrFlutterOrder.buttons == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.buttons.size());
        for ( String string : studentOrderShieldOrFlutterOrder.buttons ) {
          parcel$7.writeString(string);
        }
      }
      // create_time and time are written with writeLong after a 1 marker, or as -1 when null.
      if (studentOrderShieldOrFlutterOrder.create_time == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(1);
        parcel$7.writeLong(studentOrderShieldOrFlutterOrder.create_time);
      }
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.method);
      // Written without a marker because the field is a primitive float.
      parcel$7.writeFloat(studentOrderShieldOrFlutterOrder.avl_lesson_count);
      parcel$7.writeSerializable(studentOrderShieldOrFlutterOrder.discount_value);
      parcel$7.writeInt(studentOrderShieldOrFlutterOrder.in_arrear ? 1 : 0);
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.discount_type);
      CardType$$Parcelable.write(studentOrderShieldOrFlutterOrder.card_type, parcel$7, flags, parcelExt$4);
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.finish_time);
      // lesson_count is unboxed to a double here, while CreateStuCard sends its lesson_count as a
      // float.
      if (studentOrderShieldOrFlutterOrder.lesson_count == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(1);
        parcel$7.writeDouble(studentOrderShieldOrFlutterOrder.lesson_count);
      }
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.expire_date);
      parcel$7.writeSerializable(studentOrderShieldOrFlutterOrder.paid_amount);
      if (studentOrderShieldOrFlutterOrder.days == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(1);
        parcel$7.writeInt(studentOrderShieldOrFlutterOrder.days);
      }
      if (studentOrderShieldOrFlutterOrder.time == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(1);
        parcel$7.writeLong(studentOrderShieldOrFlutterOrder.time);
      }
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.category);
      if (studentOrderShieldOrFlutterOrder.used_lesson_count == null) {
        parcel$7.writeInt(-1);
      } else {
        parcel$7.writeInt(1);
        parcel$7.writeFloat(studentOrderShieldOrFlutterOrder.used_lesson_count);
      }
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.buy_count_desc);
      parcel$7.writeString(studentOrderShieldOrFlutterOrder.status);
    }
  }

  /**
   * The flags value i$3 is passed unchanged into write and every nested write.
   */
  @Override
  public void writeToParcel(Parcel parcel$8, int i$3) {
    // A new IdentityCollection for every top-level write.
    write(studentOrder$$6, parcel$8, i$3, new IdentityCollection());
  }

  /**
   * 0 declares that the marshalled order contains no file descriptors or other special objects.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns the reference given to the constructor, or the one rebuilt by createFromParcel.
   */
  @Override
  public StudentOrder getParcel() {
    return studentOrder$$6;
  }
}
