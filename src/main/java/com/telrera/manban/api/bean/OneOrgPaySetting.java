package com.telrera.manban.api.bean;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class OneOrgPaySetting {
    public PaySetting pay_setting;

    /** The org's payment settings; pay_channel names the accounts a payment can be booked to. */
    @Parcel
    public static class PaySetting {
        public ArrayList<String> pay_channel;
    }
}
