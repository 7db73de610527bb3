/*
 * Shows the purchase orders of one student card in a list with a summary header. Nothing is loaded
 * from the network: initData, onRefresh, getDataFromNet and getDataFromLastContext are empty. Data
 * arrives only when a caller runs update(). update() unwraps the Parceler-wrapped "student card"
 * and "order_list" arguments, sets the header text from the card category and copies the orders
 * into the shared list. initOtherView must have run before update, because it creates the header
 * that update writes to.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.adapter.DealFragAdapter;

import java.util.List;

import org.parceler.Parcels;

/**
 * 购买明细
 */
public class DealFragment extends BaseRecyclerV4Fragment<Order> {

    /**
     * Holds -1 when the arguments carry no card; otherwise it holds the card's id.
     */
    private int      stuCardID = -1;
    private TextView header;

    @Override protected int layoutId() {
        return R.layout.layout_include_recycler_view;
    }

    @Override protected BaseQuickAdapter adapter() {
        return new DealFragAdapter(list);
    }

    @Override protected void initData() {

    }

    @Override public void onRefresh() {

    }

    public void empty() {
        // Clears the orders and turns the empty view on, so the tip layout replaces the rows.
        list.clear();
        adapter.isUseEmpty(true);
        adapter.notifyDataSetChanged();
    }

    @Override protected void getDataFromNet() {

    }

    @Override protected void getDataFromLastContext() {

    }

    @Override protected void initOtherView(View parent) {
        // With no recyclerView, the divider and empty view are skipped, but the header, footer and
        // click listener are still added to the adapter.
        if (recyclerView != null) {
            recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(getActivity(),
                                                                      layoutManager.getOrientation(),
                                                                      R.drawable
                                                                              .divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            ));
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
            // The empty view starts off, so a blank list does not show the tip before update() has
            // decided whether there are orders.
            adapter.isUseEmpty(false);
        }

        // The header begins with empty text, and update() fills it once the card is known.
        header = (TextView) DeviceUtils.inflateStyledTextView(getActivity(), R.layout.layout_width_match_left_text_view,
                                                   R.id.tv,
                                                   "",
                                                   40,
                                                   R.color.transparent,
                                                   R.color.color8b8b8b,
                                                   null
        );
        adapter.addHeaderView(header);
        // Adds a transparent 50 dp footer that leaves space below the last order.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(getActivity(), 50, R.color.transparent));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a position outside the current list, so a stale click cannot index
            // past its end.
            if (position >= DealFragment.this.list.size()) return;
            Order order = DealFragment.this.list.get(position);
            if (order == null) return;

            if (getActivity() != null) {
                // Only the order id is passed, and the detail screen starts only while the
                // fragment is attached to an activity.
                ReportCardOrderDetailActivity.Companion.start(getActivity(), order.id);
            }
        });
    }


    /**
     * Returns without changes when the fragment has no arguments. Running it again replaces the
     * list contents, not appending to them.
     */
    public void update() {
        Bundle args = getArguments();
        if (args == null) return;

        StudentCard studentCard = (StudentCard) Parcels.unwrap(args.getParcelable("student card"));
        if (studentCard == null) {
            stuCardID = -1;
        } else {
            stuCardID = studentCard.id;
            if (studentCard.card_type != null) {
                String category = studentCard.card_type.category;
                ((DealFragAdapter) adapter).setCategoryAndNotify(category);
                if (category != null) {
                    switch (category) {
                        case "class_hour":
                            // The class_hour header shows the total count formatted with argument
                            // 1 and the total price with argument 2. Any category other than
                            // class_hour or duration leaves the header text as it was.
                            header.setText(String.format("共有%s课时，缴费%s元",
                                                         DecimalFormatUtils
                                                                 .formatFloatTrimmed(1, studentCard.total_count),
                                                         DecimalFormatUtils
                                                                 .formatFloatTrimmed(2, studentCard.total_price)
                            ));
                            break;
                        case "duration":
                            header.setText(String.format("缴费%s元",
                                                         DecimalFormatUtils
                                                                 .formatFloatTrimmed(2, studentCard.total_price)
                            ));
                            break;
                    }
                }
            }
        }

        List<Order> orderList = (List<Order>) Parcels.unwrap(args.getParcelable("order_list"));
        if (orderList == null) {
            // A missing order list turns on the empty view but leaves any existing items in place.
            adapter.isUseEmpty(true);
            return;
        } else {
            this.list.clear();
            this.list.addAll(orderList);
            adapter.notifyDataSetChanged();
            // The empty view is shown only when the copied list is empty, for example when
            // "order_list" unwraps to an empty list.
            adapter.isUseEmpty(CollectionUtils3.isEmpty(this.list));
        }
    }

}
