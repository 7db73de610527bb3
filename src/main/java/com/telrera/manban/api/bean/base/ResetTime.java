/*
 * Holds a reset record's id and its reset and creation times as longs.
 */
package com.telrera.manban.api.bean.base;

public class ResetTime {

    public int id;
    public long reset_time;
    public long create_time;
}
