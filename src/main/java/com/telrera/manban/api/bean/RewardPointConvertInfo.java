/*
 * Parceler-parcelable conversion info: a Long point count, a RewardPointExtra and an Integer
 * setting point.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class RewardPointConvertInfo {
    public Long convertible_point;
    public RewardPointExtra extra;
    public Integer setting_point;
}
