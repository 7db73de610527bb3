/*
 * Plain @Parcel holder with two strings, copied by ShareWechatWork$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class ShareWechatWork {

	public String student_name;
	public String student_avatar_uri;

}
