/*
 * Converts an AskForLeaveDetail to and from an Android Parcel by wrapping the bean and passing its
 * one field, ask_for_leave, to AskForLeave$$Parcelable. The static write and read methods share an
 * IdentityCollection across nested calls, so an object met twice in one graph is written in full
 * once and referenced by key after that. writeToParcel and CREATOR each start a fresh collection
 * for a top-level pass. read must take values in exactly the order write put them in, since the
 * parcel holds no field names.
 */
package com.telrera.manban.api.bean.ask_for_leave;

public class AskForLeaveDetail$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail> {

    /**
     * Android finds this static field to rebuild the wrapper. Each createFromParcel call uses an
     * empty identity collection, so keys never carry over between parcels.
     */
    public static final com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail$$Parcelable.Creator<com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail$$Parcelable> CREATOR
            = new com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail$$Parcelable.Creator<com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail$$Parcelable[size];
        }
    };
    private com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail detail;

    public AskForLeaveDetail$$Parcelable(com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail detail) {
        this.detail = detail;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(detail, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail detail, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written in this pass. Any other value means it was
        // written earlier, and only that key goes out as a back reference.
        int identity = identityMap.getKey(detail);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The object is registered before its nested field is written, so a path that leads
            // back to it ends in a back reference instead of recursing.
            identity = identityMap.put(detail);
            parcel.writeInt(identity);
            com.telrera.manban.api.bean.base.AskForLeave$$Parcelable.write(detail.ask_for_leave, parcel, flags, identityMap);
        }
    }

    public static com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail detail;
        int identity = parcel.readInt();
        // A known key that is still reserved means the object is being referenced while its own
        // fields are still being read, which cannot be resolved, so it throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail) identityMap.get(identity);
        }
        // The new instance sits under a reserved key while the nested AskForLeave is read, and
        // goes under the parcel's identity only once it is complete.
        int reservation = identityMap.reserve();
        detail = new com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail();
        identityMap.put(reservation, detail);
        com.telrera.manban.api.bean.base.AskForLeave askForLeave = com.telrera.manban.api.bean.base.AskForLeave$$Parcelable.read(parcel, identityMap);
        detail.ask_for_leave = askForLeave;
        identityMap.put(identity, detail);
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail getParcel() {
        return detail;
    }
}
