/*
 * Update payload pairing an organization id with Cells; the empty constructor leaves both null.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

public class UnifiedUpdateSetting {

    public Integer org_id;
    public Cells cells;

    public UnifiedUpdateSetting(int org_id, Cells cells) {
        this.org_id = org_id;
        this.cells = cells;
    }

    public UnifiedUpdateSetting() {
    }
}
