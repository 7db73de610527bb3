package com.telrera.manban.api.bean.sundry;

import com.telrera.manban.api.bean.user.User;
import org.parceler.Parcel;

/**
 * A stock record tied to an order's sundries (a 杂费领取记录 row), with the fields its row shows,
 * named as in StockRecord.
 */
@Parcel
public class RelatedStockRecord {
    public String title;
    public String count_desc;
    public User op_user;
    public Long create_time;
}
