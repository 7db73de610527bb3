/*
 * Holds a single public name, which HandleUser$$Parcelable writes to and reads from a Parcel.
 */
package com.telrera.manban.ui.student.entrys;

import org.parceler.Parcel;

@Parcel
public class HandleUser {
    public String name;
}
