/*
 * Holds one review: its content and content type, creation time, image URI, id and a Teacher as
 * user.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.user_old.Teacher;

import org.parceler.Parcel;

@Parcel
public class Review {
    public String content_type;
    public String create_time;
    public String image_uri;
    public int id;
    public Teacher user;
    public String content;
}
