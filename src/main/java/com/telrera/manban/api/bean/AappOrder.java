/*
 * Carries one AppOrder, and @Parcel lets Parceler wrap it for Android parcels.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.AppOrder;

import org.parceler.Parcel;

@Parcel
public class AappOrder {

    public AppOrder order;
}
