package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class OneOrgPaySetting {
    public PaySetting pay_setting;
    public Boolean can_self_pay;
    public Boolean show_student_wallet;
    public FormatBigDecimal student_wallet_balance_amount;

    /** The org's payment settings; pay_channel names the accounts a payment can be booked to. */
    @Parcel
    public static class PaySetting {
        public ArrayList<String> pay_channel;
    }
}
