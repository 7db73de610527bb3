/*
 * Plain data for one assignment as the API returns it; @Parcel lets it be written to an Android
 * Parcel through Assignment$$Parcelable, which keeps these fields' order.
 */
package com.telrera.manban.ui.workbench.entry;

import org.parceler.Parcel;

@Parcel
public class Assignment {
    public String assignment_type;
    public String title;
    public String assignment_status_color;
    public String assignment_status_desc;
    public String content;
    public String create_time;
    public Integer current_daka_days;
    public String deadline_desc;
    public String format_class_name;
    public Integer id;
    public String send_time;
    public Integer student_count;
    public Integer submit_count;
    public Boolean submit_online;
    public Integer total_daka_days;
}
