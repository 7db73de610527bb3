/*
 * Holds a person's share record for Parceler, with two ids that helper methods copy between.
 */
package com.telrera.manban.api.bean.base;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class Owner {
    public String achieve_type;
    public Integer achieve_id;
    public Integer user_id;

    public String name;
    public String avatar_uri;
    public String mobile;

    public Integer id;
    public boolean checked;
    public boolean isSelect;

    public BigDecimal percent;

    public Owner() {

    }

    /**
     * Copies id into user_id; userId2id does the reverse, and either one carries null across as
     * null.
     */
    public void id2UserId() {
        this.user_id = this.id;
    }

    public void userId2id() {
        this.id = this.user_id;
    }

    /**
     * Both convenience constructors set user_id, leaving id null.
     */
    public Owner(int id, BigDecimal percent, String name) {
        this.user_id = id;
        this.percent = percent;
        this.name = name;
    }

    public Owner(int id, String name) {
        this.user_id = id;
        this.name = name;
    }



}
