/*
 * A Parceler-marked bundle of order rights with their move-out, refund, usage and remaining amount
 * details.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class RightsDetail {
    public MoveOutInfo move_out_info;
    public Rights order_rights;
    public RefundInfo refund_info;
    public FormatBigDecimal remain_income_recognition_amount;
    public UsedDetail used_detail;
}
