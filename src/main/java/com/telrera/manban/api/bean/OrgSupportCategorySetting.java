package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;
import org.parceler.Parcel;

@Parcel
public class OrgSupportCategorySetting {
    public String class_hour;
    public FormatBigDecimal fee;
    public Integer duration;

    public FormatBigDecimal getFee() {
        return fee;
    }

    public String getClass_hour() {
        return class_hour;
    }

    public Integer getDuration() {
        return duration;
    }
}
