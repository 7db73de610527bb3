/*
 * Moves a StreamsDetail through an Android Parcel by writing each field in one fixed order and
 * reading them back in that same order, so a change to one side must be matched on the other.
 * Lists are written as a size followed by their items, with -1 standing for a null list. Nested
 * Student, Segment and StudentCard values go through their own static read and write with the same
 * IdentityCollection. An object shared between fields is therefore written once and comes back as
 * one shared instance.
 */
package com.telrera.manban.api.bean;

import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Student$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StreamsDetail$$Parcelable implements Parcelable, ParcelWrapper<StreamsDetail> {

  private StreamsDetail wrapped;

  public StreamsDetail$$Parcelable(StreamsDetail wrapped) {
    this.wrapped = wrapped;
  }

  @Override public StreamsDetail getParcel() {
    return wrapped;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(android.os.Parcel out, int flags) {
    // A new IdentityCollection per parcel keeps tokens from leaking between separate writes.
    StreamsDetail$$Parcelable.write(wrapped, out, flags, new IdentityCollection());
  }

  public static final Creator<StreamsDetail$$Parcelable> CREATOR = new Creator<StreamsDetail$$Parcelable>() {
    public StreamsDetail$$Parcelable createFromParcel(android.os.Parcel in) {
      return new StreamsDetail$$Parcelable(StreamsDetail$$Parcelable.read(in, new IdentityCollection()));
    }

    public StreamsDetail$$Parcelable[] newArray(int size) {
      return new StreamsDetail$$Parcelable[size];
    }
  };

  /**
   * A known token returns the instance already built, and a reserved one throws because that
   * object is only partly read. Otherwise fields are read in exactly the order write puts them.
   */
  public static StreamsDetail read(android.os.Parcel parcel, IdentityCollection context) {
    int token = parcel.readInt();
    if (context.containsKey(token)) {
      if (context.isReserved(token)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StreamsDetail) context.get(token);
    }
    // The empty instance is stored under the reserved id before any nested read, so nested values
    // are read with the reservation already held.
    int mId = context.reserve();
    StreamsDetail instance = new StreamsDetail();
    context.put(mId, instance);
    instance.total_used_count = parcel.readFloat();
    java.util.ArrayList<java.lang.String> top_menus$$0;
    // The size decides the shape: -1 gives a null list, 0 gives an empty list, and 2 reads two
    // strings into a list of capacity 2.
    int list$$0 = parcel.readInt();
    if (list$$0 < 0) {
      top_menus$$0 = null;
    } else {
      top_menus$$0 = new java.util.ArrayList<java.lang.String>(list$$0);
      for (int collectionItem$$0 = 0; collectionItem$$0 < list$$0; collectionItem$$0++) {
        top_menus$$0.add(parcel.readString());
      }
    }
    instance.top_menus = top_menus$$0;
    java.util.List buttons$$0;
    int list$$1 = parcel.readInt();
    if (list$$1 < 0) {
      buttons$$0 = null;
    } else {
      buttons$$0 = new java.util.ArrayList<java.lang.String>(list$$1);
      for (int collectionItem$$1 = 0; collectionItem$$1 < list$$1; collectionItem$$1++) {
        buttons$$0.add(parcel.readString());
      }
    }
    instance.buttons = buttons$$0;
    // The Student read takes its own token from the stream and may return an instance already read
    // in this context.
    instance.student = Student$$Parcelable.read(parcel, context);
    java.util.List segs$$0;
    int list$$2 = parcel.readInt();
    if (list$$2 < 0) {
      segs$$0 = null;
    } else {
      segs$$0 = new java.util.ArrayList<com.telrera.manban.api.bean.Segment>(list$$2);
      for (int collectionItem$$2 = 0; collectionItem$$2 < list$$2; collectionItem$$2++) {
        // Each segment goes through Segment's reader with the shared context, so a segment already
        // seen comes back as the same object.
        segs$$0.add(Segment$$Parcelable.read(parcel, context));
      }
    }
    instance.segs = segs$$0;
    instance.student_card = StudentCard$$Parcelable.read(parcel, context);
    // The boolean is stored as an int, and only 1 reads as true.
    instance.other_org_class = parcel.readInt() == 1;
    instance.ask_for_leave_count = parcel.readInt();
    instance.use_type = parcel.readString();
    instance.sign_count = parcel.readInt();
    instance.stream_id = parcel.readInt();
    instance.card_remain = parcel.readString();
    instance.remain_desc = parcel.readString();
    instance.absent_count = parcel.readInt();
    // The finished instance is stored under the stream's token so later back-references to it
    // resolve.
    context.put(token, instance);
    return instance;
  }

  /**
   * Writes a new token and then the fields, or only the existing token if this object was already
   * written in this context.
   */
  public static void write(StreamsDetail streamsDetail, android.os.Parcel parcel, int flags, IdentityCollection context) {
    int token = context.getKey(streamsDetail);
    if (token != -1) {
      parcel.writeInt(token);
      return;
    }
    parcel.writeInt(context.put(streamsDetail));
    // The float comes first, so read must begin with readFloat right after the token.
    parcel.writeFloat(streamsDetail.total_used_count);
    // A null list is written as -1 rather than a size, which read turns back into null.
    if (streamsDetail.top_menus == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(streamsDetail.top_menus.size());
      for (java.lang.String stringItem$$0 : streamsDetail.top_menus) {
        parcel.writeString(stringItem$$0);
      }
    }
    if (streamsDetail.buttons == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(streamsDetail.buttons.size());
      for (java.lang.String stringItem$$1 : streamsDetail.buttons) {
        parcel.writeString(stringItem$$1);
      }
    }
    // Nested writes share this context and may emit only a token for repeated objects.
    Student$$Parcelable.write(streamsDetail.student, parcel, flags, context);
    if (streamsDetail.segs == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(streamsDetail.segs.size());
      for (com.telrera.manban.api.bean.Segment segmentItem$$0 : streamsDetail.segs) {
        Segment$$Parcelable.write(segmentItem$$0, parcel, flags, context);
      }
    }
    StudentCard$$Parcelable.write(streamsDetail.student_card, parcel, flags, context);
    // Writes 1 or 0 to match the == 1 test on the read side.
    parcel.writeInt(streamsDetail.other_org_class ? 1 : 0);
    parcel.writeInt(streamsDetail.ask_for_leave_count);
    parcel.writeString(streamsDetail.use_type);
    parcel.writeInt(streamsDetail.sign_count);
    parcel.writeInt(streamsDetail.stream_id);
    parcel.writeString(streamsDetail.card_remain);
    parcel.writeString(streamsDetail.remain_desc);
    parcel.writeInt(streamsDetail.absent_count);
  }
}
