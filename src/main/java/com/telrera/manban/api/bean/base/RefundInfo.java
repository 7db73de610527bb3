/*
 * A Parceler-marked refund summary holding a record count plus FormatBigDecimal count and amount
 * totals.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class RefundInfo {
    public Integer total_refund_record_count;
    public FormatBigDecimal total_refund_count;
    public FormatBigDecimal total_refund_amount;
}
