/*
 * A bottom menu dialog that lists plain strings, styled item maps or the titles of a menu
 * resource, and reports the picked item with its position and updateData to a listener. Setters
 * store the items, title and selected string in the fragment arguments. initData reads them back,
 * falling back to the menu resource when no list is stored, and picks the adapter from the type of
 * the first item. A separate dismiss listener fires when the overlay or the cancel view closes the
 * dialog, but not after an item pick. dismiss and the stop and destroy handlers all drop the
 * adapter and RecyclerView references.
 */
package com.telrera.manban.ui.common.dialog.bottom_menu_dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.DialogFragmentBaseX;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 底部菜单列表，
 * <p>
 * 当 show 在一次处理完成之前被重复调用时，会忽略这次的调用
 * <p>
 * 点击蒙层 和 "取消" 都会关闭弹窗，退出页面会destroy数据
 */
public class BottomMenuDialogX extends DialogFragmentBaseX implements LifecycleObserver {

    private BaseQuickAdapter adapter;

    private static final String LIST = "list";
    /**
     * Key for a menu resource id stored by setMenuInflate; initData reads it only when the LIST
     * entry is null or empty.
     */
    private static final String MENU_RES = "menu_res";

    private static final String SELECT_STR = "select_str";

    private static final String TITLE = "title";

    private Object updateData; //如果存在update，就会在结果回调的时候回调回去

    /**
     * Styled items gathered by appendStyleItem until one of the appendCompleteSetStyleArg
     * overloads stores them as the list argument.
     */
    ArrayList<Map<String, Object>> tempStyleList = new ArrayList<>();

    /**
     * Commits the gathered styled items with an empty title and an empty selection; the overload
     * below adds a title.
     */
    public BottomMenuDialogX appendCompleteSetStyleArg() {
        setStyleArguments(tempStyleList);
        return this;
    }

    public BottomMenuDialogX appendCompleteSetStyleArg(String title) {
        setStyleArguments(tempStyleList, title, "");
        return this;
    }

    /**
     * Content is always set; the color is added only when it is non-null and non-empty, and the
     * size only when it is non-null. Example: appendStyleItem(text, null, 14f) gives a map with
     * only the content and size keys.
     */
    public BottomMenuDialogX appendStyleItem(@NotNull String content, String strColor, Float textSizeSp) {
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


    public BottomMenuDialogX clearTmepStyleItem() {
        tempStyleList.clear();
        return this;
    }

    public int getTempStyleListSize() {
        if (tempStyleList == null) return 0;
        return tempStyleList.size();
    }

    public BottomMenuDialogX() {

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
     * The items are the titles of a menu resource's items, in order, read when the dialog builds its list.
     */
    public BottomMenuDialogX setMenuInflate(int menuRes) {
        // Creates the arguments if none exist, so the id can be stored before or after the list
        // setters, which merge into the same bundle.
        Bundle argGot = getArguments();
        if (argGot == null) {
            argGot = new Bundle();
            setArguments(argGot);
        }
        argGot.putInt(MENU_RES, menuRes);
        return this;
    }

    public void setArguments(ArrayList<String> lsStr) {
        setArguments(lsStr, "", "");
    }

    /**
     * The menu shows exactly one item, checkedStr. The third argument is what is stored as the
     * selected string.
     */
    public BottomMenuDialogX setArguments(String checkedStr, String title, String checkedStrStyle) {
        ArrayList<String> lsStr = CollectionUtils.toArrayList(new String[]{checkedStr});
        setArguments(lsStr, title, checkedStrStyle);
        return this;
    }

    public BottomMenuDialogX setArguments(ArrayList<String> lsStr, String title) {
        setArguments(lsStr, title, "");
        return this;
    }

    public BottomMenuDialogX setArguments(String checkedStr, String checkedStrStyle) {
        setArguments(checkedStr, "", checkedStrStyle);
        return this;
    }

    /**
     * A fresh bundle holds the three keys and is merged into existing arguments when there are
     * any. This keeps other keys such as MENU_RES and overwrites only LIST, TITLE and SELECT_STR.
     */
    public BottomMenuDialogX setArguments(ArrayList<String> lsStr, String title, String checkedStrStyle) {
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
        // updateData is kept in a field, not in the arguments, and is passed back with the pick.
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
        // An overlay touch notifies the dismiss listener first and then closes the dialog; any
        // touch event counts and is consumed.
        viewTouchDismiss.setOnTouchListener((view, motionEvent) -> {
            if (dismissDialogListener != null) {
                dismissDialogListener.onDismiss();
            }
            dismiss();
            return true;
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Bundle bundle = getArguments();
        // Arguments are required. A call to setMenuInflate alone satisfies this, because it
        // creates the bundle.
        if (bundle == null)
            throw new IllegalArgumentException("没有设置Argument-->" + getActivity().getClass().getSimpleName());

        selctedStr = bundle.getString(SELECT_STR);
        // Read back as a raw list because it may hold String or Map elements.
        ArrayList lsStr = bundle.getParcelableArrayList(LIST);
        // The menu resource is used only when the stored list is null or empty, so a non-empty
        // list wins. The PopupMenu, anchored to the RecyclerView and not shown, only inflates the
        // resource so its item titles can be read in order; a menu of three items gives a list of
        // three strings.
        if (CollectionUtils.isEmpty(lsStr) && bundle.containsKey(MENU_RES)) {
            android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(getActivity(), recyclerView);
            popupMenu.getMenuInflater().inflate(bundle.getInt(MENU_RES), popupMenu.getMenu());
            lsStr = new ArrayList<String>();
            for (int i = 0; i < popupMenu.getMenu().size(); i++) {
                // String.valueOf turns a null title into the text "null" instead of throwing.
                lsStr.add(String.valueOf(popupMenu.getMenu().getItem(i).getTitle()));
            }
        }

        if (!CollectionUtils.isEmpty(lsStr)) {

            // Only the first element decides the adapter, so all items are expected to share its
            // type; any other type leaves an empty list with no click handler.
            if (lsStr.get(0) instanceof String) {
                adapter = new BottomMenuAdapter(lsStr, selctedStr);
                // A pick calls only the checked listener, not the dismiss listener, and then
                // closes the dialog.
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    if (listener != null) {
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
            // A null or empty list, with no menu resource to fill it, still gets an empty adapter
            // so the setup below can run.
            adapter = new BottomMenuAdapter(new ArrayList<>(), selctedStr);
        }

        String title = bundle.getString(TITLE);
        // The header is added only for a non-empty title, and it is attached to the adapter before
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
        // Cancel notifies the dismiss listener before closing, the same as an overlay touch.
        if (dismissDialogListener != null) {
            dismissDialogListener.onDismiss();
        }
        dismiss();
    }



    /**
     * Runs on ON_DESTROY of a lifecycle this object observes. It clears the adapter and
     * RecyclerView references after removing the list's child views.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        adapter = null;
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
        recyclerView = null;
    }
    /**
     * Runs the same cleanup on ON_STOP, leaving both fields null afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        adapter = null;
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
        recyclerView = null;
    }

    private OnMenuCheckedListener listener;
    /**
     * Optional; it is called only when the overlay or the cancel view closes the dialog.
     */
    private DismissDialogListener dismissDialogListener;
    private String selctedStr;
    @Override
    public void dismiss() {
        // The base dismiss runs first, then the references are cleared. The null check covers a
        // dismiss that comes after stop or destroy has already cleared the RecyclerView.
        super.dismiss();
        adapter = null;
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
        recyclerView = null;
    }

    public void setOnMenuCheckedListener(OnMenuCheckedListener listener) {
        this.listener = listener;
    }

    public void setDismissDialogListener(DismissDialogListener listener) {
        this.dismissDialogListener = listener;
    }
    public void setUpdateData(Object updateData) {
        this.updateData = updateData;
    }

    public Object getUpdateData() {
        return updateData;
    }


    @Override
    public void show(@NonNull FragmentManager manager, @NonNull String tag) {
        // The check is per tag. Any fragment found under this tag, not only this dialog, blocks
        // the call, while an instance shown under a different tag still opens.
        Fragment mSelfFragment = manager.findFragmentByTag(tag);
        if (mSelfFragment != null) {
            //存在，说明还在执行添加而未完成，忽略本次调用
            return;
        }
        super.show(manager, tag);
    }

    /** A menu of the given items; picking one runs onPick. */
    public static BottomMenuDialogX newInstance(ArrayList<String> items, Runnable onPick) {
        // The items are stored with no title or selection. The listener ignores position, item and
        // updateData and just runs onPick, after which the dialog closes.
        BottomMenuDialogX dialog = new BottomMenuDialogX();
        dialog.setArguments(items);
        dialog.setOnMenuCheckedListener((position, item, updateData) -> onPick.run());
        return dialog;
    }

    public interface OnMenuCheckedListener {
        void onMenuChecked(int position,String item,Object updateData);
    }
    /**
     * Called with no arguments, before the dialog closes from the overlay or the cancel view.
     */
    public interface DismissDialogListener {
        void onDismiss();
    }
}
