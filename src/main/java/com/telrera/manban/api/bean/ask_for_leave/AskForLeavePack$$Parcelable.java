/*
 * Wraps an AskForLeavePack so it can travel in an Android Parcel, passing its single ask_for_leave
 * field to AskForLeave$$Parcelable. An IdentityCollection threads through the static write and
 * read methods, so a shared instance is written once and then named by key. The top-level entry
 * points, writeToParcel and the CREATOR, each start with an empty collection. The read side must
 * mirror the write order field for field.
 */
package com.telrera.manban.api.bean.ask_for_leave;

public class AskForLeavePack$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack> {

    /**
     * Each rebuild from a parcel begins with a new identity collection, so keys are local to that
     * parcel.
     */
    public static final com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack$$Parcelable.Creator<com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack$$Parcelable> CREATOR
            = new com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack$$Parcelable.Creator<com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack$$Parcelable[size];
        }
    };
    private com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack pack;

    public AskForLeavePack$$Parcelable(com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack pack) {
        this.pack = pack;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(pack, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack pack, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 marks an object unseen in this pass. Any other key means only the key is written, and
        // read returns the earlier instance for it.
        int identity = identityMap.getKey(pack);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key is recorded before the nested write, so a reference back to this pack is
            // written as a key.
            identity = identityMap.put(pack);
            parcel.writeInt(identity);
            com.telrera.manban.api.bean.base.AskForLeave$$Parcelable.write(pack.ask_for_leave, parcel, flags, identityMap);
        }
    }

    public static com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack pack;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means this pack is still being built, so a reference to it cannot be
            // satisfied and the read stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack) identityMap.get(identity);
        }
        // The instance is reserved before its nested field is read and registered under the
        // parcel's key only at the end.
        int reservation = identityMap.reserve();
        pack = new com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack();
        identityMap.put(reservation, pack);
        com.telrera.manban.api.bean.base.AskForLeave askForLeave = com.telrera.manban.api.bean.base.AskForLeave$$Parcelable.read(parcel, identityMap);
        pack.ask_for_leave = askForLeave;
        identityMap.put(identity, pack);
        return pack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.ask_for_leave.AskForLeavePack getParcel() {
        return pack;
    }
}
