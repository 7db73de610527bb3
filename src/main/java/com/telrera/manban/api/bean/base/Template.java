/*
 * Three public strings, name, title and content, parceled by Template$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Template {
    public String name;
    public String title;
    public String content;
}
