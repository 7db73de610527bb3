/*
 * Pairs an Owner with a BigDecimal amount, parceled by SalesAchievement$$Parcelable.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.user_old.Owner;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class SalesAchievement {
    public Owner user;
    public BigDecimal amount;
}
