/*
 * Group-buy details: leader and new-student flags, a Source and a store user name.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class StepGroupBuyInfo {
    public Boolean is_group_leader;
    public Boolean is_new_student;
    public Source source;
    public String store_user_name;
}
