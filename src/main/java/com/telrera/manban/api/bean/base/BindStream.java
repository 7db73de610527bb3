/*
 * Parcelable bean for a bind, holding its current class, progress text, organization name and a
 * float used count.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class BindStream {
    public int id;

    public String last_action_type;

    public MClass current_class;

    public String progress_desc;

    public String org_name;

    public float total_used_count;

    public static final transient String quite = "quit";

    public static final transient String quiteVal = "已退班";
}
