package com.telrera.manban.ui.common.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;

import java.util.ArrayList;

/**
 * A BaseV4Fragment around one list: initRecyclerView() builds the adapter() once (around list) and
 * puts it with the vertical layoutManager on recyclerView, before initOtherView(view).
 */
public abstract class BaseRecyclerV4Fragment<T> extends BaseV4Fragment {

    @BindView(R.id.recyclerView) @Nullable protected RecyclerView recyclerView;

    protected ArrayList<T>        list = new ArrayList<>();
    protected BaseQuickAdapter    adapter;
    protected LinearLayoutManager layoutManager;

    protected abstract BaseQuickAdapter adapter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (layoutManager == null) layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    protected void initRecyclerView() {
        if (adapter == null) adapter = adapter();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /** A pager destroys and makes the view again: the layoutManager leaves the old list to go on the new one. */
    @Override
    public void onDestroyView() {
        if (recyclerView != null) recyclerView.setLayoutManager(null);
        super.onDestroyView();
    }

    @Override
    protected void initDefCallOrder(View rootView) {
        getDataFromLastContext();
        initTitleGroup();
        initRecyclerView();
        initOtherView(rootView);
        initData();
        getDataFromNet();
    }
}
