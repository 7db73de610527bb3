/*
 * A full-width popup with a search box that queries card types through CardApi.cardTypesSearch and
 * lists the results with an adapter the caller builds via NewAdapter. Edits are debounced: each
 * change cancels and reschedules message 1 on taskHandler for 1000 ms later, and that message runs
 * getDataFromNet. The request sends the typed keyword, student_id and the ids in set joined by
 * commas. A reply is applied only if its keyword still matches the box. Tapping a result passes
 * its CardType to OnStuClick, and subscriptions gather in compositeDisposable until dispose() is
 * called.
 */
package com.telrera.manban.ui.me.activity.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.app.MSession;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.me.activity.entry.SearchCardType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class SearchPopupByCardType {

    @Inject
    protected Retrofit retrofit;
    @Inject
    protected MSession mSession;

    /**
     * Message 1 means "search now"; the no-looper Handler constructor binds it to the looper of
     * the thread that builds the popup.
     */
    private final Handler taskHandler = new Handler(message -> {
        if (message.what == 1) {
            getDataFromNet();
        }
        return false;
    });

    private NewAdapter newAdapter;

    private SearchCardType searchCardType;
    /**
     * The one list handed to the adapter; results are written into it in place and then notified,
     * so its reference must not change.
     */
    private List<CardType> list = new ArrayList<>();
    /**
     * Stays null until the first search, which builds it through newAdapter.
     */
    private BaseQuickAdapter adapter;

    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    protected CompositeDisposable compositeDisposable = null;

    private final PopupWindow popupWindow;
    private final View contentView;

    private Activity context;
    private CardApi cardApi;
    private OnStuClick onStuClick;

    /**
     * Its ids are sent as the comma-joined delIds parameter; if it is null, delIds is sent as
     * null.
     */
    private Set<Integer> set = new HashSet<>();

    private int student_id = -1;

    /**
     * Null or already-disposed subscriptions are skipped; the composite is created on first use.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Order matters: injection must precede retrofit.create, and ButterKnife.bind must precede
     * initView, which uses etSearch and recyclerView.
     */
    private SearchPopupByCardType(Activity context) {
        this.context = context;
        AppComponentProvider.getAppComponent(context).inject(this);
        contentView = DeviceUtils.inflateView(context, R.layout.activity_search_with_card_type);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.search_popup);
        cardApi = retrofit.create(CardApi.class);

        initView();
    }

    private void initView() {
        final LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        final DividerDecorationFactory itemDecoration = new DividerDecorationFactory(context, lm.getOrientation());
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l70dp_r20dp));
        itemDecoration.setShowLastDivider(false);
        recyclerView.addItemDecoration(itemDecoration);

        // onKey fires for both key down and key up, so Enter schedules the search twice, but the
        // debounce collapses it into one request; returning false leaves the key to the EditText.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onTextChanged();
                }
                return false;
            }
        });
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Disposes only when the composite exists and holds at least one subscription.
     */
    public void dispose() {
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        }
    }

    public void getDataFromNet() {
        // Adapter, click handler and scroll listener are set up only on the first call, so repeat
        // searches reuse them.
        if (adapter == null) {
            adapter = newAdapter.newAdapter(list);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                DeviceUtils.hideSoftInput(view);
                // Reads from the shared list, so the position maps to the same item the adapter
                // shows.
                CardType item = list.get(position);
                if (item != null) {
                    if (onStuClick != null) {
                        onStuClick.call(item);
                    }

                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    //newState有三种状态：[SCROLL_STATE_IDLE:静止,没有滚动]，[SCROLL_STATE_DRAGGING:正在被外部拖拽,一般为用户正在用手指滚动]，[SCROLL_STATE_SETTLING:自动滚动]
                    DeviceUtils.hideSoftInput(recyclerView);
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        // Example: a set of {3, 7} gives "3,7" or "7,3", since HashSet iteration order is not
        // fixed.
        String delIds = null;
        if (set != null) {
            List<Integer> integers = new ArrayList<>(set);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < integers.size(); i++) {
                if (i == 0) {
                    //nothing
                } else {
                    stringBuilder.append(',');
                }
                stringBuilder.append(integers.get(i));
            }
            delIds = stringBuilder.toString();
        }
        // The request runs on the IO scheduler, and its result is handled on the main thread,
        // where the views may be touched.
        addDisposable(cardApi.cardTypesSearch(etSearch.getText().toString(), student_id, delIds)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(searchCardType -> {
              // Drops stale replies; for example, if the box reads "abc" when the reply for "ab"
              // arrives, that reply is ignored.
              if (!etSearch.getText().toString().equals(searchCardType.getKw())) {
                  return;
              }
              this.searchCardType = searchCardType;
              list.clear();
              if (searchCardType.getCard_types() != null) {
                  list.addAll(searchCardType.getCard_types());
              }
              if (!etSearch.getText().toString().equals(searchCardType.getKw())) {
                  return;
              }
              adapter.notifyDataSetChanged();
          }, RequestUiUtils::postErrorEvent));
    }

    /**
     * 设置状态栏占位
     */
    public SearchPopupByCardType initStatusBar(@ColorRes int top, @ColorRes int bottom) {
        // Returns this so the call can be chained after the constructor.
        StatusBarUtils.setupStatusBarForView(contentView, statusBarPlaceholder, top, bottom);
        statusBarPlaceholder.setVisibility(View.VISIBLE);
        return this;
    }

    @OnClick({R.id.fl_status_bar, R.id.close})
    public void onClick() {
        popupWindow.dismiss();
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        if (etSearch.length() != 0) {
            taskHandler.removeMessages(1);
            taskHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            taskHandler.removeMessages(1);
            if (adapter != null) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The fields below are assigned after this(context) has already run initView, which does not
     * read them.
     */
    public SearchPopupByCardType(Activity context, int student_id, Set<Integer> set, NewAdapter newAdapter, OnStuClick onStuClick) {
        this(context);
        this.student_id = student_id;
        this.set = set;
        this.newAdapter = newAdapter;
        this.onStuClick = onStuClick;
    }

    /**
     * Called from the dismiss listener installed in show, after the search box is cleared.
     */
    private OnDismissListener onDismissListener;


    public SearchPopupByCardType setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Uses parent as the view made visible again on dismiss.
     */
    public void show(View parent) {
        show(parent, parent);
    }

    /**
     * @param hideView 弹窗关闭时恢复显示的视图
     */
    public void show(View parent, View hideView) {
        // Placed at the window's top-left, with no gravity offset.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            if (hideView != null) {
                hideView.setVisibility(View.VISIBLE);
            }
            // Clearing the text triggers onTextChanged, which empties the list, so the popup
            // reopens blank.
            etSearch.setText("");
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        // Opens the soft keyboard and focuses the box so the user can type right away.
        DeviceUtils.toggleSoftInput2(context);
        etSearch.requestFocus();
    }

    /**
     * The returned adapter must display the list it is given, because results are written only
     * into that list.
     */
    public interface NewAdapter {
        BaseQuickAdapter newAdapter(List list);
    }

    public interface OnStuClick {
        void call(CardType studentSearch);
    }
}
