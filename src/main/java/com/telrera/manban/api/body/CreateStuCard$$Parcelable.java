/*
 * Serializes a CreateStuCard into an Android Parcel and rebuilds it, wrapping the bean so it can
 * travel as a Parcelable. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and call the static write or read. Those two walk the same fields in the same
 * fixed order, and nested Attachment and Achievement values go through their own read and write
 * with the shared IdentityCollection. Nullable boxed numbers and lists are prefixed with an int
 * marker, so read must consume exactly what write produced, field by field.
 */
package com.telrera.manban.api.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.Achievement$$Parcelable;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel implementation for {@link CreateStuCard}
 * The following interfaces have been found:
 *    - {@link Parcelable}
 *    - {@link ParcelWrapper}
 */
public class CreateStuCard$$Parcelable implements Parcelable, ParcelWrapper<CreateStuCard> {
  /**
   * The wrapped bean. It is set only by the constructor and used by writeToParcel and getParcel.
   */
  private CreateStuCard createStuCard$$2;
  /**
   * Android finds this creator through the public static field named CREATOR when unmarshalling
   * the class, so its name and modifiers must stay as they are.
   */
  @SuppressWarnings("unused")
  public static final Parcelable.Creator<CreateStuCard$$Parcelable> CREATOR
      = new Parcelable.Creator<CreateStuCard$$Parcelable>() {
    @Override
    public CreateStuCard$$Parcelable createFromParcel(Parcel parcel) {
      // Each call creates a new IdentityCollection, the same way writeToParcel does for writing.
      return new CreateStuCard$$Parcelable(read(parcel, new IdentityCollection()));
    }

    // Returns an array of the requested length with every slot null, as the Parcelable.Creator
    // contract asks.
    @Override
    public CreateStuCard$$Parcelable[] newArray(int size) {
      return new CreateStuCard$$Parcelable[size];
    }
  };

  /**
   * Stores the given reference as is, with no copy and no null check.
   */
  public CreateStuCard$$Parcelable( CreateStuCard createCardR) {
    createStuCard$$2 = createCardR;
  }

  /**
   * Rebuilds one CreateStuCard from the current parcel position. The first int is the object id,
   * and the fields follow in the exact order write emits them. Adding, removing or reordering a
   * field must be done in both methods at once, or every later value is read from the wrong
   * offset.
   */
  public static CreateStuCard read(Parcel parcel$2,  IdentityCollection parcelExt) {
    int id;
    id = parcel$2.readInt();
    // When parcelExt.containsKey(id) holds, no fields are read here and the object from parcelExt.get(id) is
    // returned instead. This matches write, which emits the id alone when parcelExt$1.getKey does not
    // return -1.
    if (parcelExt.containsKey(id)) {
      // An id that is still only reserved belongs to an object whose fields are still being read
      // further up the call chain, so reading stops with ParcelerRuntimeException.
      if (parcelExt.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CreateStuCard) parcelExt.get(id);
    }
    // The new instance goes into parcelExt under a reserved key before any field is read. Once all
    // fields are in place, it is stored again under the id taken from the parcel.
    int reservation = parcelExt.reserve();
    CreateStuCard result = new CreateStuCard( );
    parcelExt.put(reservation, result);
    // count$4 is reused as the marker for every nullable boxed field below.
    int count$4;
    result.note = parcel$2.readString();
    {
      int count$3 = parcel$2.readInt();
      List<Attachment> list$8;
      // A negative count, which write emits as -1 for a null list, gives null. A count of 0 gives
      // an empty list, so null and empty come back as different values.
      if (count$3 < 0) {
        list$8 = null;
      } else {
        list$8 = new ArrayList<>(count$3);
        for (int i$4 = 0; i$4 < count$3; i$4++) {
          Attachment item$5;
          // Each element is read with the same parcelExt, so ids stay shared across the whole
          // object tree.
          item$5 = Attachment$$Parcelable.read(parcel$2, parcelExt);
          list$8.add(item$5);
        }
      }
      result.attachments = list$8;
    }
    result.achievement = Achievement$$Parcelable.read(parcel$2, parcelExt);
    // Before each boxed number comes a marker: a negative marker means null and nothing else
    // follows, otherwise the value follows. Example: student_id 42 arrives as 1 then 42 and is
    // read back as 42, while null arrives as -1 alone.
    count$4 = parcel$2.readInt();
    Integer int$2;
    if (count$4 < 0) {
      int$2 = null;
    } else {
      int$2 = parcel$2.readInt();
    }
    result.student_id = int$2;
    // The BigDecimal comes back through Java serialization and is cast. The cast holds only while
    // write sends discount_value at this position.
    result.discount_value = (BigDecimal) parcel$2.readSerializable();
    result.discount_type = parcel$2.readString();
    count$4 = parcel$2.readInt();
    Integer int$4;
    if (count$4 < 0) {
      int$4 = null;
    } else {
      int$4 = parcel$2.readInt();
    }
    result.student_card_id = int$4;
    count$4 = parcel$2.readInt();
    Integer int$5;
    if (count$4 < 0) {
      int$5 = null;
    } else {
      int$5 = parcel$2.readInt();
    }
    result.card_type_id = int$5;
    count$4 = parcel$2.readInt();
    // Float fields pair readFloat with writeFloat in write. Using a different width on one side
    // would shift every following read.
    Float float$2;
    if (count$4 < 0) {
      float$2 = null;
    } else {
      float$2 = parcel$2.readFloat();
    }
    result.lesson_count = float$2;
    result.expire_date = parcel$2.readString();
    count$4 = parcel$2.readInt();
    Integer int$6;
    if (count$4 < 0) {
      int$6 = null;
    } else {
      int$6 = parcel$2.readInt();
    }
    result.stream_id = int$6;
    count$4 = parcel$2.readInt();
    Integer int$7;
    if (count$4 < 0) {
      int$7 = null;
    } else {
      int$7 = parcel$2.readInt();
    }
    result.org_id = int$7;
    count$4 = parcel$2.readInt();
    Double double$3;
    if (count$4 < 0) {
      double$3 = null;
    } else {
      double$3 = parcel$2.readDouble();
    }
    result.price = double$3;
    count$4 = parcel$2.readInt();
    Integer int$8;
    if (count$4 < 0) {
      int$8 = null;
    } else {
      int$8 = parcel$2.readInt();
    }
    result.days = int$8;
    count$4 = parcel$2.readInt();
    Integer int$9;
    if (count$4 < 0) {
      int$9 = null;
    } else {
      int$9 = parcel$2.readInt();
    }
    result.order_id = int$9;
    count$4 = parcel$2.readInt();
    Float float$3;
    if (count$4 < 0) {
      float$3 = null;
    } else {
      float$3 = parcel$2.readFloat();
    }
    result.used_lesson_count = float$3;
    result.start_date = parcel$2.readString();
    // Stores the finished object under the id from the stream, so later references to that id in
    // the same parcel return this instance.
    parcelExt.put(id, result);
    return result;
  }

  /**
   * Writes either the int from parcelExt$1.getKey alone, when it is not -1, or the int from
   * parcelExt$1.put followed by all fields. Nested beans get the same parcelExt$1 and flags.
   */
  public static void write(CreateStuCard createCardXSkipForShackleScan, Parcel parcel$3, int flags, IdentityCollection parcelExt$1) {
    // getKey gives -1 for an object not yet seen in parcelExt$1. Any other value means the object
    // was already written, and only its id is needed.
    int id = parcelExt$1.getKey(createCardXSkipForShackleScan);
    if (id != -1) {
      parcel$3.writeInt(id);
    } else {
      // put registers the object and returns its new key. That key is written first and becomes
      // the id that read takes before the fields.
      parcel$3.writeInt(parcelExt$1.put(createCardXSkipForShackleScan));
      parcel$3.writeString(createCardXSkipForShackleScan.note);
      // A null list writes -1. Otherwise the size comes before the elements, so an empty list
      // writes 0 and nothing else.
      if (createCardXSkipForShackleScan.attachments == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(createCardXSkipForShackleScan.attachments.size());
        for ( Attachment attachmentApShackle : createCardXSkipForShackleScan.attachments ) {
          Attachment$$Parcelable.write(attachmentApShackle, parcel$3, flags, parcelExt$1);
        }
      }
      Achievement$$Parcelable.write(createCardXSkipForShackleScan.achievement, parcel$3, flags, parcelExt$1);
      // A null number writes -1, and any other value writes 1 followed by the unboxed value. read
      // treats any negative marker as null.
      if (createCardXSkipForShackleScan.student_id == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeInt(createCardXSkipForShackleScan.student_id);
      }
      // discount_value is written through Java serialization, which BigDecimal supports as a
      // Serializable type.
      parcel$3.writeSerializable(createCardXSkipForShackleScan.discount_value);
      parcel$3.writeString(createCardXSkipForShackleScan.discount_type);
      if (createCardXSkipForShackleScan.student_card_id == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeInt(createCardXSkipForShackleScan.student_card_id);
      }
      if (createCardXSkipForShackleScan.card_type_id == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeInt(createCardXSkipForShackleScan.card_type_id);
      }
      if (createCardXSkipForShackleScan.lesson_count == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeFloat(createCardXSkipForShackleScan.lesson_count);
      }
      parcel$3.writeString(createCardXSkipForShackleScan.expire_date);
      if (createCardXSkipForShackleScan.stream_id == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeInt(createCardXSkipForShackleScan.stream_id);
      }
      if (createCardXSkipForShackleScan.org_id == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeInt(createCardXSkipForShackleScan.org_id);
      }
      if (createCardXSkipForShackleScan.price == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeDouble(createCardXSkipForShackleScan.price);
      }
      if (createCardXSkipForShackleScan.days == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeInt(createCardXSkipForShackleScan.days);
      }
      if (createCardXSkipForShackleScan.order_id == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeInt(createCardXSkipForShackleScan.order_id);
      }
      if (createCardXSkipForShackleScan.used_lesson_count == null) {
        parcel$3.writeInt(-1);
      } else {
        parcel$3.writeInt(1);
        parcel$3.writeFloat(createCardXSkipForShackleScan.used_lesson_count);
      }
      parcel$3.writeString(createCardXSkipForShackleScan.start_date);
    }
  }

  /**
   * The flags value i$2 is passed unchanged to write and on to every nested write.
   */
  @Override
  public void writeToParcel(Parcel parcel$4, int i$2) {
    // A new IdentityCollection for every top-level write.
    write(createStuCard$$2, parcel$4, i$2, new IdentityCollection());
  }

  /**
   * Returning 0 declares that the marshalled form holds no special objects such as file
   * descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns the same reference given to the constructor, or the one rebuilt by createFromParcel.
   */
  @Override
  public CreateStuCard getParcel() {
    return createStuCard$$2;
  }
}
