// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.github.CymChad), which no registry here serves:
// only the members this app calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** An adapter whose items each name their view type; each type has its own item layout. */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        return layouts.get(viewType, layouts.get(DEFAULT_VIEW_TYPE));
    }

    /** Takes the item out of its parent's sub-items too, so a later expand or read of them lacks it. */
    @Override
    public void remove(int position) {
        T item = getItem(position);
        int parentPosition = item == null ? -1 : getParentPosition(item);
        if (parentPosition != -1 && parentPosition != position && getItem(parentPosition) instanceof IExpandable) {
            List<?> subItems = ((IExpandable) getItem(parentPosition)).getSubItems();
            if (subItems != null) subItems.remove(item);
        }
        super.remove(position);
    }

    /** Rows of this view type are inflated from this layout. */
    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) layouts = new SparseIntArray();
        layouts.put(type, layoutResId);
    }
}
