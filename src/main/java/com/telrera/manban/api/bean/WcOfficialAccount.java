/*
 * A Parceler bean holding two strings, head_img and qrcode_url, with no behavior.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class WcOfficialAccount {
    public String head_img;
    public String qrcode_url;
}
