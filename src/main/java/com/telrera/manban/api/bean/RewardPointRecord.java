package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.user.User;
import org.parceler.Parcel;

@Parcel
public class RewardPointRecord {
    public RewardPointExtra extra;
    public Integer point;
    public String reward_desc;
    /** One of RewardPointRecordType's names. */
    public String refer_type;
    /** Who added or reduced the points by hand. */
    public User op_user;
    /** In seconds. */
    public String create_time;
}
