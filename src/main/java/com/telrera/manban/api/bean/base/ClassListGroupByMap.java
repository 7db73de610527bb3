package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class ClassListGroupByMap {
    public String map;

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }
}
