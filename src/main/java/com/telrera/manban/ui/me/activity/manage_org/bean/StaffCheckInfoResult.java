/*
 * A single nullable flag, need_set_name, where null is distinct from false.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import org.parceler.Parcel;

@Parcel
public class StaffCheckInfoResult {
    public Boolean need_set_name;
}
