/*
 * Parceler-annotated holder of one Sundry object, its only field.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class AddOrUpdateSundry {
    public Sundry sundry;
}
