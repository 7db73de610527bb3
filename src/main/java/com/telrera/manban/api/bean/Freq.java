/*
 * Recurrence frequencies, each carrying a value string equal to its constant name.
 */
package com.telrera.manban.api.bean;

public enum Freq {
    DAILY("DAILY"),
    WEEKLY("WEEKLY");

    public final String value;

    Freq(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
