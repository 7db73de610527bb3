package com.telrera.manban.api.bean;

import org.parceler.Parcel;

/**
 * One way a class may consume a card: count is what one lesson uses (class hours or yuan); a
 * duration card carries no count.
 */
@Parcel
public class CategoryType {
    public Float count;

    public CategoryType() {
    }

    public CategoryType(Float count) {
        this.count = count;
    }

    public Float getCount() {
        return count;
    }

    public void setCount(Float count) {
        this.count = count;
    }
}
