/*
 * Turns a Staff and its nested items list into a Parcel and back. CREATOR and writeToParcel each
 * start a fresh IdentityCollection and call the static read and write. write stores an identity
 * int, then the fields in a fixed order, then the item count and each item through write itself,
 * so nested staff recurse with the same context. A Staff that appears more than once is written in
 * full once and afterwards only as its identity int, which read turns back into the same instance.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Staff$$Parcelable
  implements Parcelable, ParcelWrapper<Staff>
{
  public static final Parcelable.Creator<Staff$$Parcelable> CREATOR = new Parcelable.Creator<Staff$$Parcelable>()
  {
    public Staff$$Parcelable createFromParcel(Parcel parcel)
    {
      return new Staff$$Parcelable(Staff$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public Staff$$Parcelable[] newArray(int size)
    {
      return new Staff$$Parcelable[size];
    }
  };
  private Staff staff$$0;
  
  public Staff$$Parcelable(Staff staff)
  {
    this.staff$$0 = staff;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public Staff getParcel()
  {
    return this.staff$$0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.staff$$0, parcel, flags, new IdentityCollection());
  }
  
  public static Staff read(Parcel parcel, IdentityCollection ctx)
  {
    int identity = parcel.readInt();
    if (ctx.containsKey(identity))
    {
      if (ctx.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Staff)ctx.get(identity);
    }
    // The Staff is created and registered under the reserved key before its fields are read, so an
    // item that refers back to it resolves to this instance.
    int key = ctx.reserve();
    Staff staff = new Staff();
    ctx.put(key, staff);
    // A negative marker means null; otherwise a long follows, matching the -1 or 1 that write
    // stores.
    staff.create_time = (parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
    staff.logo_uri = parcel.readString();
    staff.mobile = parcel.readString();
    staff.total_user_count = parcel.readInt();
    staff.type = parcel.readString();
    staff.user_id = parcel.readInt();
    staff.org_id = parcel.readInt();
    staff.name = parcel.readString();
    staff.role_desc = parcel.readString();
    staff.id = parcel.readInt();
    staff.avatar_uri = parcel.readString();
    // The unactivated flag as written, where 1 means unactivated.
    staff.unactivated = parcel.readInt()==1;
    // A count of -1 restores a null list and 0 restores an empty list, so null and empty stay
    // distinct.
    int itemsSize = parcel.readInt();
    staff.items = itemsSize < 0 ? null : new ArrayList(itemsSize);
    if(itemsSize>=0){
      for(int i = 0;i<itemsSize;i++){
        // Each item is read with the same ctx, so shared or repeated staff across the tree resolve
        // to one object.
        staff.items.add(read(parcel, ctx));
      }
    }
    // Registering under the written identity lets later references in the parcel find this Staff.
    ctx.put(identity, staff);
    return staff;
  }
  
  public static void write(Staff staff, Parcel parcel, int flags, IdentityCollection ctx)
  {
    int identity = ctx.getKey(staff);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(ctx.put(staff));
      // A null create_time is written as the single int -1 with no long after it.
      if(staff.create_time == null){
        parcel.writeInt(-1);
      }else{
        parcel.writeInt(1);
        parcel.writeLong(staff.create_time);
      }
      parcel.writeString(staff.logo_uri);
      parcel.writeString(staff.mobile);
      parcel.writeInt(staff.total_user_count);
      parcel.writeString(staff.type);
      parcel.writeInt(staff.user_id);
      parcel.writeInt(staff.org_id);
      parcel.writeString(staff.name);
      parcel.writeString(staff.role_desc);
      parcel.writeInt(staff.id);
      parcel.writeString(staff.avatar_uri);
      parcel.writeInt(staff.unactivated ? 1 : 0);
      if(staff.items == null){
        parcel.writeInt(-1);
      }else{
        // read relies on this count to know how many items to read.
        parcel.writeInt(staff.items.size());
        for(Staff item: staff.items){
          write(item,parcel, flags, ctx);
        }
      }
    }
  }
}
