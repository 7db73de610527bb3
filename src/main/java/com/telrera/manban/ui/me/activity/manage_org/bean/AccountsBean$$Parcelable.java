/*
 * Parceler wrapper that writes an AccountsBean into a Parcel and reads it back. An
 * IdentityCollection tracks every object already written or read, so an object seen twice is
 * stored once as an id and restored as the same instance. The stream is the bean's id, then either
 * nothing more for a repeat or the list size (-1 for null) followed by each Account in the Account
 * wrapper's format, sharing one identity map. read must mirror write field for field.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AccountsBean$$Parcelable
    implements Parcelable, ParcelWrapper<AccountsBean>
{

    private AccountsBean accountsBean;
    public static final Parcelable.Creator<AccountsBean$$Parcelable> CREATOR = new Parcelable.Creator<AccountsBean$$Parcelable>() {


        public AccountsBean$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a new identity map, matching writeToParcel, which also
            // starts a new one.
            return new AccountsBean$$Parcelable(AccountsBean$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AccountsBean$$Parcelable[] newArray(int size) {
            return new AccountsBean$$Parcelable[size] ;
        }

    }
    ;

    public AccountsBean$$Parcelable(AccountsBean bean) {
        accountsBean = bean;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        AccountsBean$$Parcelable.write(accountsBean, parcel, flags, new IdentityCollection());
    }

    public AccountsBean getParcel() {
        return accountsBean;
    }

    public static AccountsBean read(Parcel parcel, IdentityCollection identityMap) {
        ArrayList<AccountsBean.Account> accounts ;
        // The id comes first; when it is already known, the writer sent only that id, so the
        // stored instance is returned and nothing more is read.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved id belongs to an object still being built, so a back-reference to it is a
            // cycle this reader cannot resolve.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
            }
            return (AccountsBean) identityMap.get(identity);
        }
        // The reservation is made before the nested Accounts are read, so ids they record do not
        // collide with this bean's slot; the real id is stored once the bean is complete.
        int reservation = identityMap.reserve();
        AccountsBean bean = new AccountsBean() ;
        identityMap.put(reservation, bean);
        int size = parcel.readInt();
        // -1 restores a null list, and 0 restores an empty one, so null and empty stay distinct.
        if (size < 0) {
            accounts = null;
        } else {
            accounts = new ArrayList<>(size) ;
            for (int i = 0; i<size; i++) {
                // Passing the shared map means an Account listed twice comes back as the same
                // object both times.
                accounts.add(AccountsBean$Account$$Parcelable.read(parcel, identityMap));
            }
        }
        bean.accounts = accounts;
        identityMap.put(identity, bean);
        return bean;
    }

    public static void write(AccountsBean bean, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this bean has not been written yet.
        int identity = identityMap.getKey(bean);
        if (identity != -1) {
            parcel.writeInt(identity);
            return ;
        }
        // put assigns and returns a new id, which is written ahead of the body so the reader can
        // register it.
        parcel.writeInt(identityMap.put(bean));
        if (bean.accounts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(bean.accounts.size());
            for (Iterator<AccountsBean.Account> iterator = bean.accounts.iterator(); iterator .hasNext() ; ) {
                AccountsBean.Account account = iterator.next();
                AccountsBean$Account$$Parcelable.write(account, parcel, flags, identityMap);
            }
        }
    }
}
