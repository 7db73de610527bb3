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

    public FormatBigDecimal getDiscount_total_amount() {
        return discount_total_amount;
    }
}
