package com.telrera.manban.ui.me.activity.refund_record;

import com.telrera.manban.api.bean.OrderRightsRefund;

/**
 * The pick handler of the refund-record list's bottom menu (its MenuCheckedListener). The list
 * that can cancel its refunds is RefundRecordActivity: "取消退款" with the record as payload asks
 * there before cancelling that refund; other picks do nothing.
 */
public final class RefundRecordMenuHandler {

    private RefundRecordMenuHandler() {
    }

    public static void handleMenuChecked(RefundRecordActivity activity, int position, String item, Object updateData) {
        if ("取消退款".equals(item) && updateData instanceof OrderRightsRefund) {
            activity.confirmCancelRefund((OrderRightsRefund) updateData);
        }
    }
}
