/*
 * Serializes a Salesman into a Parcel and back with Parceler's identity scheme. Each object is
 * preceded by an int key from a shared IdentityCollection, and an object already written in the
 * same pass is sent again as its key alone. write and read must stay field-for-field symmetric:
 * adding, dropping or reordering a field on one side only shifts every later read. CREATOR and
 * writeToParcel each open a new IdentityCollection per top-level parcel.
 */
package com.telrera.manban.api.bean.user;

/**
 * Wraps a Salesman for Android parcels: the salesman pickers return the picked ones (a list) or the
 * one just added. Fields go out in declaration order; read takes them back in the same order.
 */
public class Salesman$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.user.Salesman>
{

    private com.telrera.manban.api.bean.user.Salesman salesman$$0;

    public Salesman$$Parcelable(com.telrera.manban.api.bean.user.Salesman salesman) {
        salesman$$0 = salesman;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(salesman$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param salesman - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.user.Salesman salesman, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // A key of -1 means the object has not been written yet. put then registers it and returns
        // its key, which is written first so read can register the object under it.
        int identity = identityMap.getKey(salesman);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(salesman));
            parcel.writeString(salesman.name);
            // Boxed values use a presence marker: null writes -1 alone, otherwise 1 and then the
            // value. For example, id 42 gives 1, 42.
            if ((salesman.id) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(salesman.id);
            }
            parcel.writeString(salesman.nameStr);
            parcel.writeString(salesman.avatar_uri);
            parcel.writeString(salesman.mobile);
            // A Boolean is stored as two ints: the marker, then 1 for true and 0 for false. read
            // turns any value other than 1 into false.
            if ((salesman.isSelected) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((salesman.isSelected.booleanValue())?1:0);
            }
            // The list's size doubles as its marker: null writes -1, and an empty list writes 0,
            // which reads back as an empty list rather than null. ["a","b"] writes 2, "a", "b".
            if ((salesman.roles) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(salesman.roles.size());
                java.util.Iterator<java.lang.String> iter$$3 = salesman.roles.iterator();
                while (iter$$3.hasNext()) {
                    parcel.writeString(iter$$3.next());
                }
            }
            if ((salesman.index) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(salesman.index);
            }
        }
    }

    @Override
    public com.telrera.manban.api.bean.user.Salesman getParcel() {
        return salesman$$0;
    }

    public static final Creator<Salesman$$Parcelable> CREATOR = new Creator<Salesman$$Parcelable>() {


        @Override
        public Salesman$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Salesman$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public Salesman$$Parcelable[] newArray(int size) {
            return new Salesman$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.user.Salesman read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.user.Salesman salesman;
        if (identityMap.containsKey(identity)) {
            // A key that is known but still only reserved belongs to an object whose read is
            // unfinished, and this is reported as an instance loop.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            // The new instance is stored under a reservation before its fields are read and under
            // the parcel's key at the end, so a later occurrence of that key returns this same
            // object.
            int reservation = identityMap.reserve();
            salesman = new com.telrera.manban.api.bean.user.Salesman();
            identityMap.put(reservation, salesman);
            salesman.name = parcel.readString();
            // The marker is read before the value; a negative marker means null, and no value int
            // follows it.
            int int$$1 = parcel.readInt();
            java.lang.Integer integer$$1;
            if ((int$$1) < (0)) {
                integer$$1 = null;
            } else {
                integer$$1 = parcel.readInt();
            }
            salesman.id = integer$$1;
            salesman.nameStr = parcel.readString();
            salesman.avatar_uri = parcel.readString();
            salesman.mobile = parcel.readString();
            java.lang.Boolean boolean$$2;
            if ((parcel.readInt()) < (0)) {
                boolean$$2 = null;
            } else {
                boolean$$2 = (parcel.readInt()==1);
            }
            salesman.isSelected = boolean$$2;
            int count$$3 = parcel.readInt();
            java.util.List<java.lang.String> list$$3;
            if ((count$$3) < (0)) {
                list$$3 = null;
            } else {
                // The list is pre-sized to the written count and filled with exactly that many
                // strings, consuming what the loop in write emitted.
                list$$3 = new java.util.ArrayList<java.lang.String>(count$$3);
                for (int i$$3 = 0; i$$3 < count$$3; i$$3++) {
                    list$$3.add(parcel.readString());
                }
            }
            salesman.roles = list$$3;
            int int$$4 = parcel.readInt();
            java.lang.Integer integer$$4;
            if ((int$$4) < (0)) {
                integer$$4 = null;
            } else {
                integer$$4 = parcel.readInt();
            }
            salesman.index = integer$$4;
            identityMap.put(identity, salesman);
        }
        return salesman;
    }

}
