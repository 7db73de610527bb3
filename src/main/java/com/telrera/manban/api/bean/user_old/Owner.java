/*
 * Holds a person with both an id and a user_id, a performance share and two selection flags. It
 * builds a display name that marks unactivated accounts.
 */
package com.telrera.manban.api.bean.user_old;

import android.text.TextUtils;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class Owner {
    public String      achieve_type;
    public Integer     achieve_id;
    public String      flag;
    public Integer     user_id;
    public String      name;
    public String      mobile;
    public boolean     checked;//是否在业绩选择老师弹窗中被选中
    public boolean     isSelect;//是否在负责老师界面选择弹窗中被选中
    public Integer     id;
    public String      avatar_uri;
    public Boolean     unactivated; //是否未激活
    public BigDecimal  percent;//业绩百分比

    /**
     * 点名提交的老师id是user_id
     */
    public void id2UserId() {
        // Overwrites user_id with id, including with null when id is unset.
        user_id = id;
    }

    /**
     * 获取点名时老师的id
     */
    public void userId2id() {
        // The reverse copy; calling it after id2UserId leaves both fields equal.
        id = user_id;
    }

    /**
     * Sets only user_id, percent and name, so id stays null.
     */
    public Owner(int user_id, BigDecimal percent, String name) {
        this.user_id = user_id;
        this.percent = percent;
        this.name = name;
    }

    /**
     * Sets id instead, leaving user_id null until id2UserId runs.
     */
    public Owner(int id, String name, String avatar_uri) {
        this.id = id;
        this.name = name;
        this.avatar_uri = avatar_uri;
    }

    /**
     * The no-argument constructor is the one the Parcelable helper uses when it rebuilds an Owner.
     */
    public Owner() {
    }

    public String getName() {
        // Only an explicit TRUE adds the (未激活) suffix, falling back to mobile when name is empty;
        // otherwise name is returned as is, even if null.
        if (unactivated != null && unactivated) {
            if (TextUtils.isEmpty(name)) {
                return mobile + "(未激活)";
            } else {
                return name + "(未激活)";
            }
        } else {
            return name;
        }
    }
}
