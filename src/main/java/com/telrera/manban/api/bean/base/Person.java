/*
 * Holds only a mobile number, as a bean that Parceler's @Parcel annotation can wrap into Android
 * parcels.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Person {
    public String mobile;
}
