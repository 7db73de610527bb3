package com.telrera.manban.ui.common.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.telrera.manban.R;

/**
 * A BaseRecyclerFragActivity whose list sits in a pull-to-refresh layout, which reports to
 * onRefresh() unless a subclass sets its own listener. titleStr (set in getDataFromLastContext)
 * and rightText() fill the title bar in initTitleGroup().
 */
public abstract class BaseRefreshActivity2<T> extends BaseRecyclerFragActivity<T> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout) @Nullable protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_sub_title)   @Nullable protected TextView           tvSubTitle;

    /** Title shown by initTitleGroup() when not null. */
    protected String titleStr;

    /** Sets titleStr and shows it at once when the title bar is already bound. */
    protected void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        if (tvTitle != null && titleStr != null) tvTitle.setText(titleStr);
    }

    /** Text of the right title button, or null to leave it as the layout has it. */
    protected String rightText() {
        return null;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        SwipeRefreshLayout refresh = findViewById(R.id.refresh_layout);
        if (refresh != null) refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null && titleStr != null) tvTitle.setText(titleStr);
        String right = rightText();
        if (tvRight != null && right != null) {
            tvRight.setText(right);
            tvRight.setVisibility(View.VISIBLE);
        }
    }
}
