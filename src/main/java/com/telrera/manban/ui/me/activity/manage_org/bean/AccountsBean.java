/*
 * Account list model that Parceler can carry; its Parcelable wrappers read and write these public
 * fields directly, including the nullable blocked flag.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class AccountsBean {
    public ArrayList<Account> accounts;

    @Parcel
    public static class Account {
        public int id;
        public String name;
        public String note;
        public String owner;
        public Boolean blocked;
        public String account_number;
        public String type;
        public String format_account_type;
    }
}
