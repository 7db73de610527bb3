/*
 * Holds an amount as FormatBigDecimal alongside a store_user.
 */
package com.telrera.manban.api.body.student_order;

import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import org.parceler.Parcel;

@Parcel
public class ProfitSharing {
    public FormatBigDecimal amount;
    public User store_user;
}
