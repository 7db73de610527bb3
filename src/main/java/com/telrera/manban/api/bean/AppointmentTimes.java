/*
 * Parcelable wrapper around the list of available AppointmentTime entries.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.AppointmentTime;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AppointmentTimes {
    public List<AppointmentTime> available_appointment_time;
}
