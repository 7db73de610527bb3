/*
 * Moves a Score through an Android Parcel with Parceler's identity tracking. The first time an
 * instance is seen, it is written in full under a new int key. The student is handed to
 * Student$$Parcelable with the same IdentityCollection, so both classes share one key numbering.
 * The CREATOR starts each top-level parcel with an empty collection, so keys mean nothing outside
 * the parcel they were written in.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Score; id, score, then student is the write and read order.
 */
public class Score$$Parcelable implements Parcelable, ParcelWrapper<Score> {

  private Score score;

  public Score$$Parcelable(Score score) {
    this.score = score;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Score$$Parcelable.write(score, parcel, flags, new IdentityCollection());
  }

  /**
   * Callers pass the one identityMap used for the whole parcel; a fresh map here would write a
   * repeated score in full again instead of as a key.
   */
  public static void write(Score score, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(score);
    // When getKey gives anything but -1, only the identity int is written and no fields follow it.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the key before any field goes out, so any nested write that meets this same
      // score again writes only the key.
      identity = identityMap.put(score);
      parcel.writeInt(identity);
      parcel.writeSerializable(score.id);
      parcel.writeSerializable(score.score);
      Student$$Parcelable.write(score.student, parcel, flags, identityMap);
    }
  }

  @Override
  public Score getParcel() {
    return score;
  }

  public static Score read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // When containsKey(identity) holds, no fields follow for this entry.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Score) identityMap.get(identity);
    }
    Score score = new Score();
    // The new score is stored under a reserved key before its fields are read; the entry under the
    // written identity is only set once all fields are read.
    int reservation = identityMap.reserve();
    identityMap.put(reservation, score);
    // These casts match what write sent, since id and score went out through writeSerializable in
    // this same order.
    score.id = (Integer) parcel.readSerializable();
    score.score = (BigDecimal) parcel.readSerializable();
    score.student = Student$$Parcelable.read(parcel, identityMap);
    identityMap.put(identity, score);
    return score;
  }

  public static final Parcelable.Creator<Score$$Parcelable> CREATOR = new Parcelable.Creator<Score$$Parcelable>() {
    @Override
    public Score$$Parcelable createFromParcel(Parcel parcel) {
      return new Score$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Score$$Parcelable[] newArray(int size) {
      return new Score$$Parcelable[size];
    }
  };
}
