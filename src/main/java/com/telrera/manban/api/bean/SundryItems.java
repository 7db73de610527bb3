/*
 * A Parceler bean for a list of Sundry items, with discount details and four nullable Boolean
 * flags; only discount_total_amount has a getter, and the rest are read as public fields.
 */
package com.telrera.manban.api.bean;

import java.util.List;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import org.parceler.Parcel;

@Parcel
public class SundryItems {
    public List<Sundry> items;
    public String discount_type;
    public FormatBigDecimal discount_value;
    public FormatBigDecimal discount_total_amount;
    public FormatBigDecimal origin_total_amount;
    public Boolean show_item_received_info;
    public Boolean show_received_menu;
    public Boolean show_stock_record_menu;
    public Boolean can_change_discount;

    public FormatBigDecimal getDiscount_total_amount() {
        return discount_total_amount;
    }
}
