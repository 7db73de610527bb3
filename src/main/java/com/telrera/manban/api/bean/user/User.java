package com.telrera.manban.api.bean.user;

import org.parceler.Parcel;

@Parcel
public class User {
    public Integer id;
    public String name;
    public String nameStr;
    public String avatar_uri;
    public String mobile;
    public boolean selected;
    public transient boolean isChecked; // ticked in a picker, not sent
    /** Its position in the picker's list while it is selected there (the picker refreshes that row). */
    public Integer index;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameStr() {
        return nameStr != null ? nameStr : name;
    }

    public String getAvatar_uri() {
        return avatar_uri;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
