/*
 * Binds the stock-record detail screen's views and four click targets to a StockDetailActivity,
 * and releases them again. The constructor lets the base binding run, then finds each view by id
 * in the source view and stores it in the matching activity field. It also attaches debouncing
 * click listeners, and all four forward to the activity's onViewClicked. unbind undoes this once:
 * it clears the activity fields and listeners and finishes with the base unbind. The target and
 * the four clickable views are kept as fields so that unbind can reach them.
 */
package com.telrera.manban.ui.student.activity.sundry;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

public class StockDetailActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
    /**
     * Activity being bound; unbind sets it to null and then uses that null to refuse a second
     * call.
     */
    private StockDetailActivity target;
    /**
     * Holds the views found for ivLeft, iv_right, tv_stock_order and tv_stock_order_refund, in
     * that order, so that unbind can detach their listeners.
     */
    private View clickView1;
    private View clickView2;
    private View clickView3;
    private View clickView4;

    /**
     * Binds against the activity's window decor view, so every id is searched across the whole
     * window; the content view must already be set, or the first required lookup fails.
     */
    @UiThread
    public StockDetailActivity_ViewBinding(StockDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The base binding's constructor runs first, before any field of this class is filled.
     */
    @UiThread
    public StockDetailActivity_ViewBinding(StockDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Every lookup is required: if an id is missing or the view has another type, Utils throws
        // with the quoted field name in its message, so the layout must contain all of these views
        // with exactly these types.
        target.cl_stock_record_type_desc = Utils.findRequiredViewAsType(source, R.id.cl_stock_record_type_desc, "field 'cl_stock_record_type_desc'", ConstraintLayout.class);
        target.tv_stock_record_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_stock_record_type_desc, "field 'tv_stock_record_type_desc'", TextView.class);
        target.cl_stock_record_list = Utils.findRequiredViewAsType(source, R.id.cl_stock_record_list, "field 'cl_stock_record_list'", ConstraintLayout.class);
        target.tv_stock_record_list = Utils.findRequiredViewAsType(source, R.id.tv_stock_record_list, "field 'tv_stock_record_list'", TextView.class);
        target.cl_stock_record_amount = Utils.findRequiredViewAsType(source, R.id.cl_stock_record_amount, "field 'cl_stock_record_amount'", ConstraintLayout.class);
        target.tv_stock_record_amount = Utils.findRequiredViewAsType(source, R.id.tv_stock_record_amount, "field 'tv_stock_record_amount'", TextView.class);
        target.cl_stock_record_payment = Utils.findRequiredViewAsType(source, R.id.cl_stock_record_payment, "field 'cl_stock_record_payment'", ConstraintLayout.class);
        target.tv_stock_record_payment = Utils.findRequiredViewAsType(source, R.id.tv_stock_record_payment, "field 'tv_stock_record_payment'", TextView.class);
        target.cl_stock_record_handle_user = Utils.findRequiredViewAsType(source, R.id.cl_stock_record_handle_user, "field 'cl_stock_record_handle_user'", ConstraintLayout.class);
        target.tv_stock_record_handle_user = Utils.findRequiredViewAsType(source, R.id.tv_stock_record_handle_user, "field 'tv_stock_record_handle_user'", TextView.class);
        target.cl_stock_record_handle_time = Utils.findRequiredViewAsType(source, R.id.cl_stock_record_handle_time, "field 'cl_stock_record_handle_time'", ConstraintLayout.class);
        target.tv_stock_record_handle_time = Utils.findRequiredViewAsType(source, R.id.tv_stock_record_handle_time, "field 'tv_stock_record_handle_time'", TextView.class);
        target.cl_stock_order_refund = Utils.findRequiredViewAsType(source, R.id.cl_stock_order_refund, "field 'cl_stock_order_refund'", ConstraintLayout.class);
        target.cl_stock_order = Utils.findRequiredViewAsType(source, R.id.cl_stock_order, "field 'cl_stock_order'", ConstraintLayout.class);
        target.cl_stock_record_op_user = Utils.findRequiredViewAsType(source, R.id.cl_stock_record_op_user, "field 'cl_stock_record_op_user'", ConstraintLayout.class);
        target.tv_stock_record_op_user = Utils.findRequiredViewAsType(source, R.id.tv_stock_record_op_user, "field 'tv_stock_record_op_user'", TextView.class);
        target.cl_stock_record_op_time = Utils.findRequiredViewAsType(source, R.id.cl_stock_record_op_time, "field 'cl_stock_record_op_time'", ConstraintLayout.class);
        target.tv_stock_record_op_time = Utils.findRequiredViewAsType(source, R.id.tv_stock_record_op_time, "field 'tv_stock_record_op_time'", TextView.class);
        target.tv_abandoned_reason = Utils.findRequiredViewAsType(source, R.id.tv_abandoned_reason, "field 'tv_abandoned_reason'", TextView.class);
        target.cl_stock_note = Utils.findRequiredViewAsType(source, R.id.cl_stock_note, "field 'cl_stock_note'", ConstraintLayout.class);
        target.tv_stock_note = Utils.findRequiredViewAsType(source, R.id.tv_stock_note, "field 'tv_stock_note'", TextView.class);
        target.rlv_note = Utils.findRequiredViewAsType(source, R.id.rlv_note, "field 'rlv_note'", RecyclerView.class);
        target.tv_line_time = Utils.findRequiredViewAsType(source, R.id.tv_line_time, "field 'tv_line_time'", TextView.class);

        // Click targets are fetched without a cast because only setOnClickListener is needed; the
        // description names the method, so a missing id is reported against onViewClicked.
        clickView1 = Utils.findRequiredView(source, R.id.ivLeft, "method 'onViewClicked'");
        // The debouncing listener filters rapid repeat clicks, so a quick double tap normally
        // reaches onViewClicked once; the activity tells the four sources apart only by the view
        // it receives.
        clickView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        clickView2 = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
        clickView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The order and refund entries are clickable through their text views, while the
        // ConstraintLayouts that hold them are bound above as plain fields.
        clickView3 = Utils.findRequiredView(source, R.id.tv_stock_order, "method 'onViewClicked'");
        clickView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        clickView4 = Utils.findRequiredView(source, R.id.tv_stock_order_refund, "method 'onViewClicked'");
        clickView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared first, so a repeated unbind fails
        // at the check instead of working on half-cleared views.
        StockDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, activity code that touches any of these fields will get null.
        target.cl_stock_record_type_desc = null;
        target.tv_stock_record_type_desc = null;
        target.cl_stock_record_list = null;
        target.tv_stock_record_list = null;
        target.cl_stock_record_amount = null;
        target.tv_stock_record_amount = null;
        target.cl_stock_record_payment = null;
        target.tv_stock_record_payment = null;
        target.cl_stock_record_handle_user = null;
        target.tv_stock_record_handle_user = null;
        target.cl_stock_record_handle_time = null;
        target.tv_stock_record_handle_time = null;
        target.cl_stock_order_refund = null;
        target.cl_stock_order = null;
        target.cl_stock_record_op_user = null;
        target.tv_stock_record_op_user = null;
        target.cl_stock_record_op_time = null;
        target.tv_stock_record_op_time = null;
        target.tv_abandoned_reason = null;
        target.cl_stock_note = null;
        target.tv_stock_note = null;
        target.rlv_note = null;
        target.tv_line_time = null;

        // Listeners are removed before the references are dropped so the views stop calling into
        // the activity; this relies on the constructor having completed, since each clickView is
        // used without a null check.
        clickView1.setOnClickListener(null);
        clickView1 = null;
        clickView2.setOnClickListener(null);
        clickView2 = null;
        clickView3.setOnClickListener(null);
        clickView3 = null;
        clickView4.setOnClickListener(null);
        clickView4 = null;

        // Base cleanup runs last, after this class has released what it bound.
        super.unbind();
    }
}
