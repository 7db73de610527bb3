/*
 * Turns a Spec into a Parcel and back, and wraps it as a Parcelable. CREATOR calls read and
 * writeToParcel calls write, and each starts a fresh IdentityCollection, so identities only apply
 * within one parcel. write puts an identity int first and then every field in a fixed order. read
 * must consume them in exactly that order, so a field added to one side must go at the same
 * position in the other. Nullable Integer fields are preceded by a marker int: -1 for null, 1 when
 * a value follows.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Spec$$Parcelable
  implements Parcelable, ParcelWrapper<Spec>
{
  /**
   * The platform uses this to rebuild the wrapper, and read does the actual field decoding.
   */
  public static final Parcelable.Creator<Spec$$Parcelable> CREATOR = new Parcelable.Creator<Spec$$Parcelable>()
  {
    public Spec$$Parcelable createFromParcel(Parcel parcel)
    {
      return new Spec$$Parcelable(Spec$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public Spec$$Parcelable[] newArray(int size)
    {
      return new Spec$$Parcelable[size];
    }
  };
  /**
   * The wrapped Spec, returned by getParcel and flattened by writeToParcel.
   */
  private Spec spec$$0;
  
  public Spec$$Parcelable(Spec spec)
  {
    this.spec$$0 = spec;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public Spec getParcel()
  {
    return this.spec$$0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.spec$$0, parcel, flags, new IdentityCollection());
  }
  
  public static Spec read(Parcel parcel, IdentityCollection ctx)
  {
    int identity = parcel.readInt();
    // An identity already in ctx means this Spec was read earlier in the same parcel, so the
    // stored instance is returned and shared references stay shared.
    if (ctx.containsKey(identity))
    {
      // A reserved but unfilled identity means the Spec is referenced while its own fields are
      // still being read; read stops with an exception instead of looping.
      if (ctx.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Spec)ctx.get(identity);
    }
    // The slot is reserved before any field is read so that the check above can catch a nested
    // reference back to this Spec.
    int key = ctx.reserve();
    // BigDecimal values travel as Serializable, so they come back as the same type and scale that
    // write stored.
    BigDecimal class_hour = (BigDecimal)parcel.readSerializable();
    BigDecimal price = (BigDecimal)parcel.readSerializable();
    BigDecimal yuan = (BigDecimal)parcel.readSerializable();
    BigDecimal free_count = (BigDecimal)parcel.readSerializable();
    String expire_date = parcel.readString();
    Integer expire_days;
    // With expire_days 30, write stored 1 and then 30, and this reads the 1 as the marker and then
    // 30 as the value.
    if (parcel.readInt() < 0) {
      expire_days = null;
    } else {
      expire_days = Integer.valueOf(parcel.readInt());
    }
    Integer days;
    if (parcel.readInt() < 0) {
      days = null;
    } else {
      days = Integer.valueOf(parcel.readInt());
    }
    String desc = parcel.readString();
    boolean is_custom = parcel.readInt() == 1;
    Spec spec = new Spec(class_hour, price, yuan, free_count, expire_date, expire_days, days, desc, is_custom);
    ctx.put(key, spec);
    // These two fields are not constructor parameters, so they are set after construction; write
    // stores them last, matching this order.
    spec.free_ask_for_leave_count = (parcel.readInt() < 0 ? null : parcel.readInt());
    spec.is_upgrade = (parcel.readInt() == 1);
    ctx.put(identity, spec);
    return spec;
  }
  
  public static void write(Spec spec, Parcel parcel, int flags, IdentityCollection ctx)
  {
    int identity = ctx.getKey(spec);
    // When ctx.getKey gives anything but -1, only that int is written and no fields follow. read must
    // then stop after the first int.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // ctx.put assigns a new identity, which read later registers with ctx.put(identity, spec).
      parcel.writeInt(ctx.put(spec));
      parcel.writeSerializable(spec.class_hour);
      parcel.writeSerializable(spec.price);
      parcel.writeSerializable(spec.yuan);
      parcel.writeSerializable(spec.free_count);
      parcel.writeString(spec.expire_date);
      if (spec.expire_days == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(spec.expire_days.intValue());
      }
      if (spec.days == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(spec.days.intValue());
      }
      parcel.writeString(spec.desc);
      parcel.writeInt(spec.is_custom ? 1 : 0);
      if (spec.free_ask_for_leave_count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(spec.free_ask_for_leave_count.intValue());
      }
      parcel.writeInt(spec.is_upgrade ? 1 : 0);
    }
  }
}
