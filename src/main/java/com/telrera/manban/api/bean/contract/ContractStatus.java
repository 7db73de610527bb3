/*
 * Enumerates five contract statuses, each pairing a lowercase key string with a display text; both
 * are public final fields and are also returned by getters.
 */
package com.telrera.manban.api.bean.contract;

public enum ContractStatus {
    WaitCertification("wait_certification", "待认证"),
    WaitSign("wait_sign", "待签署"),
    Succeed("succeed", "已签署"),
    Refused("refused", "已拒签"),
    Revoked("revoked", "已撤销");

    public final String key;
    public final String desc;

    ContractStatus(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }
}
