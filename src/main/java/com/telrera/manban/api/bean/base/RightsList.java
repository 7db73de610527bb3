/*
 * A Parceler-marked wrapper around a list of order Rights.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RightsList {
    public List<Rights> order_rights;
}
