/*
 * Bundles an org, a student order, a pre-order and two share-info objects into one value; @Parcel
 * lets Parceler copy each public field through the WechatPayResult$$Parcelable wrapper.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.PreOrder;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.ShareWechatWork;
import com.telrera.manban.api.bean.base.ShareWxMiniInfo;
import com.telrera.manban.api.body.student_order.StudentOrder;

import org.parceler.Parcel;

@Parcel
public class WechatPayResult {
    public Org org;
    public StudentOrder student_order;
    public ShareWxMiniInfo shareWXMini;
    public PreOrder pre_order;
    public ShareWechatWork shareWechatWork;
}
