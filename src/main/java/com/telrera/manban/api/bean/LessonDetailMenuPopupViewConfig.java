/*
 * Parceler-parcelable settings: top-menu strings and a nullable class-detail view flag.
 */
package com.telrera.manban.api.bean;

import java.util.ArrayList;
import org.parceler.Parcel;

@Parcel
public class LessonDetailMenuPopupViewConfig {
    public ArrayList<String> top_menu;
    public Boolean view_class_detail;
}
