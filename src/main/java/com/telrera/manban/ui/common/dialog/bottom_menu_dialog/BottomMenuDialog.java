/*
 * A bottom menu dialog that shows either plain strings or styled item maps in a RecyclerView and
 * reports the tapped item to a listener. Callers first store the items, an optional title and a
 * selected-item string in the fragment arguments through a setArguments or setStyleArguments
 * overload. Styled items can also be built one by one with appendStyleItem and then committed with
 * appendCompleteSetStyleArg. When the views are ready, initData reads those arguments back, picks
 * an adapter from the type of the first item, adds a title header if one was given and wires the
 * item click. updateData is handed back unchanged with each pick.
 */
package com.telrera.manban.ui.common.dialog.bottom_menu_dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.DialogFragmentBase;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class BottomMenuDialog extends DialogFragmentBase  {

    private BaseQuickAdapter adapter;

    private static final String LIST = "list";

    private static final String SELECT_STR = "select_str";

    private static final String TITLE = "title";

    private int maxHeightRecycler = -1;

    private Object updateData; //如果存在update，就会在结果回调的时候回调回去


    /**
     * Styled items gathered by appendStyleItem until appendCompleteSetStyleArg stores them as the
     * list argument; clearTmepStyleItem empties it so the builder can be reused.
     */
    ArrayList<Map<String, Object>> tempStyleList = new ArrayList<>();

    /**
     * Commits the gathered styled items with an empty title and an empty selected string,
     * replacing any list, title and selection stored earlier.
     */
    public BottomMenuDialog appendCompleteSetStyleArg() {
        setStyleArguments(tempStyleList, "", "");
        return this;
    }

    /**
     * Content is always set, but the color is added only when it is non-null and non-empty, and
     * the size only when it is non-null, so the style adapter finds no key for an unset style.
     * Example: appendStyleItem(text, "", 16f) yields a map with only the content and size keys,
     * because the empty color is skipped.
     */
    public BottomMenuDialog appendStyleItem(@NotNull String content, String strColor, Float textSizeSp) {
        Map<String, Object> temp = new ArrayMap<>();
        temp.put(BottomStyleMenuAdapter.Companion.getITEM_CONTENT(), content);
        if (strColor != null && !strColor.isEmpty()) {
            temp.put(BottomStyleMenuAdapter.Companion.getITEM_STR_COLOR(), strColor);
        }

        if (textSizeSp != null) {
            temp.put(BottomStyleMenuAdapter.Companion.getITEM_TEXT_SIZE_SP(), textSizeSp);
        }
        tempStyleList.add(temp);
        return this;
    }


    public BottomMenuDialog clearTmepStyleItem() {
        tempStyleList.clear();
        return this;
    }

    public int getTempStyleListSize() {
        if (tempStyleList == null) return 0;
        return tempStyleList.size();
    }


    public BottomMenuDialog() {

    }

    @BindView(R.id.ll_root)
    RelativeLayout llRoot;
    @BindView(R.id.rlv_bottom_menu_dialog_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.view_touch_dismiss)
    View viewTouchDismiss;



    /**
     * Stores a plain-string list with an empty title and an empty selected string.
     */
    public void setArguments(ArrayList<String> lsStr) {
        setArguments(lsStr, "", "");
    }

    /**
     * The menu shows exactly one item, checkedStr. The third argument, not the first, is stored
     * under SELECT_STR and passed to the adapter.
     */
    public BottomMenuDialog setArguments(String checkedStr, String title, String checkedStrStyle) {
        ArrayList<String> lsStr = CollectionUtils.toArrayList(new String[]{checkedStr});
        setArguments(lsStr, title, checkedStrStyle);
        return this;
    }

    public BottomMenuDialog setArguments(ArrayList<String> lsStr, String title) {
        setArguments(lsStr, title, "");
        return this;
    }

    public BottomMenuDialog setArguments(String checkedStr, String checkedStrStyle) {
        setArguments(checkedStr, "", checkedStrStyle);
        return this;
    }

    /**
     * Every string overload ends here. A fresh bundle holds the three keys. If the fragment
     * already has arguments, the bundle is merged in with putAll, which overwrites these three
     * keys and keeps any others.
     */
    public BottomMenuDialog setArguments(ArrayList<String> lsStr, String title, String checkedStrStyle) {
        Bundle args = new Bundle();
        args.putSerializable(LIST, lsStr);
        args.putString(TITLE, title);
        args.putString(SELECT_STR, checkedStrStyle);
        Bundle argGot = getArguments();
        if (argGot == null) {
            setArguments(args);
        } else {
            argGot.putAll(args);
        }
        return this;
    }

    public void setStyleArguments(ArrayList<Map<String, Object>> lsStr) {
        setStyleArguments(lsStr, "", "");
    }

    /**
     * Same storage as the string overload, but the list holds style maps; initData tells the two
     * apart by the type of the first element.
     */
    public void setStyleArguments(ArrayList<Map<String, Object>> lsStr, String title, String checkedStrStyle) {
        Bundle args = new Bundle();
        args.putSerializable(LIST, lsStr);
        args.putString(TITLE, title);
        args.putString(SELECT_STR, checkedStrStyle);
        Bundle argGot = getArguments();
        if (argGot == null) {
            setArguments(args);
        } else {
            argGot.putAll(args);
        }
    }

    /*-------------------------- 带修改的设置argument --------------------------*/
    public void setArgumentsWithUpdate(ArrayList<String> lsStr, Object update) {
        // updateData lives in a field, not in the arguments, so only this instance carries it back
        // to the listener.
        setArguments(lsStr, "", "");
        this.updateData = update;
    }

    public void setArgumentsWithUpdate(ArrayList<String> lsStr, String title, Object udpateData) {
        setArguments(lsStr, title, "");
        this.updateData = udpateData;
    }




    @Override
    protected int layoutId() {
        return R.layout.bottom_menu_dialog;
    }

    @Override
    protected void initData() {
        // Any touch event on the overlay closes the dialog, not only a complete tap; returning
        // true consumes the event.
        viewTouchDismiss.setOnTouchListener((view, motionEvent) -> {
            dismiss();
            return true;
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Arguments are mandatory: if no setter has run, this throws, and the message names the
        // hosting activity.
        Bundle bundle = getArguments();
        if (bundle == null)
            throw new IllegalArgumentException("没有设置Argument-->" + getActivity().getClass().getSimpleName());

        selctedStr = bundle.getString(SELECT_STR);
        // Read back as a raw list because it may hold either String or Map elements.
        ArrayList lsStr = bundle.getParcelableArrayList(LIST);

        if (!CollectionUtils.isEmpty(lsStr)) {
            // Only the first element is inspected, so all items are expected to share its type. A
            // list whose first element is neither type gets an empty adapter with no click
            // handler.
            if (lsStr.get(0) instanceof String) {
                adapter = new BottomMenuAdapter(lsStr, selctedStr);
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    if (listener != null) {
                        // The item is read through the field, because the lambda parameter of the
                        // same name shadows it. After the callback the dialog closes, whether or
                        // not a listener is set.
                        listener.onMenuChecked(position, (String) this.adapter.getData().get(position), updateData);
                    }
                    dismiss();
                });
            } else if (lsStr.get(0) instanceof Map) {
                adapter = new BottomStyleMenuAdapter(lsStr, selctedStr);
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    if (listener != null) {
                        Map item = (Map) this.adapter.getData().get(position);
                        // A style item reports only its content string; its color and size are not
                        // passed on.
                        String value = (String) item.get(BottomStyleMenuAdapter.Companion.getITEM_CONTENT());
                        listener.onMenuChecked(position, value, updateData);
                    }
                    dismiss();
                });
            } else { //使用新的
                adapter = new BottomMenuAdapter(new ArrayList<>(), selctedStr);
            }
        } else {
            // A null or empty list still gets an empty adapter, so the title header and the
            // RecyclerView setup below still run.
            adapter = new BottomMenuAdapter(new ArrayList<>(), selctedStr);
        }

        String title = bundle.getString(TITLE);
        // A header is added only for a non-empty title, and it is attached to the adapter before
        // the adapter is set on the list.
        if (!TextUtils.isEmpty(title)) {
            View headerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.bottom_menu_header, null);
            adapter.addHeaderView(headerView);
            TextView tvTitle = headerView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        dismiss();
    }


    /**
     * Receives the position, the item text and updateData. It may stay null, in which case a pick
     * only closes the dialog.
     */
    private OnMenuCheckedListener listener;
    private String selctedStr;

    public void setOnMenuCheckedListener(OnMenuCheckedListener listener) {
        this.listener = listener;
    }

    public void setUpdateData(Object updateData) {
        this.updateData = updateData;
    }

    public Object getUpdateData() {
        return updateData;
    }


    public interface OnMenuCheckedListener {
        void onMenuChecked(int position,String item,Object updateData);
    }


    /**
     * Calls show only while the fragment is not added, so a second call on an instance that is
     * showing does nothing; this takes the framework FragmentManager.
     */
    public void notAddShow(FragmentManager fragmentManager, String fragmentTag) {
        if (!isAdded()) {
            show(fragmentManager, fragmentTag);
        }
    }




}
