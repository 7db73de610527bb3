/*
 * Parceler-parcelable holder of one RewardPointSetting in field reward_point_setting.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class OneRewardPointSetting {
    public RewardPointSetting reward_point_setting;
}
