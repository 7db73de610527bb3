/*
 * Parceler-parcelable holder of the PayWay list in field refund_method_box.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.PayWay;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RefundPayWay {
    public List<PayWay> refund_method_box;
}
