/*
 * Two kinds of room. Each pairs a lowercase key with a Chinese label kept in str; both are read
 * through getters.
 */
package com.telrera.manban.api.bean.base;

public enum EnumClassRoom {
    classroom("classroom", "教室"),
    court("court", "场地");

    public final String key;
    public final String str;

    EnumClassRoom(String key, String str) {
        this.key = key;
        this.str = str;
    }

    public String getKey() {
        return key;
    }

    public String getStr() {
        return str;
    }
}
