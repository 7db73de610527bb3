/*
 * Flattens a WcMass into an Android Parcel and rebuilds it with Parceler's IdentityCollection,
 * which gives each object an id on its first write, so a repeat writes only that id and reads back
 * as the same instance. write emits the id, then the Attachment, MClass and Student lists, the
 * strings, the nullable Boolean and Integer fields, and op_user. Each nested object goes through
 * its own wrapper, sharing identityMap. read creates an empty WcMass and fills it in the same
 * order, so any added field must change write and read together at the same position.
 */
package com.telrera.manban.api.bean;

/**
 * Wraps a WcMass (a group notice to parents) for Android parcels: the notice detail hands it to
 * 再发一次 and 重新编辑. Fields go out in declaration order; read takes them back in the same order.
 */
public class WcMass$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.WcMass>
{

    private com.telrera.manban.api.bean.WcMass wcMass$$0;

    public WcMass$$Parcelable(com.telrera.manban.api.bean.WcMass wcMass) {
        wcMass$$0 = wcMass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Each top-level write starts a fresh IdentityCollection, so ids have meaning only within
        // one parcel pass.
        write(wcMass$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param wcMass - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.WcMass wcMass, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 from getKey means this WcMass is new to this pass; otherwise the id alone stands in
        // for it.
        int identity = identityMap.getKey(wcMass);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            // put both assigns the id and records the object before its fields, so a nested
            // reference back to it writes only the id.
            parcel.writeInt(identityMap.put(wcMass));
            // Lists use -1 for null, or else the size followed by each element; two attachments,
            // for example, write 2 followed by two Attachment records.
            if ((wcMass.attachments) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(wcMass.attachments.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.Attachment> iter$$1 = wcMass.attachments.iterator();
                while (iter$$1.hasNext()) {
                    com.telrera.manban.api.bean.base.Attachment$$Parcelable.write(iter$$1.next(), parcel, flags, identityMap);
                }
            }
            parcel.writeString(wcMass.content);
            if ((wcMass.classes) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(wcMass.classes.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.MClass> iter$$2 = wcMass.classes.iterator();
                while (iter$$2.hasNext()) {
                    com.telrera.manban.api.bean.base.MClass$$Parcelable.write(iter$$2.next(), parcel, flags, identityMap);
                }
            }
            // Boolean fields write -1 for null, or 1 followed by 1 or 0; read checks the flag
            // before taking the second int.
            if ((wcMass.feedback) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((wcMass.feedback.booleanValue())?1:0);
            }
            parcel.writeString(wcMass.range);
            parcel.writeString(wcMass.create_time);
            if ((wcMass.first_send) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((wcMass.first_send.booleanValue())?1:0);
            }
            parcel.writeString(wcMass.range_desc);
            parcel.writeString(wcMass.send_time);
            if ((wcMass.students) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(wcMass.students.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.Student> iter$$5 = wcMass.students.iterator();
                while (iter$$5.hasNext()) {
                    com.telrera.manban.api.bean.base.Student$$Parcelable.write(iter$$5.next(), parcel, flags, identityMap);
                }
            }
            // The id follows the same flag scheme: null writes -1, and an id of 42 writes 1 then
            // 42.
            if ((wcMass.id) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(wcMass.id);
            }
            // op_user has no presence flag here; it is handed straight to User$$Parcelable.write
            // whatever its value.
            com.telrera.manban.api.bean.user.User$$Parcelable.write(wcMass.op_user, parcel, flags, identityMap);
        }
    }

    @Override
    public com.telrera.manban.api.bean.WcMass getParcel() {
        return wcMass$$0;
    }

    public static final Creator<WcMass$$Parcelable> CREATOR = new Creator<WcMass$$Parcelable>() {


        @Override
        public WcMass$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // createFromParcel reads with a fresh IdentityCollection, matching the fresh one that
            // writeToParcel uses.
            return new WcMass$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public WcMass$$Parcelable[] newArray(int size) {
            return new WcMass$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.WcMass read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.WcMass wcMass;
        // A known id returns the instance already built in this pass; if that id is still only
        // reserved, the object is mid-construction and read throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            // The empty WcMass is stored under its reservation before any field is read, and under
            // the parcel id only at the end, so later repeats of that id return the finished
            // object.
            int reservation = identityMap.reserve();
            wcMass = new com.telrera.manban.api.bean.WcMass();
            identityMap.put(reservation, wcMass);
            // A negative count restores a null list; otherwise the list is presized to the count
            // and filled in order.
            int count$$1 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.base.Attachment> list$$1;
            if ((count$$1) < (0)) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Attachment>(count$$1);
                for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
                    list$$1.add(com.telrera.manban.api.bean.base.Attachment$$Parcelable.read(parcel, identityMap));
                }
            }
            wcMass.attachments = list$$1;
            wcMass.content = parcel.readString();
            int count$$2 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.base.MClass> list$$2;
            if ((count$$2) < (0)) {
                list$$2 = null;
            } else {
                list$$2 = new java.util.ArrayList<com.telrera.manban.api.bean.base.MClass>(count$$2);
                for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                    list$$2.add(com.telrera.manban.api.bean.base.MClass$$Parcelable.read(parcel, identityMap));
                }
            }
            wcMass.classes = list$$2;
            java.lang.Boolean boolean$$3;
            // A negative flag means null, and no second int is read; consuming one int too many or
            // too few would shift every later field.
            if ((parcel.readInt()) < (0)) {
                boolean$$3 = null;
            } else {
                boolean$$3 = (parcel.readInt()==1);
            }
            wcMass.feedback = boolean$$3;
            wcMass.range = parcel.readString();
            wcMass.create_time = parcel.readString();
            java.lang.Boolean boolean$$4;
            if ((parcel.readInt()) < (0)) {
                boolean$$4 = null;
            } else {
                boolean$$4 = (parcel.readInt()==1);
            }
            wcMass.first_send = boolean$$4;
            wcMass.range_desc = parcel.readString();
            wcMass.send_time = parcel.readString();
            int count$$5 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.base.Student> list$$5;
            if ((count$$5) < (0)) {
                list$$5 = null;
            } else {
                list$$5 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Student>(count$$5);
                for (int i$$5 = 0; i$$5 < count$$5; i$$5++) {
                    list$$5.add(com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, identityMap));
                }
            }
            wcMass.students = list$$5;
            // The id uses the same scheme: its value int is read only after a non-negative flag.
            int int$$6 = parcel.readInt();
            java.lang.Integer integer$$6;
            if ((int$$6) < (0)) {
                integer$$6 = null;
            } else {
                integer$$6 = parcel.readInt();
            }
            wcMass.id = integer$$6;
            // op_user is read with no flag, mirroring write.
            wcMass.op_user = com.telrera.manban.api.bean.user.User$$Parcelable.read(parcel, identityMap);
            // Registering under the parcel id lets later occurrences of that id in the same parcel
            // resolve to this instance.
            identityMap.put(identity, wcMass);
        }
        return wcMass;
    }

}
