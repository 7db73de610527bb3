package com.telrera.manban.ui.me.activity.manage_org.bean;

/**
 * The type of a collection account (AccountsBean.Account.type): key as the server sends it, desc as the
 * screen shows it.
 */
public enum AccountType {
    Channel("channel", "渠道账户"),
    Cash("cash", "现金"),
    Bank("bank", "银行账户"),
    Alipay("alipay", "支付宝"),
    Wechat("wechat", "微信"),
    PersonWechat("person_wechat", "个人微信"),
    EnterpriseWechat("enterprise_wechat", "企业微信"),
    Other("other", "其他");

    AccountType(String k, String d) {
        key = k;
        desc = d;
    }

    public String key;
    public String desc;
}
