/*
 * Holds a point as a string x and a BigDecimal y, both public.
 */
package com.telrera.manban.api.bean.base;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class Coordinate {
    public String x;
    public BigDecimal y;

    public Coordinate() {
    }
}
