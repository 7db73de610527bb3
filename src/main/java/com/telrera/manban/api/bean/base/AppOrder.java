/*
 * Parceler bean whose boxed Double price may be null, which its wrapper encodes with a marker int.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class AppOrder {
    public String  edition;
    public Double  price;
    public String  order_no;
    public String  title;
}
