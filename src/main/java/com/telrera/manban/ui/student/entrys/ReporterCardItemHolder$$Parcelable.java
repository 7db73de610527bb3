/*
 * Carries a ReporterCardItemHolder through an Android Parcel. write emits an identity id and, the
 * first time the holder is seen in the IdentityCollection, its three strings followed by the
 * nested CreateStuCard through CreateStuCard$$Parcelable, sharing the same collection. read
 * consumes these values in exactly that order. A holder met twice in one write is written as its
 * id alone. CREATOR and writeToParcel each begin with a new IdentityCollection.
 */
package com.telrera.manban.ui.student.entrys;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.body.student_order.CreateStuCard$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReporterCardItemHolder$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.ui.student.entrys.ReporterCardItemHolder> {
  public static final Parcelable.Creator<com.telrera.manban.ui.student.entrys.ReporterCardItemHolder$$Parcelable> CREATOR = new Parcelable.Creator<com.telrera.manban.ui.student.entrys.ReporterCardItemHolder$$Parcelable>() {
    @Override
    public com.telrera.manban.ui.student.entrys.ReporterCardItemHolder$$Parcelable createFromParcel(Parcel parcel) {
      return new com.telrera.manban.ui.student.entrys.ReporterCardItemHolder$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.telrera.manban.ui.student.entrys.ReporterCardItemHolder$$Parcelable[] newArray(int size) {
      return new com.telrera.manban.ui.student.entrys.ReporterCardItemHolder$$Parcelable[size];
    }
  };
  private com.telrera.manban.ui.student.entrys.ReporterCardItemHolder reporterCardItemHolder;

  public ReporterCardItemHolder$$Parcelable(com.telrera.manban.ui.student.entrys.ReporterCardItemHolder holder) {
    reporterCardItemHolder = holder;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(reporterCardItemHolder, parcel, flags, new IdentityCollection());
  }

  /**
   * If getKey returns something other than -1, the holder was already written, so only its id is
   * emitted and read hands back the instance it rebuilt earlier.
   */
  public static void write(com.telrera.manban.ui.student.entrys.ReporterCardItemHolder holder, Parcel parcel, int flags, IdentityCollection identityMap) {
    int id = identityMap.getKey(holder);
    if (id != -1) {
      parcel.writeInt(id);
      return;
    }
    parcel.writeInt(identityMap.put(holder));
    parcel.writeString(holder.cardName);
    parcel.writeString(holder.category);
    parcel.writeString(holder.type);
    // The same identityMap is passed on, so the nested card shares this parcel's id space. The
    // card comes after the strings, and read must keep that order.
    com.telrera.manban.api.body.student_order.CreateStuCard$$Parcelable.write(holder.createStuCard, parcel, flags, identityMap);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.telrera.manban.ui.student.entrys.ReporterCardItemHolder getParcel() {
    return reporterCardItemHolder;
  }

  /**
   * Throws ParcelerRuntimeException when the id is still only reserved, meaning the object is
   * being read during its own construction.
   */
  public static com.telrera.manban.ui.student.entrys.ReporterCardItemHolder read(Parcel parcel, IdentityCollection identityMap) {
    int id = parcel.readInt();
    if (identityMap.containsKey(id)){
      if(identityMap.isReserved(id)){
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.telrera.manban.ui.student.entrys.ReporterCardItemHolder) identityMap.get(id);
    }
    // The holder is stored under a reservation before its fields are read. The written id is bound
    // only after all fields, including the card, have been read.
    int reservation = identityMap.reserve();
    com.telrera.manban.ui.student.entrys.ReporterCardItemHolder holder = new com.telrera.manban.ui.student.entrys.ReporterCardItemHolder();
    identityMap.put(reservation, holder);
    holder.cardName = parcel.readString();
    holder.category = parcel.readString();
    holder.type = parcel.readString();
    holder.createStuCard = com.telrera.manban.api.body.student_order.CreateStuCard$$Parcelable.read(parcel, identityMap);
    identityMap.put(id, holder);
    return holder;
  }
}
