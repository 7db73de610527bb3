/*
 * Binds each Order to an item_lv_order row showing title, order date, lesson counts, price, note
 * and expiry, plus edit and delete buttons. Edit opens ChargeByLessonActivity for the order's
 * student. Delete is only reported to the OnDelRenewListener set by the host, which handles the
 * removal.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ui.mclass.activity.registration.ChargeByLessonActivity;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {


    public OrderAdapter(List<Order> data) {
        super(R.layout.item_lv_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order order) {
        // Delegates to bindViews, which is protected so subclasses can override it.
        bindViews(helper, order);
    }

    protected void bindViews(BaseViewHolder helper, Order order) {

        // setGone shows the view when its flag is true and hides it otherwise. So delete appears
        // only on renewal orders, and used lessons appear only on non-renewal orders.
        helper.setText(R.id.tv_title, order.title)
                .setText(R.id.tv_order_time, DateUtils.formatSeconds(order.time, "yyyy-MM-dd"))

                .setGone(R.id.tv_del, order.isRenew()); // 续费时显示删除按钮

        // Price is hidden when it is null or zero. stripTrailingZeros().toPlainString turns 120.50
        // into "120.5" and 1E+2 into "100" rather than scientific notation.
        helper.setText(R.id.tv_lesson_count, order.lesson_count())
                .setGone(R.id.tv_used_lesson_count, !order.isRenew()) // 非续费时显示已用课时
                .setText(R.id.tv_used_lesson_count, order.used_lesson_count == null ? "" : DecimalFormatUtils.formatDoubleOneDecimal(order.used_lesson_count))

                .setGone(R.id.tv_price, order.price != null && order.price.signum() != 0)
                .setText(R.id.tv_price, order.price == null ? "" : order.price.stripTrailingZeros().toPlainString())
                .setText(R.id.tv_order_note, order.note())
                .setText(R.id.tv_expire_date, order.expireDateTs());

        // Listeners are set again on every bind because rows are recycled; each lambda captures
        // that bind's order.
        helper.getView(R.id.tv_edit).setOnClickListener(v -> onEditClick(order, v));
        helper.getView(R.id.tv_del).setOnClickListener(v -> onDelClick(order, v));
    }

    /**
     * Passes the student's id (-1 when there is no student), null as the third argument, and mode
     * 3 for renewals or 1 otherwise.
     */
    private void onEditClick(Order order, View v) {
        // 编辑订单
        ChargeByLessonActivity.startForResult((Activity) mContext, order.student == null ? -1 : order.student.id, null, order.isRenew() ? 3 : 1);
    }

    /**
     * When no listener is set, the tap does nothing.
     */
    private void onDelClick(Order order, View v) {
        if (listener != null) {
            listener.onDelRenew(order.id);
        }
    }


    private OnDelRenewListener listener;

    public void setOnDelRenewListener(OnDelRenewListener listener) {
        this.listener = listener;
    }

    public interface OnDelRenewListener {
        void onDelRenew(int orderId);
    }

}
