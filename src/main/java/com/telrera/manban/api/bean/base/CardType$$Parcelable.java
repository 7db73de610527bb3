/*
 * Carries a CardType across Android Parcels by streaming its fields in a fixed order. For the list
 * fields it recurses into the nested Spec, Org, LearningStation and Course wrappers. All nested
 * writes and reads share one IdentityCollection, so an object that appears more than once in the
 * graph is written once and afterwards emitted only as its key. Nullable Booleans use a -1/1
 * presence marker followed by 1 or 0, and lists use -1 for null or else their size followed by
 * each element. read must mirror write field by field; the transient isSel and checked flags are
 * not written, so they come back false.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CardType$$Parcelable implements Parcelable, ParcelWrapper<CardType> {

  /**
   * Instance returned by getParcel; writeToParcel serializes it with a new identity map.
   */
  private CardType cardType;

  public CardType$$Parcelable(CardType cardType) {
    this.cardType = cardType;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    CardType$$Parcelable.write(cardType, parcel, flags, new IdentityCollection());
  }

  public static void write(CardType type, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A key of -1 means the card type has not been seen in this stream; any other key is written
    // alone as a back-reference.
    int identity = identityMap.getKey(type);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The card type is registered before its fields are written, so a nested object that points
      // back to it is emitted as this key instead of recursing without end.
      identity = identityMap.put(type);
      parcel.writeInt(identity);
      parcel.writeString(type.note);
      if (type.shared == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        // Example: a shared value of TRUE writes 1 then 1, FALSE writes 1 then 0, and null writes
        // only -1.
        parcel.writeInt(type.shared?1:0);
      }
      if (type.can_bind == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(type.can_bind?1:0);
      }
      parcel.writeString(type.avl_learning_stations_name);
      if (type.ignore_renew_notify == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(type.ignore_renew_notify?1:0);
      }
      parcel.writeString(type.specs_name);
      parcel.writeString(type.type);
      parcel.writeString(type.avl_orgs_name);
      if (type.specs == null) {
        parcel.writeInt(-1);
      } else {
        // Example: two specs write 2 and then each spec's own stream. An empty list writes 0,
        // which read turns into an empty list, not null.
        parcel.writeInt(type.specs.size());
        for (Spec spec : type.specs) {
          // The same identityMap is passed down, so identities are shared across the whole object
          // graph.
          Spec$$Parcelable.write(spec, parcel, flags, identityMap);
        }
      }
      if (type.deleted == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(type.deleted?1:0);
      }
      if (type.limited_orgs == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(type.limited_orgs.size());
        for (Org org : type.limited_orgs) {
          Org$$Parcelable.write(org, parcel, flags, identityMap);
        }
      }
      parcel.writeString(type.card_remain);
      parcel.writeString(type.name);
      if (type.can_relate == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(type.can_relate?1:0);
      }
      // id is a primitive int, so it has no presence marker.
      parcel.writeInt(type.id);
      parcel.writeString(type.category);
      parcel.writeString(type.courses_name);
      if (type.limited_learning_stations == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(type.limited_learning_stations.size());
        for (LearningStation learningStation : type.limited_learning_stations) {
          LearningStation$$Parcelable.write(learningStation, parcel, flags, identityMap);
        }
      }
      parcel.writeString(type.avl_courses_name);
      if (type.limited_courses == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(type.limited_courses.size());
        for (Course course : type.limited_courses) {
          Course$$Parcelable.write(course, parcel, flags, identityMap);
        }
      }
      parcel.writeString(type.status);
    }
  }

  @Override
  public CardType getParcel() {
    return cardType;
  }

  public static CardType read(Parcel parcel, IdentityCollection identityMap) {
    // The first int is the identity key that write emitted.
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key means this card type is still being filled in further up the call stack, so
      // an exception is thrown instead of returning a half-built object.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CardType) identityMap.get(identity);
    }
    CardType type = new CardType();
    // A placeholder is registered before the fields are read, so a nested reference back to it
    // hits the reserved check above.
    int reservation = identityMap.reserve();
    identityMap.put(reservation, type);
    Boolean shared;
    Boolean canBind;
    Boolean ignoreRenewNotify;
    Boolean deleted;
    Boolean canRelate;
    type.note = parcel.readString();
    if (parcel.readInt()<0) {
      shared = null;
    } else {
      // Only 1 maps to true; any other non-negative value reads as false.
      shared = parcel.readInt()==1;
    }
    type.shared = shared;
    if (parcel.readInt()<0) {
      canBind = null;
    } else {
      canBind = parcel.readInt()==1;
    }
    type.can_bind = canBind;
    type.avl_learning_stations_name = parcel.readString();
    if (parcel.readInt()<0) {
      ignoreRenewNotify = null;
    } else {
      ignoreRenewNotify = parcel.readInt()==1;
    }
    type.ignore_renew_notify = ignoreRenewNotify;
    type.specs_name = parcel.readString();
    type.type = parcel.readString();
    type.avl_orgs_name = parcel.readString();
    // The list is created first and replaced with null when the size is negative. Otherwise it is
    // filled in order, so any non-null list comes back as an ArrayList.
    ArrayList<Spec> specs = new ArrayList<Spec>();
    int specsSize = parcel.readInt();
    if (specsSize < 0) {
      specs = null;
    } else {
      for (int i = 0; i<specsSize; i++) {
        // Each element read consumes exactly what its write produced, and it may return a shared
        // instance seen earlier in the stream.
        Spec spec = Spec$$Parcelable.read(parcel, identityMap);
        specs.add(spec);
      }
    }
    type.specs = specs;
    if (parcel.readInt()<0) {
      deleted = null;
    } else {
      deleted = parcel.readInt()==1;
    }
    type.deleted = deleted;
    ArrayList<Org> orgs = new ArrayList<Org>();
    int orgsSize = parcel.readInt();
    if (orgsSize < 0) {
      orgs = null;
    } else {
      for (int i = 0; i<orgsSize; i++) {
        Org org = Org$$Parcelable.read(parcel, identityMap);
        orgs.add(org);
      }
    }
    type.limited_orgs = orgs;
    type.card_remain = parcel.readString();
    type.name = parcel.readString();
    if (parcel.readInt()<0) {
      canRelate = null;
    } else {
      canRelate = parcel.readInt()==1;
    }
    type.can_relate = canRelate;
    // Read without a marker, mirroring write.
    type.id = parcel.readInt();
    type.category = parcel.readString();
    type.courses_name = parcel.readString();
    ArrayList<LearningStation> learningStations = new ArrayList<LearningStation>();
    int learningStationsSize = parcel.readInt();
    if (learningStationsSize < 0) {
      learningStations = null;
    } else {
      for (int i = 0; i<learningStationsSize; i++) {
        LearningStation learningStation = LearningStation$$Parcelable.read(parcel, identityMap);
        learningStations.add(learningStation);
      }
    }
    type.limited_learning_stations = learningStations;
    type.avl_courses_name = parcel.readString();
    ArrayList<Course> courses = new ArrayList<Course>();
    int coursesSize = parcel.readInt();
    if (coursesSize < 0) {
      courses = null;
    } else {
      for (int i = 0; i<coursesSize; i++) {
        Course course = Course$$Parcelable.read(parcel, identityMap);
        courses.add(course);
      }
    }
    type.limited_courses = courses;
    type.status = parcel.readString();
    // The reservation is replaced by the finished object under the written key, so later
    // back-references resolve to it.
    identityMap.put(identity, type);
    return type;
  }

  public static final Parcelable.Creator<CardType$$Parcelable> CREATOR = new Parcelable.Creator<CardType$$Parcelable>() {
    @Override
    public CardType$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level unparcel gets its own identity map.
      return new CardType$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public CardType$$Parcelable[] newArray(int size) {
      return new CardType$$Parcelable[size];
    }
  };
}
