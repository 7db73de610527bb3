/*
 * Parceler bean whose Long time may be null, which its wrapper encodes with a marker int.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Appointment {
    public Long    time;
    public String  content;
}
