/*
 * A selectable option with a string id, a title and a selected flag, wrapped for parcels.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class LessonTimeBefore {
    public String id;
    public String title;
    public boolean selected;
}
