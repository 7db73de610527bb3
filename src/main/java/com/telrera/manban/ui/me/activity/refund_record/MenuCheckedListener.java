/*
 * Relays the menu choice from a bottom menu dialog to RefundRecordMenuHandler, along with the
 * RefundRecordActivity given at construction.
 */
package com.telrera.manban.ui.me.activity.refund_record;

import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;

public final class MenuCheckedListener implements BottomMenuDialogX.OnMenuCheckedListener {
    public final RefundRecordActivity activity;

    public MenuCheckedListener(RefundRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuChecked(int position, String item, Object updateData) {
        // All handling lives in the static handler; this class only carries the activity it needs.
        RefundRecordMenuHandler.handleMenuChecked(this.activity, position, item, updateData);
    }
}
