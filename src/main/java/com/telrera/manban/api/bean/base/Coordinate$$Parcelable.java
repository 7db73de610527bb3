/*
 * Passes a Coordinate through an Android Parcel. After an identity key, it writes x as a string
 * and y as a serialized BigDecimal. The static write and read methods share an IdentityCollection
 * with any enclosing wrapper, so a repeated instance is written once and then referenced by its
 * key.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Coordinate$$Parcelable implements Parcelable, ParcelWrapper<Coordinate> {

  private Coordinate coordinate;

  public Coordinate$$Parcelable(Coordinate coordinate) {
    this.coordinate = coordinate;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Coordinate$$Parcelable.write(coordinate, parcel, flags, new IdentityCollection());
  }

  public static void write(Coordinate coordinate, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(coordinate);
    // A known instance is emitted as its key only, and read returns the same object for that key.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      identity = identityMap.put(coordinate);
      parcel.writeInt(identity);
      parcel.writeString(coordinate.x);
      // y goes through Java serialization and read casts it back to BigDecimal, so read must take
      // x and then y in this same order.
      parcel.writeSerializable(coordinate.y);
    }
  }

  @Override
  public Coordinate getParcel() {
    return coordinate;
  }

  public static Coordinate read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Coordinate) identityMap.get(identity);
    }
    Coordinate coordinate = new Coordinate();
    // The coordinate is reserved before its fields are read, so a cycle back to it is detected
    // rather than followed.
    int reservation = identityMap.reserve();
    identityMap.put(reservation, coordinate);
    coordinate.x = parcel.readString();
    coordinate.y = (BigDecimal)parcel.readSerializable();
    // The finished object is stored under the written key, so later back-references resolve to it.
    identityMap.put(identity, coordinate);
    return coordinate;
  }

  public static final Parcelable.Creator<Coordinate$$Parcelable> CREATOR = new Parcelable.Creator<Coordinate$$Parcelable>() {
    @Override
    public Coordinate$$Parcelable createFromParcel(Parcel parcel) {
      return new Coordinate$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Coordinate$$Parcelable[] newArray(int size) {
      return new Coordinate$$Parcelable[size];
    }
  };
}
