package com.telrera.manban.api.bean;

import org.parceler.Parcel;

/**
 * The org's WeChat official account (GET /org/wechat_service): whether it is authorized for the app's
 * notices, and the account itself (its picture and follow QR code).
 */
@Parcel
public class WcServices {
    public Boolean wechat_authorized;
    public WcOfficialAccount wechat_service;
}
