/*
 * Flattens an AchievementOrder into an Android Parcel and rebuilds it. The two BigDecimal amounts
 * use Java serialization, and the nested StudentOrder goes through StudentOrder$$Parcelable with
 * the same IdentityCollection, so a StudentOrder shared elsewhere in the graph is written once.
 * Values go in the order achievement amount, commission amount, student order, and read takes them
 * in that order.
 */
package com.telrera.manban.api.bean.base;

public class AchievementOrder$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.AchievementOrder> {

    /**
     * Every top-level read begins with an empty identity collection.
     */
    public static final com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable.Creator<com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable> CREATOR
            = new com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable.Creator<com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.api.bean.base.AchievementOrder$$Parcelable[size];
        }
    };
    private com.telrera.manban.api.bean.base.AchievementOrder order;

    public AchievementOrder$$Parcelable(com.telrera.manban.api.bean.base.AchievementOrder order) {
        this.order = order;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(order, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.AchievementOrder order, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 means not yet written in this pass. Any other key is written alone as a back
        // reference.
        int identity = identityMap.getKey(order);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(order);
            parcel.writeInt(identity);
            // Parcel has no direct BigDecimal writer, so each amount is written as a Serializable.
            // Achievement comes before commission, and read must match that order.
            parcel.writeSerializable(order.achievement_amount);
            parcel.writeSerializable(order.commission_amount);
            // Passing the same identityMap lets the nested write reuse keys for objects already
            // written.
            com.telrera.manban.api.body.student_order.StudentOrder$$Parcelable.write(order.student_order, parcel, flags, identityMap);
        }
    }

    public static com.telrera.manban.api.bean.base.AchievementOrder read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        com.telrera.manban.api.bean.base.AchievementOrder order;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved key means a reference back into an order that is still being read,
                // which stops the read with an exception.
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.AchievementOrder) identityMap.get(identity);
        }
        // The order is reserved before its fields are read and registered under its parcel key
        // only after the StudentOrder is complete.
        int reservation = identityMap.reserve();
        order = new com.telrera.manban.api.bean.base.AchievementOrder();
        identityMap.put(reservation, order);
        java.math.BigDecimal achievementAmount;
        java.math.BigDecimal commissionAmount;
        com.telrera.manban.api.body.student_order.StudentOrder studentOrder;
        // readSerializable returns Object, so each amount is cast back to BigDecimal in the same
        // order write used.
        achievementAmount = (java.math.BigDecimal) parcel.readSerializable();
        order.achievement_amount = achievementAmount;
        commissionAmount = (java.math.BigDecimal) parcel.readSerializable();
        order.commission_amount = commissionAmount;
        studentOrder = com.telrera.manban.api.body.student_order.StudentOrder$$Parcelable.read(parcel, identityMap);
        order.student_order = studentOrder;
        identityMap.put(identity, order);
        return order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.AchievementOrder getParcel() {
        return order;
    }
}
