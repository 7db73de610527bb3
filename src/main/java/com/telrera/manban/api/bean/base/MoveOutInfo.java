/*
 * Holds move-out totals: an integer record count plus a count and an amount as FormatBigDecimal.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class MoveOutInfo {
    public Integer total_move_out_record_count;
    public FormatBigDecimal total_move_out_count;
    public FormatBigDecimal total_move_out_amount;
}
