/*
 * Holds a source string with a name and an optional edit flag; Parceler builds it through the
 * one-argument constructor.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class Source {
    @ParcelConstructor
    public Source(String source) {
        this.source = source;
    }

    public String source;
    public String name;
    public Boolean can_edit;
}
