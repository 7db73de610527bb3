package com.telrera.manban.ui.mclass.activity.ask_leave;

import com.telrera.manban.api.bean.base.AskForLeave;

import java.util.List;

/**
 * One page of the org's leave requests: page pn of cpp items, out of total_count, and whether the
 * staff member is subscribed to leave notices (null when the server leaves it out).
 */
public class AskForLeavePage {
    public int pn;
    public int cpp;
    public int total_count;
    public List<AskForLeave> ask_for_leaves;
    public Boolean notify_subscribed;
}
