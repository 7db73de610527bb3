/*
 * Five on/off flags for an account and its payment methods. Each is a boxed Boolean, so null
 * stands next to true and false, and each getter returns it unchanged.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import org.parceler.Parcel;

@Parcel
public class ManbanAccount {
    public Boolean manban_account_opened;
    public Boolean merchant_open;
    public Boolean org_store_pay;
    public Boolean pos_pay;
    public Boolean wechat_pay_open;

    public Boolean getManban_account_opened() {
        return manban_account_opened;
    }

    public Boolean getMerchant_open() {
        return merchant_open;
    }

    public Boolean getOrg_store_pay() {
        return org_store_pay;
    }

    public Boolean getPos_pay() {
        return pos_pay;
    }

    public Boolean getWechat_pay_open() {
        return wechat_pay_open;
    }
}
