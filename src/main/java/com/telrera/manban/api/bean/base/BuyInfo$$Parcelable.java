/*
 * Wraps a BuyInfo so Android can pass it through a Parcel, writing and reading its fields in one
 * fixed order. The static write and read methods take an IdentityCollection from the caller, so
 * other wrappers can nest a BuyInfo in their own stream. writeToParcel and CREATOR each start a
 * fresh collection for a top-level BuyInfo. Each boxed field is preceded by a marker int: -1 for
 * null, or 1 followed by the value. read must consume the fields in exactly the order write emits
 * them.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BuyInfo$$Parcelable implements Parcelable, ParcelWrapper<BuyInfo> {

  /**
   * Instance returned by getParcel and serialized by writeToParcel.
   */
  private BuyInfo buyInfo;

  public BuyInfo$$Parcelable(BuyInfo buyInfo) {
    this.buyInfo = buyInfo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    BuyInfo$$Parcelable.write(buyInfo, parcel, flags, new IdentityCollection());
  }

  public static void write(BuyInfo info, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A key other than -1 means this same instance was already written earlier in the stream, so
    // only its key is emitted and read resolves it back to the shared object.
    int identity = identityMap.getKey(info);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // On first sighting, the instance is registered and its new key goes ahead of the fields;
      // read stores the result under that key.
      identity = identityMap.put(info);
      parcel.writeInt(identity);
      // Example: a duration of 30 writes 1 then 30; a null duration writes just -1, with no value
      // after it.
      if (info.duration == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(info.duration);
      }
      parcel.writeString(info.note);
      parcel.writeString(info.general_desc);
      parcel.writeString(info.full_title);
      parcel.writeInt(info.itemType);
      parcel.writeString(info.expire_date);
      // lesson_count is a primitive double, so it has no marker, unlike the boxed
      // used_lesson_count below.
      parcel.writeDouble(info.lesson_count);
      if (info.price == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(info.price);
      }
      parcel.writeInt(info.student_id);
      if (info.used_lesson_count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(info.used_lesson_count);
      }
      if (info.reg_id == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(info.reg_id);
      }
    }
  }

  @Override
  public BuyInfo getParcel() {
    return buyInfo;
  }

  public static BuyInfo read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key already in the map is either a finished object, which is returned as the same
    // instance, or one still being built, which signals a cycle and aborts.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (BuyInfo) identityMap.get(identity);
    }
    BuyInfo info = new BuyInfo();
    // The empty instance is registered under a reservation before its fields are read, so a nested
    // reference back to it during reading is caught as reserved.
    int reservation = identityMap.reserve();
    identityMap.put(reservation, info);
    Double price;
    // The marker is read first, and the value is read only when the marker is non-negative,
    // matching write's -1/1 scheme.
    info.duration = parcel.readInt()<0?null:parcel.readInt();
    info.note = parcel.readString();
    info.general_desc = parcel.readString();
    info.full_title = parcel.readString();
    info.itemType = parcel.readInt();
    info.expire_date = parcel.readString();
    info.lesson_count = parcel.readDouble();
    if (parcel.readInt()<0) {
      price = null;
    } else {
      price = parcel.readDouble();
    }
    info.price = price;
    info.student_id = parcel.readInt();
    // The conditional mixes null and readDouble, so the result is boxed to Double.
    info.used_lesson_count = parcel.readInt()<0?null:parcel.readDouble();
    info.reg_id = parcel.readInt()<0?null:parcel.readInt();
    // Storing the object under the key that write emitted lets later back-references in the same
    // stream return this instance.
    identityMap.put(identity, info);
    return info;
  }

  public static final Parcelable.Creator<BuyInfo$$Parcelable> CREATOR = new Parcelable.Creator<BuyInfo$$Parcelable>() {
    @Override
    public BuyInfo$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts a fresh identity map, so keys only have meaning within one
      // parcel.
      return new BuyInfo$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public BuyInfo$$Parcelable[] newArray(int size) {
      return new BuyInfo$$Parcelable[size];
    }
  };
}
