/*
 * Full-screen search popup over assignments. Typing in the field waits one second after the last
 * edit, sends the trimmed text to the moments search endpoint, and replaces the caller's list with
 * the results. The caller supplies both the list and a factory for the adapter that displays it;
 * the adapter is built only on the first search. Network subscriptions are collected in a
 * CompositeDisposable, which the owner releases through dispose. Showing the popup hides an
 * optional placeholder view; dismissing it restores that view, clears the query and notifies the
 * dismiss listener.
 */
package com.telrera.manban.ui.workbench.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.MomentsApi;
import com.telrera.manban.api.bean.Sundry;
import com.telrera.manban.app.MSession;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.workbench.entry.Assignment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

public class SearchPopupByAssignment {
    /**
     * Built by getDataFromNet from newAdapter on the first search and null until then; the
     * empty-text branch of onTextChanged checks for that.
     */
    private BaseQuickAdapter adapter;
    private ArrayList<Assignment> assignmentArrayList;
    private Activity context;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * The caller's list, shared with the adapter; results are written into it in place, so the
     * adapter sees them.
     */
    private List<Assignment> list;
    protected CompositeDisposable compositeDisposable = null;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @Inject
    protected Retrofit retrofit;
    private final View contentView;

    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;

    private int curPN = -1;
    private int curCPP = -1;

    private int curTotalCount = -1;

    private final PopupWindow popupWindow;

    @Inject
    protected MSession mSession;
    private MomentsApi momentsApi;

    private OnDismissListener onDismissListener;

    private NewAdapter newAdapter;

    private OnStuClick onStuClick;

    /**
     * Message 1 marks a pending search, which runs on the looper of the thread that built the
     * popup. Returning false lets the Handler's own handleMessage run as well.
     */
    private final Handler taskHandler = new Handler(msg -> {
        if (msg.what == 1) {
            getDataFromNet();
        }
        return false;
    });

    private SearchPopupByAssignment(Activity context) {
        this.context = context;
        // Injection must come first, because retrofit is used below.
        AppComponentProvider.getAppComponent(context).inject(this);
        contentView = DeviceUtils.inflateView(context, R.layout.activity_search_with_card_type);
        ButterKnife.bind(this, contentView);
        // Width -1 means match parent and height -2 means wrap content; true makes the popup
        // focusable so the search field can take typing.
        popupWindow = new PopupWindow(contentView, -1, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.search_popup);
        // Created only after injection has set retrofit.
        momentsApi = retrofit.create(MomentsApi.class);
        initView();
}

    private void initView() {
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //分割线工厂类
        DividerDecorationFactory dividerDecoration = new DividerDecorationFactory(context, linearLayoutManager.getOrientation());
        dividerDecoration.setDrawable(context.getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l70dp_r20dp));
        dividerDecoration.setShowLastDivider(false);
        recyclerView.addItemDecoration(dividerDecoration);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is the Enter key code, and it triggers the same debounced search. The action
                // is not tested, so both press and release restart the countdown; returning false
                // leaves the key to the field itself.
                if (keyCode == 66) {
                    onTextChanged();
                }
                return false;
            }
        });
        // Turns off item change animations on the list's animator, and is skipped when there is no
        // animator.
        if ((SimpleItemAnimator)recyclerView.getItemAnimator()!=null)
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

}

    private void listAddAll(List<Assignment> cus) {
        list.addAll(cus);
    }

    protected void addDisposable(Disposable subscription) {
        // Null or already disposed subscriptions are not tracked; the container is created on
        // first use.
        if (subscription == null || subscription.isDisposed()) {
            return;
        }
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(subscription);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void dispose() {
        CompositeDisposable disposables = compositeDisposable;
        // Only a non-empty container that is not yet disposed gets disposed, which cancels any
        // search still in flight.
        if (disposables != null && disposables.size() > 0 && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
}

    /**
     * The adapter and the scroll listener are attached once only; later calls reuse them.
     */
    public void getDataFromNet() {
        if (adapter == null) {
            adapter = newAdapter.newAdapter(list);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Any change of scroll state hides the keyboard.
                    DeviceUtils.hideSoftInput(recyclerView);
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

    }

        // The query is the trimmed field text. The request runs on the io scheduler and its
        // results are applied on the main thread; errors go to RequestUiUtils.postErrorEvent and
        // leave the list unchanged.
        addDisposable(momentsApi
            .momentsSearch(etSearch.getText().toString().trim())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
            // Each result replaces the whole list; a missing or empty result list leaves it empty.
            list.clear();
            if(!CollectionUtils.isEmpty(result.getList())) {
            listAddAll(result.getList());
        }
            adapter.notifyDataSetChanged();
    }, RequestUiUtils::postErrorEvent));
        }


    public SearchPopupByAssignment initStatusBar(@IdRes int beReplaceHeightId, @IdRes int correctHeightId) {
        // Sizes the placeholder for the status bar through StatusBarUtils, then shows it; returns
        // this for chaining.
        StatusBarUtils.setupStatusBarForView(contentView, statusBarPlaceholder, beReplaceHeightId, correctHeightId);
        statusBarPlaceholder.setVisibility(View.VISIBLE);
        return this;
}


    @OnClick({R.id.tv_cancel, R.id.id_7f0a0307})
    public void onClick() {
        // Closes the popup, after which the dismiss listener set in show runs.
        popupWindow.dismiss();
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.et_search)
    public void onTextChanged() {
        // Each edit restarts the 1000 ms countdown, so only the last edit within a second sends a
        // request. Empty text drops a pending search and, once an adapter exists, clears the list
        // at once.
        taskHandler.removeMessages(1);
        if (etSearch.length() != 0) {
            taskHandler.sendEmptyMessageDelayed(1, 1000L);
        } else if(adapter!=null){
            list.clear();
            adapter.notifyDataSetChanged();
            }
    }

    public SearchPopupByAssignment setOnDismissListener(OnDismissListener onDismissListener) {
        // Returns this for chaining; a listener set after a dismiss is called only on later
        // dismisses.
        this.onDismissListener = onDismissListener;
        return this;
}

    public void show(View dropDownAnchorView) {
        // Uses the anchor as its own placeholder, so the anchor is hidden while the popup shows.
        show(dropDownAnchorView, dropDownAnchorView);
}

    public void show(View dropDownAnchorView, View placeholderView) {
        if (placeholderView != null) {
            // After 200 ms the placeholder is hidden only if the popup is still showing, so a
            // quick dismiss does not leave it hidden.
            dropDownAnchorView.postDelayed(() -> { if (popupWindow.isShowing()) placeholderView.setVisibility(View.GONE); }, 200L);
        }
        //PopupWindow关联的view
        popupWindow.showAtLocation(dropDownAnchorView, Gravity.NO_GRAVITY, 0, 0);
        // Set on every show, replacing the previous listener. Clearing the text here triggers
        // onTextChanged with empty text, which drops any pending search and empties the list.
        popupWindow.setOnDismissListener(() -> {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.VISIBLE);
            }
            etSearch.setText("");
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        // Opens the keyboard and focuses the field so typing can start at once.
        DeviceUtils.toggleSoftInput2(context);
        etSearch.requestFocus();
        // Any editor action hides the keyboard; returning false keeps the field's default
        // handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            DeviceUtils.hideSoftInput(v);
            return false;
        });
}

    /**
     * The private constructor inflates the layout, injects and binds, and only then are the
     * factory and list stored. Both are needed by the first search, which can start only after the
     * field is edited.
     */
    public SearchPopupByAssignment(Activity activity, NewAdapter newAdapter, ArrayList<Assignment> list) {
        this(activity);
        this.newAdapter = newAdapter;
        this.list = list;
    }

    public interface OnStuClick {
        void call(Sundry sundry);
    }

    public interface NewAdapter {
        /**
         * Called once, with the shared list, to build the adapter that shows results.
         */
        BaseQuickAdapter newAdapter(List list);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
