package com.telrera.manban.api.bean.sundry;

import com.telrera.manban.api.bean.Sundry;

import java.util.List;

/**
 * A page of the org's sundries, from the list or from a search.
 */
public class SundryList {
    public int pn;
    public int cpp;
    public int total_count;
    public List<Sundry> sundries;
    public boolean can_change_discount;

    public int getPn() {
        return pn;
    }

    public int getCpp() {
        return cpp;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<Sundry> getSundries() {
        return sundries;
    }
}
