/*
 * Page of Makeup entries, readable only through getMakeups, with the int fields cpp, pn and
 * total_count.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Makeup;

import java.util.List;

public class MakeUpSchedule {

    private List<Makeup> makeups;
    public int cpp;
    public int pn;
    public int total_count;


    public List<Makeup> getMakeups() {
        return makeups;
    }
}
