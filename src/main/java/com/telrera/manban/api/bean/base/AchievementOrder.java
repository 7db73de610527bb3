/*
 * Parceler bean pairing two BigDecimal amounts with a StudentOrder. The parcel order is set by its
 * wrapper, not by the field order here.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.body.student_order.StudentOrder;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class AchievementOrder {

    public BigDecimal     commission_amount;

    public BigDecimal achievement_amount;


    public StudentOrder   student_order;

}
