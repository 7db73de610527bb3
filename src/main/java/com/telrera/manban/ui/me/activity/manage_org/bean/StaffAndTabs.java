/*
 * Pairs one Staff with a list of tab names, held as an ArrayList.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import java.util.ArrayList;
import com.telrera.manban.api.bean.base.Staff;
import org.parceler.Parcel;

@Parcel
public class StaffAndTabs {
    public Staff staff;
    public ArrayList<String> tabs;
}
