/*
 * Parceler wrapper for a single Account, using the same identity scheme as the AccountsBean
 * wrapper: an id, and then, only on first sight, the fields in a fixed order. Strings go through
 * Parcel's string calls, id as a plain int, and the nullable blocked flag as a presence marker
 * followed by its value. Any change to the field order in write must be made in read as well, or
 * every later field is misread.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AccountsBean$Account$$Parcelable
    implements Parcelable, ParcelWrapper<AccountsBean.Account>
{

    private AccountsBean.Account account;
    public static final Parcelable.Creator<AccountsBean$Account$$Parcelable> CREATOR = new Parcelable.Creator<AccountsBean$Account$$Parcelable>() {


        public AccountsBean$Account$$Parcelable createFromParcel(Parcel parcel) {
            return new AccountsBean$Account$$Parcelable(AccountsBean$Account$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AccountsBean$Account$$Parcelable[] newArray(int size) {
            return new AccountsBean$Account$$Parcelable[size] ;
        }

    }
    ;

    public AccountsBean$Account$$Parcelable(AccountsBean.Account account) {
        this.account = account;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        AccountsBean$Account$$Parcelable.write(account, parcel, flags, new IdentityCollection());
    }

    public AccountsBean.Account getParcel() {
        return account;
    }

    public static AccountsBean.Account read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id means the writer sent only the id, so the earlier instance is returned.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
            }
            return (AccountsBean.Account) identityMap.get(identity);
        }
        // The slot is reserved before the fields are read and replaced with the real id at the
        // end.
        int reservation = identityMap.reserve();
        AccountsBean.Account account = new AccountsBean.Account() ;
        identityMap.put(reservation, account);
        // Read order must equal write order: owner, format_account_type, note, account_number,
        // blocked, name, id, type.
        account.owner = parcel.readString();
        account.format_account_type = parcel.readString();
        account.note = parcel.readString();
        account.account_number = parcel.readString();
        Boolean blocked ;
        // Blocked takes two ints when set and one when null: true is 1,1, false is 1,0, and null
        // is -1 alone.
        if (parcel.readInt() < 0) {
            blocked = null;
        } else {
            blocked = parcel.readInt()==1?true:false;
        }
        account.blocked = blocked;
        account.name = parcel.readString();
        // id is a primitive int, so it has no null marker.
        account.id = parcel.readInt();
        account.type = parcel.readString();
        identityMap.put(identity, account);
        return account;
    }

    public static void write(AccountsBean.Account account, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(account);
        // For a repeat, only the existing id is written.
        if (identity != -1) {
            parcel.writeInt(identity);
            return ;
        }
        parcel.writeInt(identityMap.put(account));
        parcel.writeString(account.owner);
        parcel.writeString(account.format_account_type);
        parcel.writeString(account.note);
        parcel.writeString(account.account_number);
        // The marker lets read restore null instead of false.
        if (account.blocked == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(account.blocked?1:0);
        }
        parcel.writeString(account.name);
        parcel.writeInt(account.id);
        parcel.writeString(account.type);
    }
}
