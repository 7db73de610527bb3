/*
 * Two strings, flag and festival, wrapped for parcels.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Festival {
    public String flag;
    public String festival;
}
