/*
 * Turns a Contract into a flat int and string sequence in an Android Parcel and back, keyed by an
 * IdentityCollection so one instance is written in full at most once per parcel. The two nullable
 * Integers and the nullable Boolean each carry a leading flag int, and the five Strings go
 * straight through writeString. read decodes the fields in the same order before storing the
 * finished contract under its key.
 */
package com.telrera.manban.api.bean.contract;

/**
 * Wraps a Contract, the online contract of an order's item (CreateStudentCardWithCard.contract), for
 * Android parcels. Fields go out in declaration order; read takes them back in the same order.
 */
public class Contract$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.contract.Contract>
{

    /**
     * Value the wrapper was built with; writeToParcel serializes it and getParcel hands it back.
     */
    private com.telrera.manban.api.bean.contract.Contract contract$$0;

    public Contract$$Parcelable(com.telrera.manban.api.bean.contract.Contract contract) {
        contract$$0 = contract;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(contract$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param contract - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.contract.Contract contract, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        int identity = identityMap.getKey(contract);
        // -1 from getKey means this contract is not yet in this parcel; any other key means its
        // fields already went out, so only the key is written.
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            // put assigns the key before any field is written, so the key precedes the fields,
            // matching the first readInt in read.
            parcel.writeInt(identityMap.put(contract));
            // A null Integer is written as -1 alone, and a value as 1 then the value; e.g. id 42
            // gives 1, 42.
            if ((contract.id) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(contract.id);
            }
            if ((contract.contract_id) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(contract.contract_id);
            }
            // Strings need no flag: writeString records null itself and readString gives it back
            // as null.
            parcel.writeString(contract.create_time);
            parcel.writeString(contract.show_time_str);
            parcel.writeString(contract.signer_mobile);
            parcel.writeString(contract.status);
            parcel.writeString(contract.title);
            // The Boolean has three states: -1 for null, 1 then 1 for true, or 1 then 0 for false.
            if ((contract.can_generate_contract) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((contract.can_generate_contract.booleanValue())?1:0);
            }
        }
    }

    @Override
    public com.telrera.manban.api.bean.contract.Contract getParcel() {
        return contract$$0;
    }

    public static final Creator<Contract$$Parcelable> CREATOR = new Creator<Contract$$Parcelable>() {


        @Override
        public Contract$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level parcel gets a fresh IdentityCollection; keys only have meaning inside
            // one parcel.
            return new Contract$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public Contract$$Parcelable[] newArray(int size) {
            return new Contract$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.contract.Contract read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        // Both branches of write start with this int, so the first int is always the identity key,
        // whether or not fields follow.
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.contract.Contract contract;
        if (identityMap.containsKey(identity)) {
            // A reserved key means that contract was not finished, so the read stops with the
            // exception rather than returning it.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            // The empty contract is stored under a reserved key before its fields are read; the
            // entry under identity is filled only at the end.
            int reservation = identityMap.reserve();
            contract = new com.telrera.manban.api.bean.contract.Contract();
            identityMap.put(reservation, contract);
            int int$$1 = parcel.readInt();
            java.lang.Integer integer$$1;
            // Any negative flag reads as null and consumes no value int; otherwise the next int is
            // the value, boxed to Integer.
            if ((int$$1) < (0)) {
                integer$$1 = null;
            } else {
                integer$$1 = parcel.readInt();
            }
            contract.id = integer$$1;
            int int$$2 = parcel.readInt();
            java.lang.Integer integer$$2;
            if ((int$$2) < (0)) {
                integer$$2 = null;
            } else {
                integer$$2 = parcel.readInt();
            }
            contract.contract_id = integer$$2;
            contract.create_time = parcel.readString();
            contract.show_time_str = parcel.readString();
            contract.signer_mobile = parcel.readString();
            contract.status = parcel.readString();
            contract.title = parcel.readString();
            java.lang.Boolean boolean$$3;
            // Only an int of exactly 1 reads as true; any other non-negative int gives false.
            if ((parcel.readInt()) < (0)) {
                boolean$$3 = null;
            } else {
                boolean$$3 = (parcel.readInt()==1);
            }
            contract.can_generate_contract = boolean$$3;
            // Registering under the written identity lets later key-only references in this parcel
            // return this same contract.
            identityMap.put(identity, contract);
        }
        return contract;
    }

}
