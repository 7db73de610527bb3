/*
 * A list item pairing a title with a duration in days. It exposes the expiry date that duration
 * gives from today, and a row type for a multi-type list adapter.
 */
package com.telrera.manban.api.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.ext.utils.DateUtils;

public class CardTime implements MultiItemEntity{
    public static final int TYPE_CARD = 0;
    public static final int TYPE_OTHER = 1;

    public String title;
    public int duration;
    //    今天起兑换的次卡预计在多久后到期

    public String getExpireDateStr(){
        return "预计到期时间为："+DateUtils.getDateAfterDays(duration);
    }
    public String expire_date(){
        return DateUtils.getDateAfterDays(duration);
    }

    public CardTime(String title, int duration) {
        this.title = title;
        this.duration = duration;
    }

    /**
     * Only a title exactly equal to "其他" yields TYPE_OTHER. Any other title, including null,
     * yields TYPE_CARD, because equals is called on the literal.
     */
    @Override
    public int getItemType() {
        if ("其他".equals(title)){
            return TYPE_OTHER;
        }
        return TYPE_CARD;
    }
}
