/*
 * Parceler-parcelable print options: a nullable show-note flag and a welcome text.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class PrintSetting {
    public Boolean show_note;
    public String welcome_text;
}
