/*
 * Base for screens with two vertical lists, where the second RecyclerView may be absent from the
 * layout. initView sets up managers, turns off nested scrolling and installs the subclass-made
 * adapters. refreshData then swaps the contents of list1 and list2 in place and notifies the
 * adapters.
 */
package com.telrera.manban.ui.common.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 两个RecyclerView的父类
 */
public abstract class Base2RecyclerNestedActivity<T1, T2> extends BaseNestedRefreshActivity {

    /**
     * 在XML中的名字必须为 recycler_first
     */
    @BindView(R.id.recycler_first)
    protected RecyclerView recyclerFirst;

    /**
     * 在XML中的名字必须为 recycler_second
     */
    @BindView(R.id.recycler_second)
    @Nullable
    protected RecyclerView recyclerSecond;

    protected LinearLayoutManager layoutManagerFirst;
    protected LinearLayoutManager layoutManagerSecond;


    /**
     * adapter2 stays null when the layout has no recycler_second.
     */
    protected BaseQuickAdapter adapter1;
    protected BaseQuickAdapter adapter2;

    /**
     * refreshData edits these lists in place and only notifies, so subclass adapters must be built
     * over these same list objects for new data to appear.
     */
    protected List<T1> list1 = new ArrayList<>();
    protected List<T2> list2 = new ArrayList<>();


    protected void initFirstManager() {
        layoutManagerFirst = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerFirst.setLayoutManager(layoutManagerFirst);
    }

    /**
     * The manager is created even without a second recycler, so layoutManagerSecond is never null
     * after initView.
     */
    protected void initSecondManager() {
        layoutManagerSecond = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        if (recyclerSecond != null){
            recyclerSecond.setLayoutManager(layoutManagerSecond);
        }
    }

    protected abstract BaseQuickAdapter adapter1();

    /**
     * Called only when recyclerSecond was bound; otherwise it is never invoked.
     */
    protected abstract BaseQuickAdapter adapter2();



    @Override
    protected void initView() {
        super.initView();

        initFirstManager();
        initSecondManager();

        // Both recyclers opt out of nested scrolling.
        recyclerFirst.setNestedScrollingEnabled(false);
        if (recyclerSecond != null) recyclerSecond.setNestedScrollingEnabled(false);

        // Adapters are made after the managers; adapter1 is always required.
        adapter1 = adapter1();
        recyclerFirst.setAdapter(adapter1);

        if (recyclerSecond != null) {
            adapter2 = adapter2();
            recyclerSecond.setAdapter(adapter2);
        }
    }


    /**
     * Must run after initView, since adapter1 is assigned there. For example, passing two items
     * and an empty list gives list1 those two items and leaves list2 cleared.
     */
    protected void refreshData(List<T1> mList1, List<T2> mList2) {
        list1.clear();
        list2.clear();

        if (!CollectionUtils3.isEmpty(mList1))
            list1.addAll(mList1);

        if (!CollectionUtils3.isEmpty(mList2))
            list2.addAll(mList2);

        adapter1.notifyDataSetChanged();
        if (adapter2 != null) adapter2.notifyDataSetChanged();
    }

}
