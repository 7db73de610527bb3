/*
 * Pairs a string key with a string value, with an optional flag for the default phone entry.
 */
package com.telrera.manban.api.bean;

public class InfoKeyMap {
    public String key;
    public String value;
    public boolean isDefaultPhone;

    /**
     * This constructor leaves isDefaultPhone at false.
     */
    public InfoKeyMap(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public InfoKeyMap(String key, String value, boolean isDefaultPhone) {
        this.key = key;
        this.value = value;
        this.isDefaultPhone = isDefaultPhone;
    }


}
