package com.telrera.manban.api.bean.user;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class Salesman {
    public String name;
    public Integer id;
    public String nameStr;
    public String avatar_uri;
    public String mobile;
    public Boolean isSelected;
    public List<String> roles;
    /** Its position in the picker's list while it is selected there (the picker refreshes that row). */
    public Integer index;

    public String getName() {
        return name;
    }

    public String getNameStr() {
        return nameStr;
    }

    public Integer getId() {
        return id;
    }

    public String getAvatar_uri() {
        return avatar_uri;
    }

    public String getMobile() {
        return mobile;
    }

    /** The same flag as isSelected, under the name the single-choice picker uses. */
    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
