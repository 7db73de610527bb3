package com.telrera.manban.api.bean;

/** The convert_info response: the conversion info under data. */
public class RewardPointConvertInfoResult {
    public RewardPointConvertInfo data;
}
