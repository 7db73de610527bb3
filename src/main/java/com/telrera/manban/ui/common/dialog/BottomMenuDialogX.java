/*
 * Presents a list of choices in an androidx dialog fragment, with an optional title row, one
 * highlighted value and a cancel action. Items are plain strings or maps holding content plus an
 * optional color and text size. Setters merge the list, title and selection into the fragment
 * arguments, with the last call winning, while addItem builds maps locally until applyItems writes
 * them. initViews reads the arguments, chooses an adapter from the first item's type, and on a row
 * click passes position, text and tag to the listener, then dismisses.
 */
package com.telrera.manban.ui.common.dialog;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.DialogFragmentBaseX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BottomMenuDialogX extends DialogFragmentBaseX {
    private static final String ARG_LIST = "list";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SELECT_STR = "select_str";
    public static final String KEY_ITEM_CONTENT = "item content";
    public static final String KEY_ITEM_COLOR = "item str color";
    public static final String KEY_ITEM_TEXT_SIZE = "ITEM_TEXT_SIZE_SP";

    @BindView(R.id.ll_root)
    RelativeLayout llRoot;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.view_touch_dismiss)
    View viewTouchDismiss;
    private BaseQuickAdapter adapter;
    private OnItemSelectedListener listener;
    private int selectedPosition = -1;
    private Object tag;
    private String selectedValue;

    ArrayList<Map<String, Object>> items = new ArrayList<>();

    /**
     * Omits an empty color or null size so the row uses the layout defaults. The list reaches the
     * dialog only through applyItems.
     */
    public BottomMenuDialogX addItem(@NotNull String content,
                                     String color,
                                     Float textSizeSp) {
        Map<String, Object> map = new d.f.a<>();
        map.put(KEY_ITEM_CONTENT, content);
        if (color != null && !color.isEmpty()) {
            map.put(KEY_ITEM_COLOR, color);
        }
        if (textSizeSp != null) {
            map.put(KEY_ITEM_TEXT_SIZE, textSizeSp);
        }
        items.add(map);
        return this;
    }

    public BottomMenuDialogX clearItems() {
        items.clear();
        return this;
    }

    /**
     * Also overwrites the title and selection with empty strings, removing a header set earlier.
     */
    public BottomMenuDialogX applyItems() {
        setMapItems(items, "", "");
        return this;
    }

    public int getItemCount() {
        // Counts only maps added with addItem.
        return items == null ? 0 : items.size();
    }

    public Object getTagObject() {
        return tag;
    }

    /**
     * Shows the value as a one-row string menu.
     */
    public BottomMenuDialogX setSingleItem(String value, String title, String selectedValue) {
        setStringItems(CollectionUtils3.toArrayList(new String[]{value}), title, selectedValue);
        return this;
    }

    public BottomMenuDialogX setSingleItem(String value, String selectedValue) {
        setSingleItem(value, "", selectedValue);
        return this;
    }

    public BottomMenuDialogX setStringItems(ArrayList<String> strings, String title) {
        setStringItems(strings, title, "");
        return this;
    }

    /**
     * Merges into an existing bundle, so only the list, title and selection keys are overwritten.
     */
    public BottomMenuDialogX setStringItems(ArrayList<String> strings, String title,
                                            String selectedValue) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_LIST, strings);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_SELECT_STR, selectedValue);
        Bundle originBundle = getArguments();
        if (originBundle == null) {
            setArguments(bundle);
        } else {
            originBundle.putAll(bundle);
        }
        return this;
    }

    /**
     * The tag lives in a field, not the arguments, and is handed to the listener on each click.
     */
    public void setStringItemsWithTag(ArrayList<String> strings, Object tag) {
        setStringItems(strings, "", "");
        this.tag = tag;
    }

    public void setStringItemsWithTag(ArrayList<String> strings, String title, Object tag) {
        setStringItems(strings, title, "");
        this.tag = tag;
    }

    public void setStringItems(ArrayList<String> strings) {
        setStringItems(strings, "", "");
    }

    public void setMapItems(ArrayList<Map<String, Object>> list) {
        setMapItems(list, "", "");
    }

    /**
     * The maps are read with the KEY_ITEM constants, so other keys are ignored.
     */
    public void setMapItems(ArrayList<Map<String, Object>> list, String title, String selectedValue) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_LIST, list);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_SELECT_STR, selectedValue);
        Bundle originBundle = getArguments();
        if (originBundle == null) {
            setArguments(bundle);
        } else {
            originBundle.putAll(bundle);
        }
    }

    @Override
    protected void initViews() {
        // Any touch outside the list dismisses the dialog, and the touch is consumed.
        viewTouchDismiss.setOnTouchListener((v, event) -> {
            dismiss();
            return true;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        Bundle arguments = getArguments();
        // Throws when no list was configured before the views were built, naming the host
        // activity.
        if (arguments == null) throw new IllegalArgumentException("没有设置Argument-->" + getActivity().getClass().getSimpleName());

        ArrayList list = arguments.getParcelableArrayList(ARG_LIST);
        // Only the first element decides the adapter type. An empty list or an unknown element
        // type yields an empty string list that ignores clicks.
        if (!CollectionUtils3.isEmpty(list)) {
            if (list.get(0) instanceof String) {
                adapter = new StringAdapter(list);
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    if (listener != null) {
                        String content = (String) adapter.getData().get(position);
                        listener.onItemSelected(position, content, tag);
                    }
                    // The dialog closes after any row click, with or without a listener.
                    dismiss();
                });
            } else if (list.get(0) instanceof Map) {
                adapter = new MapAdapter(list);
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    if (listener != null) {
                        String content = (String) ((Map) adapter.getData().get(position)).get(KEY_ITEM_CONTENT);
                        listener.onItemSelected(position, content, tag);
                    }
                    dismiss();
                });
            } else {
                adapter = new StringAdapter(new ArrayList<>());
            }
        } else {
            adapter = new StringAdapter(new ArrayList<>());
        }
        String title = arguments.getString(ARG_TITLE);
        selectedValue = arguments.getString(ARG_SELECT_STR);

        // Shows a title row only for a non-empty title.
        if (!TextUtils.isEmpty(title)) {
            View headerView = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.bottom_menu_header, null);
            adapter.addHeaderView(headerView);
            TextView tvTitle = headerView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_menu_dialog;
    }

    public interface OnItemSelectedListener {
        /**
         * Receives the clicked row's position, its text, and the tag set on the dialog.
         */
        void onItemSelected(int position, String strContent, Object tag);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        dismiss();
    }

    private class StringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        StringAdapter(@NonNull List<String> data) {
            super(R.layout.item_lv_tv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv, item);
            TextView tv = helper.getView(R.id.tv);
            // Highlights the row whose text matches the selected value.
            tv.setSelected(item.equals(selectedValue));
        }
    }

    private class MapAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        /**
         * Defaults taken from the first bound row, used to undo a custom color or size on a
         * recycled row.
         */
        private ColorStateList defaultTextColors;
        private float defaultTextSizePx = -1;

        MapAdapter(@NonNull List<Map<String, Object>> data) {
            super(R.layout.item_lv_tv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            // A missing size becomes -1 and a missing color is not parsed, so absent keys
            // restore the layout values. The size value must be a Float, as addItem stores
            // it.
            Object strContent = item.get(KEY_ITEM_CONTENT);
            String content = strContent != null ? (String) strContent : null;
            Object strColorObj = item.get(KEY_ITEM_COLOR);
            String strColor = strColorObj != null ? (String) strColorObj : null;
            Object textSizeObj = item.get(KEY_ITEM_TEXT_SIZE);
            float textSize = textSizeObj != null ? (float) textSizeObj : -1;
            TextView tv = helper.getView(R.id.tv);
            if (defaultTextColors == null) {
                defaultTextColors = tv.getTextColors();
                defaultTextSizePx = tv.getTextSize();
            }
            tv.setText(content);
            if (!TextUtils.isEmpty(strColor)) {
                // An unparseable color string makes parseColor throw.
                tv.setTextColor(Color.parseColor(strColor));
            } else {
                tv.setTextColor(defaultTextColors);
            }
            if (textSize > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            } else {
                // The default is in pixels, so it is reapplied in pixel units to avoid scaling it
                // twice.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSizePx);
            }
            tv.setSelected(content != null && content.equals(selectedValue));
        }
    }

    /**
     * Skips showing when the fragment is already added, avoiding a duplicate add.
     */
    public void showIfNotAdded(FragmentManager fm, String tag){
        if(!this.isAdded()) {
            show(fm, tag);
        }
    }
}
