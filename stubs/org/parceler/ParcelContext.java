// Stand-in for the read/write identity context of Parceler's generated code, which parceler-api 1.1.12 (the
// version served) lacks: only the members the app's *$$Parcelable classes call, kept in an IdentityCollection.
package org.parceler;

/**
 * Tracks the objects of one parcel by identity, so that an object reached twice is written once and
 * read back as the same instance.
 */
public final class ParcelContext {
    private final IdentityCollection identities = new IdentityCollection();

    /** Whether the identity read from the parcel has been seen (reserved or put) already. */
    public boolean contains(int identity) {
        return identities.containsKey(identity);
    }

    /** Reserves the next identity for an object that is being read. */
    public int reserveId() {
        return identities.reserve();
    }

    /** Whether the identity is reserved but its object is not yet complete (a loop while reading). */
    public boolean isInProgress(int identity) {
        return identities.isReserved(identity);
    }

    public void put(int identity, Object value) {
        identities.put(identity, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int identity) {
        return (T) identities.get(identity);
    }

    /** The identity under which the object was written already, or -1. */
    public int idOf(Object value) {
        return identities.getKey(value);
    }

    /** Gives the object a new identity while writing and returns it. */
    public int register(Object value) {
        return identities.put(value);
    }
}
