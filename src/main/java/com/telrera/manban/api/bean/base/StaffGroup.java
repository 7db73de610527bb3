/*
 * Parcel bean holding a list of Staff, a user total and two Boolean flags.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class StaffGroup {
    public List<Staff> staffs;
    public Integer total_user_count;
    public Boolean share_staff;
    public Boolean show_create_staff;
}
