/*
 * Parceler-annotated commission entry: a User, an Integer user_id and a BigDecimal amount, moved
 * field by field by Commission$$Parcelable.
 */
package com.telrera.manban.api.bean;

import java.math.BigDecimal;
import com.telrera.manban.api.bean.user.User;
import org.parceler.Parcel;

@Parcel
public class Commission {
    public User user;
    public Integer user_id;
    public BigDecimal amount;
}
