package com.telrera.manban.ui.me.entry;

import org.parceler.Parcel;

@Parcel
public class WechatWorkSelfAgentInfo {
}
