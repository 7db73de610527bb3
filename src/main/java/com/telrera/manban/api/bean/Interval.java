/*
 * Two fixed intervals, one week and two weeks, as day counts 7 and 14.
 */
package com.telrera.manban.api.bean;

public enum Interval {
    one(7),
    two(14);

    public final int days;

    Interval(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }
}
