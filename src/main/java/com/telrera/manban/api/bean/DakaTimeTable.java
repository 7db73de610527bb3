/*
 * Parceler-annotated entry with a daka_no, a timestamp string, and the can_choice and
 * default_choice flags.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class DakaTimeTable {
    public Boolean can_choice;
    public String daka_no;
    public Boolean default_choice;
    public String timestamp;
}
