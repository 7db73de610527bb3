/*
 * Parceler-enabled holder for a single Refund under card_refund.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Refund;

import org.parceler.Parcel;

@Parcel
public class CardRefund {

    public Refund card_refund;

}
