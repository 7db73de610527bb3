/*
 * One nullable Boolean flag, parceled with a null marker by ViewConfigs$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class ViewConfigs {
    public Boolean teacher_filter_enable; // 开启教师筛选   控制该功能支持与否
}
