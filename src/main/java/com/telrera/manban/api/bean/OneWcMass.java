/*
 * Parceler-parcelable holder of one WcMass in field wechat_mass.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class OneWcMass {
    public WcMass wechat_mass;
}
