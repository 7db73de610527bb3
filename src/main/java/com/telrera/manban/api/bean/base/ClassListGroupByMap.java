package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

import java.util.HashMap;
import java.util.Map;

@Parcel
public class ClassListGroupByMap {
    public Map<Integer, String> map = new HashMap<>();  // org id -> the grouping chosen there; a new instance starts empty

    public Map<Integer, String> getMap() {
        return map;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }
}
