package com.telrera.manban.api.bean;

import org.parceler.Parcel;

/**
 * The org's reward-point rules (OrgApi.rewardPointSetting / rewardPointEdit): what one share of a
 * student's work earns and the most that shares earn in a day.
 */
@Parcel
public class RewardPointSetting {
    public Integer org_id;
    public Integer share_single_point;
    public Integer share_max_point;
}
