/*
 * Plain record of text, image URI, user id, id and times, copied field by field by
 * Log$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Log {
    public Long create_time;
    public String image_uri;
    public String log;
    public int user_id;
    public int id;
    public String time;
}
