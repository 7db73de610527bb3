/*
 * Pairs a User with a group buy time string.
 */
package com.telrera.manban.api.body.student_order;

import com.telrera.manban.api.bean.user.User;
import org.parceler.Parcel;

@Parcel
public class GroupBuyUser {
    public User user;
    public String group_buy_time;
}
