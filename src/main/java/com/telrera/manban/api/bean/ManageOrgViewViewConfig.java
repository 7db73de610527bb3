/*
 * Parceler-parcelable set of Boolean switches for org management features, plus a list of top-menu
 * strings. Each switch is a wrapper type, so it can be null as well as true or false.
 */
package com.telrera.manban.api.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class ManageOrgViewViewConfig {
    public Boolean appointment_timeframe;
    public Boolean export_all_info;
    public Boolean finance_account;
    public Boolean group_appointment;
    public Boolean one2one_appointment;
    public Boolean student_custom_field;
    public Boolean student_recovery;
    public List<String> top_menu;
}
