/*
 * Converts an Action to and from an Android Parcel. Strings and primitives are written directly,
 * while the nested BuyInfo, MClass and OperateUser go through their own wrappers with one shared
 * IdentityCollection, so an object reachable from several fields is written once. The fixed order
 * is note, action_time, buy_info, mClass, id, time, type, title, op_user, op_user_name, and read
 * follows it step by step.
 */
package com.telrera.manban.api.bean.base;

public class Action$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.Action> {

    /**
     * Each call rebuilds from an empty identity collection, so keys do not leak between parcels.
     */
    public static final com.telrera.manban.api.bean.base.Action$$Parcelable.Creator<com.telrera.manban.api.bean.base.Action$$Parcelable> CREATOR = new com.telrera.manban.api.bean.base.Action$$Parcelable.Creator<com.telrera.manban.api.bean.base.Action$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.Action$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.telrera.manban.api.bean.base.Action$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.Action$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.api.bean.base.Action$$Parcelable[size];
        }
    };
    private com.telrera.manban.api.bean.base.Action action;

    public Action$$Parcelable(com.telrera.manban.api.bean.base.Action action) {
        this.action = action;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(action, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.Action action, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // A key other than -1 means this action was already written in this pass, so only the key
        // follows.
        int identity = identityMap.getKey(action);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(action);
            parcel.writeInt(identity);
            // The order of these writes is the parcel layout. Inserting or moving one field means
            // changing read in the same place.
            parcel.writeString(action.note);
            parcel.writeString(action.action_time);
            com.telrera.manban.api.bean.base.BuyInfo$$Parcelable.write(action.buy_info, parcel, flags, identityMap);
            com.telrera.manban.api.bean.base.MClass$$Parcelable.write(action.mClass, parcel, flags, identityMap);
            // id and time are primitives, so they are written with no null marker, unlike the
            // boxed numbers in other beans.
            parcel.writeInt(action.id);
            parcel.writeLong(action.time);
            parcel.writeString(action.type);
            parcel.writeString(action.title);
            com.telrera.manban.api.bean.base.OperateUser$$Parcelable.write(action.op_user, parcel, flags, identityMap);
            parcel.writeString(action.op_user_name);
        }
    }

    public static com.telrera.manban.api.bean.base.Action read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        com.telrera.manban.api.bean.base.Action action;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key points back into an action that is still being read, so the read
            // aborts.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.Action) identityMap.get(identity);
        }
        // Reserved first so nested reads that refer back to this action find its key.
        int reservation = identityMap.reserve();
        action = new com.telrera.manban.api.bean.base.Action();
        identityMap.put(reservation, action);
        java.lang.String note;
        java.lang.String actionTime;
        com.telrera.manban.api.bean.base.BuyInfo buyInfo;
        com.telrera.manban.api.bean.base.OperateUser opUser;
        java.lang.String type;
        java.lang.String title;
        com.telrera.manban.api.bean.base.MClass mClass;
        java.lang.String opUserName;
        // The local variables are declared in a different order, but the reads themselves follow
        // the write order exactly.
        note = parcel.readString();
        action.note = note;
        actionTime = parcel.readString();
        action.action_time = actionTime;
        buyInfo = com.telrera.manban.api.bean.base.BuyInfo$$Parcelable.read(parcel, identityMap);
        action.buy_info = buyInfo;
        mClass = com.telrera.manban.api.bean.base.MClass$$Parcelable.read(parcel, identityMap);
        action.mClass = mClass;
        action.id = parcel.readInt();
        action.time = parcel.readLong();
        type = parcel.readString();
        action.type = type;
        title = parcel.readString();
        action.title = title;
        opUser = com.telrera.manban.api.bean.base.OperateUser$$Parcelable.read(parcel, identityMap);
        action.op_user = opUser;
        opUserName = parcel.readString();
        action.op_user_name = opUserName;
        identityMap.put(identity, action);
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.Action getParcel() {
        return action;
    }
}
