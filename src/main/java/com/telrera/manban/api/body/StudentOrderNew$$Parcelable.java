/*
 * Flattens a StudentOrderNew into an Android Parcel and rebuilds it. writeToParcel and the CREATOR
 * each start a fresh IdentityCollection and hand it to the static write and read. Those methods
 * visit every field in one fixed order and pass the same map down to the nested Attachment,
 * Student, Payment, Refund and other wrappers. Each record begins with an identity key, so an
 * object reached twice within one parcel is written once and read back as one shared instance.
 */
package com.telrera.manban.api.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StudentOrderNew$$Parcelable
    implements Parcelable, ParcelWrapper<com.telrera.manban.api.body.StudentOrderNew> {

  /**
   * The wrapped order, which getParcel returns and writeToParcel serializes.
   */
  private com.telrera.manban.api.body.StudentOrderNew studentOrderNew;

  public StudentOrderNew$$Parcelable(com.telrera.manban.api.body.StudentOrderNew studentOrderNew) {
    this.studentOrderNew = studentOrderNew;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new map per top-level write means identity sharing only spans this one parcel, matching
    // the fresh map that createFromParcel passes to read.
    write(studentOrderNew, parcel, flags, new IdentityCollection());
  }

  public static void write(
      com.telrera.manban.api.body.StudentOrderNew studentOrderNew,
      Parcel parcel,
      int flags,
      IdentityCollection identityMap) {
    // getKey yields -1 for an object not yet written under this map; any other value means it was
    // already emitted earlier in the same parcel.
    int identity = identityMap.getKey(studentOrderNew);
    if (identity != -1) {
      // Back-reference: only the key is written and no fields follow, so read returns the instance
      // it already built for that key.
      parcel.writeInt(identity);
    } else {
      // put registers the order and returns its new key, which is written first so read can
      // recognise later back-references to it.
      identity = identityMap.put(studentOrderNew);
      parcel.writeInt(identity);
      // From here each field is written in a fixed sequence that read consumes in exactly the same
      // order; adding, removing or reordering a field on one side without the other shifts every
      // later value.
      parcel.writeString(studentOrderNew.note);
      // Lists are prefixed with -1 for null or with their size, so a null list and an empty list
      // (size 0) stay distinct after reading.
      if (studentOrderNew.attachments == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(studentOrderNew.attachments.size());
        for (com.telrera.manban.api.bean.base.Attachment attachment : studentOrderNew.attachments) {
          com.telrera.manban.api.bean.base.Attachment$$Parcelable.write(attachment, parcel, flags, identityMap);
        }
      }
      // Nested objects are written by their own wrappers with the same identityMap, so an object
      // reachable from two fields is emitted only once.
      com.telrera.manban.api.bean.base.Student$$Parcelable.write(studentOrderNew.student, parcel, flags, identityMap);
      com.telrera.manban.api.bean.Achievement$$Parcelable.write(studentOrderNew.achievement, parcel, flags, identityMap);
      parcel.writeString(studentOrderNew.subject);
      if (studentOrderNew.payments == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(studentOrderNew.payments.size());
        for (com.telrera.manban.api.bean.base.Payment payment : studentOrderNew.payments) {
          com.telrera.manban.api.bean.base.Payment$$Parcelable.write(payment, parcel, flags, identityMap);
        }
      }
      parcel.writeString(studentOrderNew.type);
      parcel.writeString(studentOrderNew.title);
      com.telrera.manban.api.bean.base.OperateUser$$Parcelable.write(studentOrderNew.op_user, parcel, flags, identityMap);
      com.telrera.manban.api.bean.StudentCard$$Parcelable.write(studentOrderNew.student_card, parcel, flags, identityMap);
      if (studentOrderNew.refunds == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(studentOrderNew.refunds.size());
        for (com.telrera.manban.api.bean.base.Refund refund : studentOrderNew.refunds) {
          com.telrera.manban.api.bean.base.Refund$$Parcelable.write(refund, parcel, flags, identityMap);
        }
      }
      // Boxed nullable values use a flag int: -1 and nothing more for null, or 1 followed by the
      // value. For example, student_card_id 42 writes 1 then 42, while null writes only -1.
      if (studentOrderNew.student_card_id == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(studentOrderNew.student_card_id);
      }
      // BigDecimal amounts go through Java serialization, and read casts them back to BigDecimal.
      parcel.writeSerializable(studentOrderNew.price);
      // Primitive booleans are stored as 1 or 0 with no null flag, and read treats only 1 as true.
      parcel.writeInt(studentOrderNew.need_allocation ? 1 : 0);
      if (studentOrderNew.id == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(studentOrderNew.id);
      }
      if (studentOrderNew.refund_count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(studentOrderNew.refund_count);
      }
      parcel.writeString(studentOrderNew.start_date);
      parcel.writeSerializable(studentOrderNew.amount);
      // buttons is a Set, so its strings are written in its iteration order; read rebuilds them
      // into a HashSet, so that order is not kept.
      if (studentOrderNew.buttons == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(studentOrderNew.buttons.size());
        for (String button : studentOrderNew.buttons) {
          parcel.writeString(button);
        }
      }
      if (studentOrderNew.create_time == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(studentOrderNew.create_time);
      }
      parcel.writeString(studentOrderNew.method);
      // avl_lesson_count is a primitive float and always present, so it is written without a flag,
      // unlike the boxed used_lesson_count below.
      parcel.writeFloat(studentOrderNew.avl_lesson_count);
      parcel.writeSerializable(studentOrderNew.discount_value);
      parcel.writeInt(studentOrderNew.in_arrear ? 1 : 0);
      parcel.writeString(studentOrderNew.discount_type);
      com.telrera.manban.api.bean.base.CardType$$Parcelable.write(studentOrderNew.card_type, parcel, flags, identityMap);
      parcel.writeString(studentOrderNew.finish_time);
      if (studentOrderNew.lesson_count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(studentOrderNew.lesson_count);
      }
      parcel.writeString(studentOrderNew.expire_date);
      parcel.writeSerializable(studentOrderNew.paid_amount);
      if (studentOrderNew.days == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(studentOrderNew.days);
      }
      if (studentOrderNew.time == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(studentOrderNew.time);
      }
      parcel.writeString(studentOrderNew.category);
      if (studentOrderNew.used_lesson_count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeFloat(studentOrderNew.used_lesson_count);
      }
      parcel.writeString(studentOrderNew.status);
    }
  }

  @Override
  public int describeContents() {
    // 0 reports that the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public com.telrera.manban.api.body.StudentOrderNew getParcel() {
    return studentOrderNew;
  }

  public static final Parcelable.Creator<StudentOrderNew$$Parcelable> CREATOR = new Parcelable.Creator<StudentOrderNew$$Parcelable>() {

    @Override
    public com.telrera.manban.api.body.StudentOrderNew$$Parcelable createFromParcel(Parcel parcel) {
      // Each unparcel starts from an empty map, so identity keys are resolved only against records
      // in this parcel.
      return new com.telrera.manban.api.body.StudentOrderNew$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.telrera.manban.api.body.StudentOrderNew$$Parcelable[] newArray(int size) {
      return new com.telrera.manban.api.body.StudentOrderNew$$Parcelable[size];
    }
  };

  public static com.telrera.manban.api.body.StudentOrderNew read(Parcel parcel, IdentityCollection identityMap) {
    // The first int of every record is its identity key, as written by write.
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key known to the map but still marked reserved points at an object still under
      // construction, which cannot be returned, so deserialization is aborted.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // Key seen before: return the instance already built, so shared references stay shared.
      return (com.telrera.manban.api.body.StudentOrderNew) identityMap.get(identity);
    }
    // A slot is reserved and at once filled with the empty instance before any field is read, so
    // nested records that refer back to this order resolve to it.
    int reservation = identityMap.reserve();
    com.telrera.manban.api.body.StudentOrderNew studentOrderNew = new com.telrera.manban.api.body.StudentOrderNew();
    identityMap.put(reservation, studentOrderNew);
    studentOrderNew.note = parcel.readString();
    int attachmentSize = parcel.readInt();
    ArrayList attachmentList;
    // A negative size is the null marker from write, and 0 gives an empty list.
    if (attachmentSize < 0) {
      attachmentList = null;
    } else {
      attachmentList = new ArrayList<com.telrera.manban.api.bean.base.Attachment>(attachmentSize);
      for (int i = 0; i < attachmentSize; i++) {
        attachmentList.add(com.telrera.manban.api.bean.base.Attachment$$Parcelable.read(parcel, identityMap));
      }
    }
    studentOrderNew.attachments = attachmentList;
    studentOrderNew.student = com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, identityMap);
    studentOrderNew.achievement = com.telrera.manban.api.bean.Achievement$$Parcelable.read(parcel, identityMap);
    studentOrderNew.subject = parcel.readString();
    int paymentSize = parcel.readInt();
    ArrayList paymentList;
    if (paymentSize < 0) {
      paymentList = null;
    } else {
      paymentList = new ArrayList<com.telrera.manban.api.bean.base.Payment>(paymentSize);
      for (int i = 0; i < paymentSize; i++) {
        paymentList.add(com.telrera.manban.api.bean.base.Payment$$Parcelable.read(parcel, identityMap));
      }
    }
    studentOrderNew.payments = paymentList;
    studentOrderNew.type = parcel.readString();
    studentOrderNew.title = parcel.readString();
    studentOrderNew.op_user = com.telrera.manban.api.bean.base.OperateUser$$Parcelable.read(parcel, identityMap);
    studentOrderNew.student_card = com.telrera.manban.api.bean.StudentCard$$Parcelable.read(parcel, identityMap);
    int refundSize = parcel.readInt();
    ArrayList refundList;
    if (refundSize < 0) {
      refundList = null;
    } else {
      refundList = new ArrayList<com.telrera.manban.api.bean.base.Refund>(refundSize);
      for (int i = 0; i < refundSize; i++) {
        refundList.add(com.telrera.manban.api.bean.base.Refund$$Parcelable.read(parcel, identityMap));
      }
    }
    studentOrderNew.refunds = refundList;
    // Each flag check mirrors write: a negative flag means null and no value follows.
    int studentCardIdFlag = parcel.readInt();
    Integer studentCardId;
    if (studentCardIdFlag < 0) {
      studentCardId = null;
    } else {
      studentCardId = parcel.readInt();
    }
    studentOrderNew.student_card_id = studentCardId;
    studentOrderNew.price = (BigDecimal)parcel.readSerializable();
    studentOrderNew.need_allocation = parcel.readInt() == 1 ? true : false;
    int idFlag = parcel.readInt();
    Integer id;
    if (idFlag < 0) {
      id = null;
    } else {
      id = parcel.readInt();
    }
    studentOrderNew.id = id;
    int refundCountFlag = parcel.readInt();
    Integer refundCount;
    if (refundCountFlag < 0) {
      refundCount = null;
    } else {
      refundCount = parcel.readInt();
    }
    studentOrderNew.refund_count = refundCount;
    studentOrderNew.start_date = parcel.readString();
    studentOrderNew.amount = (BigDecimal)parcel.readSerializable();
    int buttonSize = parcel.readInt();
    HashSet buttonSet;
    if (buttonSize < 0) {
      buttonSet = null;
    } else {
      buttonSet = new HashSet<String>(buttonSize);
      for (int i = 0; i < buttonSize; i++) {
        buttonSet.add(parcel.readString());
      }
    }
    studentOrderNew.buttons = buttonSet;
    int createTimeFlag = parcel.readInt();
    Long createTime;
    if (createTimeFlag < 0) {
      createTime = null;
    } else {
      createTime = parcel.readLong();
    }
    studentOrderNew.create_time = createTime;
    studentOrderNew.method = parcel.readString();
    studentOrderNew.avl_lesson_count = parcel.readFloat();
    studentOrderNew.discount_value = (BigDecimal)parcel.readSerializable();
    studentOrderNew.in_arrear = parcel.readInt() == 1 ? true : false;
    studentOrderNew.discount_type = parcel.readString();
    studentOrderNew.card_type = com.telrera.manban.api.bean.base.CardType$$Parcelable.read(parcel, identityMap);
    studentOrderNew.finish_time = parcel.readString();
    int lessonCountFlag = parcel.readInt();
    Double lessonCount;
    if (lessonCountFlag < 0) {
      lessonCount = null;
    } else {
      lessonCount = parcel.readDouble();
    }
    studentOrderNew.lesson_count = lessonCount;
    studentOrderNew.expire_date = parcel.readString();
    studentOrderNew.paid_amount = (BigDecimal)parcel.readSerializable();
    int daysFlag = parcel.readInt();
    Integer days;
    if (daysFlag < 0) {
      days = null;
    } else {
      days = parcel.readInt();
    }
    studentOrderNew.days = days;
    int timeFlag = parcel.readInt();
    Long time;
    if (timeFlag < 0) {
      time = null;
    } else {
      time = parcel.readLong();
    }
    studentOrderNew.time = time;
    studentOrderNew.category = parcel.readString();
    int usedLessonCountFlag = parcel.readInt();
    Float usedLessonCount;
    if (usedLessonCountFlag < 0) {
      usedLessonCount = null;
    } else {
      usedLessonCount = parcel.readFloat();
    }
    studentOrderNew.used_lesson_count = usedLessonCount;
    studentOrderNew.status = parcel.readString();
    // The finished order is also stored under the key read from the parcel, so later
    // back-references in the same parcel return it.
    identityMap.put(identity, studentOrderNew);
    return studentOrderNew;
  }
}
