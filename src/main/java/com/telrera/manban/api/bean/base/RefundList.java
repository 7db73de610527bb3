/*
 * A Parceler-marked wrapper around a list of Refund card refunds.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RefundList {
    public List<Refund> card_refunds;
}
