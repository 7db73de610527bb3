/*
 * Plain @Parcel holder with three strings, copied by ShareWxMiniInfo$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class ShareWxMiniInfo {

	public String title;
	public String userName;
	public String path;

}
