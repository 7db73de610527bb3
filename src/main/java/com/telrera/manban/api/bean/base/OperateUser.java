/*
 * Records who performed an operation, with a long creation time, a name and an id, and can be
 * carried through a Parcel.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class OperateUser {

    public long create_time;
    public String name;
    public int id;
}
