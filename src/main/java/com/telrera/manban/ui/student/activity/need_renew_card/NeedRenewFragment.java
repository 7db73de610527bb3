/*
 * Shows a list of student cards that need renewal. The list is filled only by update(), from the
 * fragment's arguments; the network, refresh and initial-data hooks do nothing. initOtherView adds
 * a divider, an empty view that starts switched off, a tappable header tip that opens customer
 * service, and a spacer footer. update then uses the "comment" argument to show or remove that
 * header and replaces the list with the parceled "student_cards". Because update uses the header,
 * it must run after initOtherView. Tapping a card asks the host NeedRenewCardActivity to show its
 * bottom menu for that card.
 */
package com.telrera.manban.ui.student.activity.need_renew_card;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment;
import com.telrera.manban.ui.student.adapter.NeedRenewCardAdapter;
import com.telrera.manban.wxapi.WXEntryActivity;

import java.util.List;

import org.parceler.Parcels;

public class NeedRenewFragment extends BaseRecyclerV4Fragment<StudentCard> {

    /**
     * Set only by the one-argument constructor and used as the host when getActivity() is not a
     * NeedRenewCardActivity.
     */
    private NeedRenewCardActivity needRenewCardActivity;
    /**
     * Created in initOtherView; update adds or removes it depending on whether a comment is
     * present.
     */
    private TextView header;

    public NeedRenewFragment() {
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_include_recycler_view;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new NeedRenewCardAdapter(this.list);
    }

    /**
     * Clears the cards and switches the empty view on, so the screen shows the empty tip.
     */
    public void empty() {
        list.clear();
        adapter.isUseEmpty(true);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initOtherView(View view) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(
                    DividerDecorationFactory.create(getActivity(), layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
            );
            // add empty view
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
            // The empty view starts switched off. Only empty() or an update() with no cards
            // switches it on.
            adapter.isUseEmpty(false);
        }

        // The header's text is left unset here; update() fills it in from the "comment" argument.
        header = (TextView) ViewUtils.inflateTipView(getActivity(), R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip, null);
        header.setOnClickListener(v -> {
            WXEntryActivity.Companion.openCustomerService(null);
        });
        adapter.addHeaderView(header);

        // A transparent spacer after the last card, created with size 50.
        adapter.addFooterView(
                ViewUtils.createSpaceView(getActivity(), 50, R.color.transparent)
        );

        adapter.setOnItemClickListener((adapter, v, position) -> {
            // Guards the get below against a position outside the current list.
            if (position >= list.size())
                return;
            StudentCard studentCard = list.get(position);
            if (studentCard == null)
                return;
            // Prefers the real hosting activity and falls back to the one passed to the
            // constructor.
            NeedRenewCardActivity host = getActivity() instanceof NeedRenewCardActivity
                    ? (NeedRenewCardActivity) getActivity() : needRenewCardActivity;
            if (host != null)
                host.showBottomMenuX(studentCard);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getDataFromLastContext() {
    }

    @Override
    protected void getDataFromNet() {
    }

    @Override
    public void onRefresh() {
    }

    public void update() {
        Bundle arg = getArguments();
        if (arg == null)
            return;
        // A missing or empty value removes the header, and any other value becomes the header
        // text.
        String openId = arg.getString("comment", null);
        if (TextUtils.isEmpty(openId)) {
            // The parent check keeps the header from being removed while detached, or added twice
            // below.
            if (header.getParent() != null) {
                adapter.removeHeaderView(header);
            }
        } else {
            String text = openId + " 联系客服";
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            //设置span
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorFF4285F4));
            // Colours the last four characters, "联系客服". For example, openId "ab" gives "ab 联系客服",
            // which has length 7, so the span covers 3 to 7.
            ssb.setSpan(span, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            header.setText(ssb);
            if (header.getParent() == null) {
                adapter.addHeaderView(header);
            }
        }
        List<StudentCard> studentCards = Parcels.unwrap(arg.getParcelable("student_cards"));
        this.list.clear();
        // With no cards the empty view is switched on. It is never switched off here again, so
        // later updates that bring cards just fill the list.
        if (CollectionUtils3.isEmpty(studentCards)) {
            adapter.isUseEmpty(true);
        } else {
            list.addAll(studentCards);
        }
        // A full refresh, because the whole list is replaced at once.
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the given activity as the fallback host for item clicks.
     */
    public NeedRenewFragment(NeedRenewCardActivity needRenewCardActivity) {
        this.needRenewCardActivity = needRenewCardActivity;
    }
}
