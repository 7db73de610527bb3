/*
 * A Parceler reply holding the account types an org may choose.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class AccountTypeResult {
    public List<AccountTypeBean> account_types;
}
