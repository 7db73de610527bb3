/*
 * One collection account, with the operation keys offered for it in menu and top_menu.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class AccountDetail {
    public AccountsBean.Account account;
    public List<String> menu;
    public List<String> top_menu;
}
