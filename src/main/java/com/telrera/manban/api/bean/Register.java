/*
 * Selectable entry with an id and two text labels; selected is carried along when the object is
 * parceled.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class Register {
    public int id;
    public String general_desc;     // 	String	简述
    public String full_title;       // 	String   全称
    public boolean selected;
}
