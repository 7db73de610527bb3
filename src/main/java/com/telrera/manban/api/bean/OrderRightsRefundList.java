/*
 * Parceler-parcelable holder of a list of OrderRightsRefund entries.
 */
package com.telrera.manban.api.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class OrderRightsRefundList {
    public List<OrderRightsRefund> list;
}
