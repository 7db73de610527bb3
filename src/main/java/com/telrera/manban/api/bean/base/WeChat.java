/*
 * Two strings, headimgurl and nickname, parceled by WeChat$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class WeChat {
    public String headimgurl;
    public String nickname;
}
