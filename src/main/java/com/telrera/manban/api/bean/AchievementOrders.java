/*
 * Holds two lists of AchievementOrder, commission and achievement, and is marked @Parcel so
 * AchievementOrders$$Parcelable can carry it through a Parcel.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.AchievementOrder;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AchievementOrders {
    public List<AchievementOrder> commission_orders;
    public List<AchievementOrder> achievement_orders;
}
