/*
 * Turns a WechatPayResult into an Android Parcel and back. Both directions start from an identity
 * key. The five nested parts are then handled in one fixed order (org, student_order, shareWXMini,
 * pre_order, shareWechatWork), each through its own wrapper with the shared identityMap. A repeat
 * of an object already handled in the same parcel is written as its key alone and read back as the
 * same instance.
 */
package com.telrera.manban.api.body;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WechatPayResult$$Parcelable
    implements Parcelable, ParcelWrapper<com.telrera.manban.api.body.WechatPayResult> {

  private com.telrera.manban.api.body.WechatPayResult wechatPayResult;

  public WechatPayResult$$Parcelable(com.telrera.manban.api.body.WechatPayResult wechatPayResult) {
    this.wechatPayResult = wechatPayResult;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh IdentityCollection limits shared-object detection to this one parcel.
    write(wechatPayResult, parcel, flags, new IdentityCollection());
  }

  public static void write(
      com.telrera.manban.api.body.WechatPayResult wechatPayResult,
      Parcel parcel,
      int flags,
      IdentityCollection identityMap) {
    int identity = identityMap.getKey(wechatPayResult);
    if (identity != -1) {
      // Already written in this parcel, so only its key is emitted and no fields follow.
      parcel.writeInt(identity);
    } else {
      identity = identityMap.put(wechatPayResult);
      parcel.writeInt(identity);
      // Field order here must match the order read consumes them in; swapping two lines misaligns
      // every following part.
      com.telrera.manban.api.bean.base.Org$$Parcelable.write(wechatPayResult.org, parcel, flags, identityMap);
      com.telrera.manban.api.body.student_order.StudentOrder$$Parcelable.write(wechatPayResult.student_order, parcel, flags, identityMap);
      com.telrera.manban.api.bean.base.ShareWxMiniInfo$$Parcelable.write(wechatPayResult.shareWXMini, parcel, flags, identityMap);
      com.telrera.manban.api.bean.PreOrder$$Parcelable.write(wechatPayResult.pre_order, parcel, flags, identityMap);
      com.telrera.manban.api.bean.base.ShareWechatWork$$Parcelable.write(wechatPayResult.shareWechatWork, parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    // 0 means the content holds no file descriptors.
    return 0;
  }

  @Override
  public com.telrera.manban.api.body.WechatPayResult getParcel() {
    return wechatPayResult;
  }

  public static final Parcelable.Creator<WechatPayResult$$Parcelable> CREATOR = new Parcelable.Creator<WechatPayResult$$Parcelable>() {

    @Override
    public com.telrera.manban.api.body.WechatPayResult$$Parcelable createFromParcel(Parcel parcel) {
      // Reading also starts from an empty map, mirroring writeToParcel.
      return new com.telrera.manban.api.body.WechatPayResult$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.telrera.manban.api.body.WechatPayResult$$Parcelable[] newArray(int size) {
      return new com.telrera.manban.api.body.WechatPayResult$$Parcelable[size];
    }
  };

  public static com.telrera.manban.api.body.WechatPayResult read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // The key exists but is still only reserved, meaning its object is unfinished, so the loop
      // cannot be resolved and reading aborts with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // Seen before: return the instance already rebuilt.
      return (com.telrera.manban.api.body.WechatPayResult) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    com.telrera.manban.api.body.WechatPayResult wechatPayResult = new com.telrera.manban.api.body.WechatPayResult();
    // The empty result is registered in the reserved slot before its parts are read, so nested
    // parts that point back to it get this object.
    identityMap.put(reservation, wechatPayResult);
    com.telrera.manban.api.bean.base.Org org = com.telrera.manban.api.bean.base.Org$$Parcelable.read(parcel, identityMap);
    wechatPayResult.org = org;
    com.telrera.manban.api.body.student_order.StudentOrder studentOrder = com.telrera.manban.api.body.student_order.StudentOrder$$Parcelable.read(parcel, identityMap);
    wechatPayResult.student_order = studentOrder;
    com.telrera.manban.api.bean.base.ShareWxMiniInfo shareWxMiniInfo = com.telrera.manban.api.bean.base.ShareWxMiniInfo$$Parcelable.read(parcel, identityMap);
    wechatPayResult.shareWXMini = shareWxMiniInfo;
    com.telrera.manban.api.bean.PreOrder preOrder = com.telrera.manban.api.bean.PreOrder$$Parcelable.read(parcel, identityMap);
    wechatPayResult.pre_order = preOrder;
    com.telrera.manban.api.bean.base.ShareWechatWork shareWechatWork = com.telrera.manban.api.bean.base.ShareWechatWork$$Parcelable.read(parcel, identityMap);
    wechatPayResult.shareWechatWork = shareWechatWork;
    // It is also stored under the parcel's own key, for later back-references.
    identityMap.put(identity, wechatPayResult);
    return wechatPayResult;
  }
}
