/*
 * Adapts the bottom menu dialog's OnMenuCheckedListener by passing each checked item's three
 * values, with the held activity, to StuCardDetailActivity.onStuCardMenuChecked.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail;

import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;

public final class StuCardMenuListener implements BottomMenuDialogX.OnMenuCheckedListener {
    public final StuCardDetailActivity activity;

    public StuCardMenuListener(StuCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuChecked(int firstVal, String secondVal, Object object) {
        StuCardDetailActivity.onStuCardMenuChecked(this.activity, firstVal, secondVal, object);
    }
}
