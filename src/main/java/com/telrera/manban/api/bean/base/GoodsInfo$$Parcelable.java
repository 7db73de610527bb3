/*
 * Moves a GoodsInfo through an Android Parcel using an identity map, so an object reached twice in
 * one parcel is written once and read back as one instance. Both lists go out as a count followed
 * by their elements. Each Attachment and Spec is handed to its own wrapper together with the same
 * identity map. CREATOR starts every top-level read with a fresh map, and writeToParcel does the
 * same for every write.
 */
package com.telrera.manban.api.bean.base;

/**
 * Wraps a GoodsInfo (an order's goods: its name, head pictures and specs) for Android parcels: the
 * group-buy detail is handed it with the order. Fields go out in declaration order; read takes them
 * back in the same order.
 */
public class GoodsInfo$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.GoodsInfo>
{

    /**
     * The wrapped goods; getParcel hands back this same reference.
     */
    private com.telrera.manban.api.bean.base.GoodsInfo goodsInfo$$0;

    /**
     * Keeps the reference without copying, so changes made to the goods before writeToParcel are
     * what gets written.
     */
    public GoodsInfo$$Parcelable(com.telrera.manban.api.bean.base.GoodsInfo goodsInfo) {
        goodsInfo$$0 = goodsInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A fresh identity map for each top-level write means back-references only span a single
        // parcel.
        write(goodsInfo$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param goodsInfo - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.base.GoodsInfo goodsInfo, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // getKey gives -1 when this instance has not yet been written through this map.
        int identity = identityMap.getKey(goodsInfo);
        if ((identity) != (-1)) {
            // A repeat writes only its earlier id, and read returns the already-built object for
            // that id.
            parcel.writeInt(identity);
        } else {
            // put assigns a new id. It is written before the fields so read can tell a new object
            // from a back-reference.
            parcel.writeInt(identityMap.put(goodsInfo));
            parcel.writeString(goodsInfo.name);
            // A null list is written as count -1. An empty one is written as 0, which reads back
            // as an empty list rather than null.
            if ((goodsInfo.head_attachment) == null) {
                parcel.writeInt(-1);
            } else {
                // For example, two head pictures write 2 and then two attachment records, each
                // possibly just a back-reference id.
                parcel.writeInt(goodsInfo.head_attachment.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.Attachment> iter$$1 = goodsInfo.head_attachment.iterator();
                while (iter$$1.hasNext()) {
                    com.telrera.manban.api.bean.base.Attachment$$Parcelable.write(iter$$1.next(), parcel, flags, identityMap);
                }
            }
            // specs follows head_attachment, and read must take them in this same order or the
            // counts would be misread.
            if ((goodsInfo.specs) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(goodsInfo.specs.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.Spec> iter$$2 = goodsInfo.specs.iterator();
                while (iter$$2.hasNext()) {
                    com.telrera.manban.api.bean.base.Spec$$Parcelable.write(iter$$2.next(), parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public com.telrera.manban.api.bean.base.GoodsInfo getParcel() {
        // Gives back the wrapped GoodsInfo itself, for callers unwrapping the parcel through
        // ParcelWrapper.
        return goodsInfo$$0;
    }

    public static final Creator<GoodsInfo$$Parcelable> CREATOR = new Creator<GoodsInfo$$Parcelable>() {


        @Override
        public GoodsInfo$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each createFromParcel starts its own identity map, matching the fresh map that
            // writeToParcel used.
            return new GoodsInfo$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public GoodsInfo$$Parcelable[] newArray(int size) {
            return new GoodsInfo$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.base.GoodsInfo read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.base.GoodsInfo goodsInfo;
        // An id seen before is either a finished object, which is returned as is, or a slot still
        // reserved, which can only mean a construction loop.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            // A slot is reserved and then filled with the new object at once, before any field is
            // read.
            int reservation = identityMap.reserve();
            goodsInfo = new com.telrera.manban.api.bean.base.GoodsInfo();
            identityMap.put(reservation, goodsInfo);
            goodsInfo.name = parcel.readString();
            int count$$1 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.base.Attachment> list$$1;
            // Count -1 restores null. Otherwise exactly count attachments are read, in the order
            // they were written.
            if ((count$$1) < (0)) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Attachment>(count$$1);
                for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
                    list$$1.add(com.telrera.manban.api.bean.base.Attachment$$Parcelable.read(parcel, identityMap));
                }
            }
            goodsInfo.head_attachment = list$$1;
            int count$$2 = parcel.readInt();
            java.util.ArrayList<com.telrera.manban.api.bean.base.Spec> list$$2;
            // specs is handled the same way. The list is built as an ArrayList because the field
            // is declared as one.
            if ((count$$2) < (0)) {
                list$$2 = null;
            } else {
                list$$2 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Spec>(count$$2);
                for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                    list$$2.add(com.telrera.manban.api.bean.base.Spec$$Parcelable.read(parcel, identityMap));
                }
            }
            goodsInfo.specs = list$$2;
            // Registering under the parcel's id lets later back-references resolve to this object.
            identityMap.put(identity, goodsInfo);
        }
        return goodsInfo;
    }

}
