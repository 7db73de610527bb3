/*
 * Carries a SundryDetail through an Android Parcel. After the identity id, the nested Sundry is
 * written through Sundry$$Parcelable with the same IdentityCollection. The menu follows as a count
 * and its strings. read restores a detail by taking back exactly the values write put, and an id
 * seen before returns the already rebuilt instance. CREATOR and writeToParcel start from a new
 * IdentityCollection.
 */
package com.telrera.manban.ui.student.entrys;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SundryDetail$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.ui.student.entrys.SundryDetail> {
  public static final Parcelable.Creator<com.telrera.manban.ui.student.entrys.SundryDetail$$Parcelable> CREATOR = new Parcelable.Creator<com.telrera.manban.ui.student.entrys.SundryDetail$$Parcelable>() {
    @Override
    public com.telrera.manban.ui.student.entrys.SundryDetail$$Parcelable createFromParcel(Parcel parcel) {
      return new com.telrera.manban.ui.student.entrys.SundryDetail$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.telrera.manban.ui.student.entrys.SundryDetail$$Parcelable[] newArray(int size) {
      return new com.telrera.manban.ui.student.entrys.SundryDetail$$Parcelable[size];
    }
  };
  private com.telrera.manban.ui.student.entrys.SundryDetail sundryDetail;

  public SundryDetail$$Parcelable(com.telrera.manban.ui.student.entrys.SundryDetail detail) {
    sundryDetail = detail;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(sundryDetail, parcel, flags, new IdentityCollection());
  }

  /**
   * The identity id, then sundry and menu, in the order read takes them back.
   */
  public static void write(com.telrera.manban.ui.student.entrys.SundryDetail detail, Parcel parcel, int flags, IdentityCollection identityMap) {
    int id = identityMap.getKey(detail);
    if (id != -1) {
      parcel.writeInt(id);
      return;
    }
    parcel.writeInt(identityMap.put(detail));
    com.telrera.manban.api.bean.Sundry$$Parcelable.write(detail.sundry, parcel, flags, identityMap);
    // A null menu is written as the count -1. An empty list writes 0, so read can tell the two
    // apart.
    if (detail.menu == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(detail.menu.size());
      for (String item : detail.menu) {
        parcel.writeString(item);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.telrera.manban.ui.student.entrys.SundryDetail getParcel() {
    return sundryDetail;
  }

  /**
   * A known id returns the stored instance, unless it is only reserved, in which case it throws.
   */
  public static com.telrera.manban.ui.student.entrys.SundryDetail read(Parcel parcel, IdentityCollection identityMap) {
    int id = parcel.readInt();
    if (identityMap.containsKey(id)){
      if(identityMap.isReserved(id)){
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.telrera.manban.ui.student.entrys.SundryDetail) identityMap.get(id);
    }
    int reservation = identityMap.reserve();
    com.telrera.manban.ui.student.entrys.SundryDetail detail = new com.telrera.manban.ui.student.entrys.SundryDetail();
    identityMap.put(reservation, detail);
    // The written id is bound before sundry is read, so a nested read that meets this id finds
    // this detail already in the map.
    identityMap.put(id, detail);
    detail.sundry = com.telrera.manban.api.bean.Sundry$$Parcelable.read(parcel, identityMap);
    // A count of -1 leaves menu null. A count of 0 gives an empty ArrayList. For example, a count
    // of 2 reads the next two strings in order.
    int count = parcel.readInt();
    if (count >= 0) {
      detail.menu = new java.util.ArrayList<>(count);
      for (int i = 0; i < count; i++) {
        detail.menu.add(parcel.readString());
      }
    }
    return detail;
  }
}
