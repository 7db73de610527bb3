package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;
import org.parceler.Parcel;

@Parcel
public class RewardPointExtra {
    public FormatBigDecimal convertible_amount;
}
