/*
 * Holds eight string fields that MenuStr$$Parcelable copies to and from a Parcel in declaration
 * order; the class has no behavior of its own.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class MenuStr {

    public String makeup;
    public String temp_shift;
    public String deleted_temp_shift_student;

    public String remove_student;
    public String change_sign;
    public String deleted_temp_student;
    public String deleted_appointment_student;

    public String other_sign;
}
