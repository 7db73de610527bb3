/*
 * Parcelable page of Log entries, carried together with the int fields cpp, pn and total_count.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Log;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Logs {
    public int cpp;
    public List<Log> logs;
    public int pn;

    public int total_count;

}
