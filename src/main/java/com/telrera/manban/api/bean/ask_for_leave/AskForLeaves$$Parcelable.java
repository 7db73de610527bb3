/*
 * Moves an AskForLeaves, made of two lists of AskForLeave, through an Android Parcel. Each list is
 * stored as a size followed by its elements, with -1 standing for a null list. Every element goes
 * through AskForLeave$$Parcelable using the same IdentityCollection as the outer object, so a
 * leave found in both lists is written once and referenced by key after that. read must take
 * processed before waiting, because write puts them in that order.
 */
package com.telrera.manban.api.bean.ask_for_leave;

public class AskForLeaves$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.telrera.manban.api.bean.ask_for_leave.AskForLeaves> {

    /**
     * createFromParcel starts a fresh identity collection for each top-level read.
     */
    public static final com.telrera.manban.api.bean.ask_for_leave.AskForLeaves$$Parcelable.Creator<com.telrera.manban.api.bean.ask_for_leave.AskForLeaves$$Parcelable> CREATOR
            = new com.telrera.manban.api.bean.ask_for_leave.AskForLeaves$$Parcelable.Creator<com.telrera.manban.api.bean.ask_for_leave.AskForLeaves$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.ask_for_leave.AskForLeaves$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.telrera.manban.api.bean.ask_for_leave.AskForLeaves$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.ask_for_leave.AskForLeaves$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.api.bean.ask_for_leave.AskForLeaves$$Parcelable[size];
        }
    };
    private com.telrera.manban.api.bean.ask_for_leave.AskForLeaves leaves;

    public AskForLeaves$$Parcelable(com.telrera.manban.api.bean.ask_for_leave.AskForLeaves leaves) {
        this.leaves = leaves;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(leaves, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.ask_for_leave.AskForLeaves leaves, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // A non-negative key means this object was already written in this pass, so only the key
        // is emitted.
        int identity = identityMap.getKey(leaves);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(leaves);
            parcel.writeInt(identity);
            // A null list writes size -1 and no elements, and read turns that back into null. An
            // empty list writes 0 and comes back as an empty ArrayList, not null.
            if (leaves.processed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(leaves.processed.size());
                // Example: a processed list of two leaves writes 2, then two leave records. If one
                // of those leaves also appears in waiting, its second occurrence writes only its
                // key.
                for (com.telrera.manban.api.bean.base.AskForLeave processedLeave : leaves.processed) {
                    com.telrera.manban.api.bean.base.AskForLeave$$Parcelable.write(processedLeave, parcel, flags, identityMap);
                }
            }
            if (leaves.waiting == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(leaves.waiting.size());
                for (com.telrera.manban.api.bean.base.AskForLeave waitingLeave : leaves.waiting) {
                    com.telrera.manban.api.bean.base.AskForLeave$$Parcelable.write(waitingLeave, parcel, flags, identityMap);
                }
            }
        }
    }

    public static com.telrera.manban.api.bean.ask_for_leave.AskForLeaves read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        com.telrera.manban.api.bean.ask_for_leave.AskForLeaves leaves;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved key means the collection is still being filled in, so a reference to
                // it cannot be resolved and the read fails.
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.ask_for_leave.AskForLeaves) identityMap.get(identity);
        }
        // The object is reserved before its lists are read, so nested reads that point back to it
        // find a reserved key instead of an unknown one.
        int reservation = identityMap.reserve();
        leaves = new com.telrera.manban.api.bean.ask_for_leave.AskForLeaves();
        identityMap.put(reservation, leaves);
        java.util.List<com.telrera.manban.api.bean.base.AskForLeave> waiting;
        java.util.List<com.telrera.manban.api.bean.base.AskForLeave> processed;
        // Any negative size restores null. Otherwise the list is presized and filled with exactly
        // that many leaves, read in stored order.
        int processedSize = parcel.readInt();
        if (processedSize < 0) {
            processed = null;
        } else {
            processed = new java.util.ArrayList<com.telrera.manban.api.bean.base.AskForLeave>(processedSize);
            for (int i = 0; i < processedSize; i++) {
                com.telrera.manban.api.bean.base.AskForLeave processedLeave;
                processedLeave = com.telrera.manban.api.bean.base.AskForLeave$$Parcelable.read(parcel, identityMap);
                processed.add(processedLeave);
            }
        }
        leaves.processed = processed;
        // Read second because write puts waiting after processed. Swapping them would assign each
        // list the other's contents.
        int waitingSize = parcel.readInt();
        if (waitingSize < 0) {
            waiting = null;
        } else {
            waiting = new java.util.ArrayList<com.telrera.manban.api.bean.base.AskForLeave>(waitingSize);
            for (int i = 0; i < waitingSize; i++) {
                com.telrera.manban.api.bean.base.AskForLeave waitingLeave;
                waitingLeave = com.telrera.manban.api.bean.base.AskForLeave$$Parcelable.read(parcel, identityMap);
                waiting.add(waitingLeave);
            }
        }
        leaves.waiting = waiting;
        identityMap.put(identity, leaves);
        return leaves;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.ask_for_leave.AskForLeaves getParcel() {
        return leaves;
    }
}
