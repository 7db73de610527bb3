/*
 * Wraps a list of WillJoinStu records for Parcel transport.
 */
package com.telrera.manban.api.bean;

import java.util.List;

@org.parceler.Parcel
public class WillJoinStuList {
    public List<WillJoinStu> list;

}
