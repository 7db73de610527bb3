/*
 * Three string fields, made parcelable through Parceler's @Parcel annotation.
 */
package com.telrera.manban.ui.me.entry;

import org.parceler.Parcel;

@Parcel
public class WechatWorkSelfAgentInfo {
    public String corpid;
    public String agentid;
    public String schema;
}
