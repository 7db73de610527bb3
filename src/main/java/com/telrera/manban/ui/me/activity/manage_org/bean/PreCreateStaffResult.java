package com.telrera.manban.ui.me.activity.manage_org.bean;

import org.parceler.Parcel;

/**
 * The answer to a pre-create check: a text to confirm before creating the staff, or null when there is none.
 */
@Parcel
public class PreCreateStaffResult {
    String toast;

    public String getToast() {
        return toast;
    }
}
