/*
 * A drop-down menu of text items shown below an anchor view, drawn as a triangle header image
 * above a RecyclerView with dividers, a background and per-item text colours. The constructor
 * inflates the layout and applies default resources, and the setters can change them later. Each
 * show fills the shared item list and hands a text-to-colour map to the adapter. It then measures
 * the root to size the PopupWindow, which is created on the first show, computes an x offset so
 * the triangle points at the anchor, and drops the window below the anchor. Tapping an item
 * dismisses the menu, then reports the item's position and text to the listener.
 */
package com.telrera.manban.ui.mclass.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomPopupMenu {
    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * 菜单弹出位置和参照 view 的偏移量。
     */
    private int offsetX, offsetY;// 菜单的背景源(一个三角形图片)的位置
    /**
     * Any value other than CENTER_HORIZONTAL selects the end-aligned offset calculation in
     * calculateOffX.
     */
    private int ivHeaderGravity = Gravity.END;
    private View root;
    /**
     * width and height hold the root's measured size from the last reSizeWindow, and the offset
     * calculations read width.
     */
    private int width, height, trangleHeaderSrc;// 三角形向上的土图片
    private int listBgSrc;// RecyclerView 的背景图片
    private int itemTextColorSrc;// item字体颜色
    private View anchorView;
    private AppCompatImageView ivHeader;
    private OnItemClickListener listener;
    /**
     * The adapter holds this list by reference, and show clears and refills it in place.
     */
    private List<String> list = new ArrayList<>();
    private RecyclerView recyclerView;

    private PopupMenuAdapter adapter;
    private int dividerItemDecorationSrc;
    private LinearLayoutManager lm;
    /**
     * Kept here so that a listener set before the window exists can be attached when reSizeWindow
     * creates it.
     */
    private PopupWindow.OnDismissListener dismissListener = null;
    private OnShowListener onShowListener = null;

    public CustomPopupMenu(Context context, OnItemClickListener listener) {
        adapter = new PopupMenuAdapter(list);
        dividerItemDecorationSrc = R.drawable.divider_hor_h02dp_ffffff_l20dp_r20dp;
        listBgSrc = R.drawable.shape_bg_4c4c4c_corner_5dp;
        itemTextColorSrc = R.color.colorffffff;
        trangleHeaderSrc = R.drawable.ic_trangle_24_4c4c4c;
        mContext = context;
        this.listener = listener;
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_popupwindow_for_popupmenu, null, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        // This runs after findViewById because setListBgSrc writes to recyclerView straight away;
        // setTrangleHeaderSrc below likewise needs ivHeader to be found first.
        setListBgSrc(listBgSrc);

        lm = new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        ivHeader = root.findViewById(R.id.iv_header);
        setIvHeaderPosition(ivHeaderGravity);
        setTrangleHeaderSrc(trangleHeaderSrc);

        // position indexes the same list the adapter shows, so list.get returns the tapped text.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            listener.itemClick(position, list.get(position));
        });
        recyclerView.setAdapter(adapter);
        // This comes after lm is set, because the divider takes its orientation from lm.
        setRecyclerItemDivider();
    }

    /**
     * This lines the anchor's centre up with the point ivHeaderMarginEndW plus the header's end
     * margin in from the popup's right edge. For example, with width 300, ivHeaderMarginEndW 18,
     * margin 30 and anchor width 100, offsetX = -300+18+30+50 = -202. The popup's right edge is
     * then 98 px from the anchor's left edge, and 98-48 = 50 is the anchor's centre.
     */
    private void calculateOffX_headerGravityEnd(View anchor) {
        int ivHeaderMarginEndW = DeviceUtils.dpToPx(mContext, 12) / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivHeader.getLayoutParams();
        params.getMarginEnd();
        offsetX = -width + ivHeaderMarginEndW + params.getMarginEnd() + anchor.getWidth() / 2;
        offsetY = 0;
    }

    /**
     * This centres the popup on the anchor: with anchor width 100 and width 300, offsetX is -100.
     * Integer division truncates odd differences toward zero.
     */
    private void calculateOffX_headerGravityHorizontalCenter(View anchor) {
        offsetX = (anchor.getWidth() - width) / 2;
        offsetY = 0;
    }

    /**
     * measure(0,0) passes UNSPECIFIED specs, so the root reports its content size. The window is
     * created once with that size; later calls only resize it.
     */
    private void reSizeWindow() {
        if (root == null) return;
        root.measure(0, 0);
        width = root.getMeasuredWidth();
        height = root.getMeasuredHeight();
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(root, width, height);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Attaches any dismiss listener stored before the window existed.
            setOnDismissListener(dismissListener);
        } else {
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(height);
        }
    }

    /**
     * 重新设置item分割线样式
     */
    private void setRecyclerItemDivider() {
        while (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        // The loop above removes every existing decoration, so each call leaves exactly one
        // divider decoration, drawn between items but not after the last one.
        DividerDecorationFactory itemD = new DividerDecorationFactory(mContext, lm.getOrientation());
        itemD.setDrawable(mContext.getResources().getDrawable(dividerItemDecorationSrc));
        itemD.setDrawLastDivider(false);
        recyclerView.addItemDecoration(itemD);

    }


    public void calculateOffX(View anchor) {
        // This picks the offset calculation from the header's gravity; it must run after
        // reSizeWindow has set width.
        if (ivHeaderGravity != Gravity.CENTER_HORIZONTAL) calculateOffX_headerGravityEnd(anchor);
        else calculateOffX_headerGravityHorizontalCenter(anchor);
    }

    /**
     * This does nothing if the window was never created or is not showing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    /**
     * 使用默认的item布局，传入分割线的资源ID
     *
     * @param dividerItemDecorationSrc
     */
    public CustomPopupMenu setDividerItemDecorationSrc(int dividerItemDecorationSrc) {
        this.dividerItemDecorationSrc = dividerItemDecorationSrc;
        setRecyclerItemDivider();
        return this;
    }

    /**
     * 使用默认的item布局，传入item字体颜色的资源ID
     *
     * @param itemTextColorSrc
     */
    public CustomPopupMenu setItemTextColorSrc(int itemTextColorSrc) {
        // Rows already bound keep their colour. The new colour is used by later show(anchor,
        // String...) calls and for items with no entry in the colour map.
        this.itemTextColorSrc = itemTextColorSrc;
        return this;
    }

    /**
     * 设置三角形图标的位置，默认调用使用默认 排在右边。
     *
     * @param position
     */
    public void setIvHeaderPosition(int position) {
        // The gravity is stored even when ivHeader is null, so calculateOffX still uses it. The
        // cast requires ivHeader's parent to be a LinearLayout.
        this.ivHeaderGravity = position;
        if (ivHeader != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivHeader.getLayoutParams();
            params.gravity = position;
            ivHeader.setLayoutParams(params);
        }

    }

    // set the res id for the background of the recycleview
    public CustomPopupMenu setListBgSrc(int listBgSrc) {
        this.listBgSrc = listBgSrc;
        recyclerView.setBackgroundResource(listBgSrc);
        return this;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        // When the window is not created yet, only the stored listener changes, and reSizeWindow
        // attaches it later.
        if (mPopupWindow != null) mPopupWindow.setOnDismissListener(dismissListener);
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        // The listener is called after each show that actually displays the window.
        this.onShowListener = onShowListener;
    }

    public CustomPopupMenu setTrangleHeaderSrc(int trangleHeaderSrc) {
        this.trangleHeaderSrc = trangleHeaderSrc;
        ivHeader.setImageResource(trangleHeaderSrc);
        return this;
    }

    /**
     * 使用默认的item布局，多个文字，多个颜色
     *
     * @param textColor key 字体， value颜色
     * @param textList  多字体
     */
    public void show(@NonNull View anchor, @NonNull Map<String, Integer> textColor, List<String> textList) {
        // When the menu is already showing, the call returns with no change, so new items cannot
        // replace the visible ones.
        if (mPopupWindow != null && mPopupWindow.isShowing()) return;

        list.clear();

        // When textList is null, the items follow the map's key iteration order.
        if (textList == null) list.addAll(textColor.keySet());
        else list.addAll(textList);

        if (adapter != null) {
            // The refresh and the new colour map both take effect before the window is shown, so
            // rows bind with the new colours.
            adapter.notifyDataSetChanged();
            adapter.setMaps(textColor);

        }

        // The window is resized after the items change, so its size follows the new content.
        reSizeWindow();
        calculateOffX(anchor);

        // LEFT makes offsetX count from the anchor's left edge, the same reference the offset
        // calculations use.
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, offsetX, offsetY, Gravity.BOTTOM | Gravity.LEFT);
        if (onShowListener != null) onShowListener.onShow();


    }

    /**
     * 切换显示
     *
     * @param anchor    参照view
     * @param textList  文字列表
     */
    public void toggle(@NonNull View anchor, @NonNull String... textList) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
        else show(anchor, textList);
    }

    /**
     * Every string maps to the current itemTextColorSrc. A repeated string appears twice in the
     * list but has only one map entry.
     */
    public void show(@NonNull View anchor, @NonNull String... textList) {
        Map<String, Integer> colorMap = new ArrayMap<>();
        List<String> listStr = new ArrayList<>();
        for (String s :
                textList) {
            listStr.add(s);
            colorMap.put(s, itemTextColorSrc);
        }
        show(anchor, colorMap, listStr);
    }

    private class PopupMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        protected Map<String, Integer> maps;

        public PopupMenuAdapter(@Nullable List<String> data) {
            super(R.layout.item_lv_popupwindow_for_popupmenu, data);
        }

        public void setMaps(Map<String, Integer> maps) {
            this.maps = maps;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv, item);

            // The map values are colour resource ids; an empty map or a missing key falls back to
            // itemTextColorSrc, which ContextCompat.getColor then resolves.
            int color = itemTextColorSrc;//默认文字颜色
            if (!CollectionUtils3.isEmpty(maps)) {
                Integer textColorSrc = maps.get(item);
                if (textColorSrc != null) color = textColorSrc;
            }

            helper.setTextColor(R.id.tv, ContextCompat.getColor(mContext, color));
        }

    }


    /**
     * This receives the tapped row's index and text, after the menu has been dismissed.
     */
    public interface OnItemClickListener {

        // itemlist click
        void itemClick(int position, String content);
    }

    public interface OnShowListener {
        void onShow();
    }

}
