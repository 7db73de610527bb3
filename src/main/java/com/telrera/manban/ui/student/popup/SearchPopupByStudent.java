/*
 * Full-width popup for searching students by keyword within the session's current organisation.
 * The constructor injects Retrofit and MSession, inflates and binds the search layout, and creates
 * the StudentApi. show records the org id and opens the window. Each change to the search text
 * restarts a one-second delay, after which getDataFromNet queries the API and replaces the
 * contents of the shared list. The adapter is built lazily by the caller's NewAdapter on the first
 * query, and row taps go to OnStuClick. Subscriptions are collected for dispose, and dismissing
 * clears the box before calling OnDismissListener.
 */
package com.telrera.manban.ui.student.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.StudentsSearch;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.app.MSession;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class SearchPopupByStudent {
    @Inject
    protected Retrofit retrofit;
    @Inject
    protected MSession mSession;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.v_status_bar_placeholder)
    View statusBarPlaceholder;

    // 监听 点击 student  回调
    private OnStuClick onStuClick;

    // 自定义 student item 的 Adapter
    private NewAdapter newAdapter;


    private Activity context;
    private final PopupWindow popupWindow;
    private final View contentView;
    private OnDismissListener onDismissListener;
    private StudentApi studentApi;
    private BaseQuickAdapter adapter;
    private List<Student> list = new ArrayList<>();
    private int orgId;
    /**
     * Message what 1 is the delayed search trigger that onTextChanged posts and removes.
     */
    private final Handler taskHandler = new Handler(msg -> {
        if (msg.what == 1) {
            getDataFromNet();
        }
        return false;
    });
    /**
     * Paging values from the last accepted response. The request always asks for page 0 with
     * curCPP rows, so after the first reply curCPP is whatever page size the server returned.
     */
    private int curPN = -1;
    private int curCPP = 20;
    private int curTotalCount = -1;
    private StudentsSearch studentsSearch;
    /**
     * Stays null until addDisposable first receives a live subscription.
     */
    protected CompositeDisposable compositeDisposable = null;


    /**
     * Setup runs in the private constructor before newAdapter and onStuClick are stored. This
     * works because neither is used until a search actually runs.
     */
    public SearchPopupByStudent(Activity context, NewAdapter newAdapter, OnStuClick onStuClick) {
        this(context);
        this.newAdapter = newAdapter;
        this.onStuClick = onStuClick;
    }

    /**
     * Order matters here. Injection must happen before retrofit.create is called, and
     * ButterKnife.bind must run before initView touches recyclerView and etSearch.
     */
    private SearchPopupByStudent(Activity context) {
        this.context = context;
        AppComponentProvider.getAppComponent(context).inject(this);
        contentView = DeviceUtils.inflateView(context, R.layout.activity_search);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.search_popup);
        studentApi = retrofit.create(StudentApi.class);
        initView();
    }

    private void initView() {
        LinearLayoutManager llManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llManager);
        DividerDecorationFactory dividerDecorationFactory = new DividerDecorationFactory(context, llManager.getOrientation());
        dividerDecorationFactory.setDrawable(context.getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l70dp_r20dp));
        dividerDecorationFactory.setShowLastDivider(false);
        recyclerView.addItemDecoration(dividerDecorationFactory);
        // The Enter key goes through the same delayed path as typing, so it restarts the
        // one-second wait rather than searching at once. Returning false lets the EditText still
        // handle the key.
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


    /**
     * Null or already disposed subscriptions are ignored.
     */
    protected void addDisposable(Disposable d) {
        if (d != null && !d.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(d);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Disposes only when at least one subscription was added. The composite is kept rather than
     * replaced.
     */
    public void dispose() {
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.v_bg})
    public void onClick() {
        popupWindow.dismiss();
    }

    /**
     * Empty text cancels any pending trigger and clears the list. Any other text drops the pending
     * trigger and posts a new one a second later. For example, typing "abc" quickly sends one
     * request for "abc" about a second after the last key.
     */
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        if (etSearch.length() == 0) {
            taskHandler.removeMessages(1);
            if (adapter != null) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            taskHandler.removeMessages(1);
            taskHandler.sendEmptyMessageDelayed(1, 1000);
        }

    }

    /**
     * The first call builds the adapter, passing it the shared list. The click handler later reads
     * that same list by position to find the tapped student.
     */
    public void getDataFromNet() {
        if (adapter == null) {
            adapter = newAdapter.newAdapter(list);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Student student = list.get(position);
                if (student != null && onStuClick != null){
                    onStuClick.call(student);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Any scroll state change hides the soft keyboard.
                    DeviceUtils.hideSoftInput(recyclerView);
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        // Runs on the io scheduler and delivers on the main thread. Errors are routed to
        // RequestUiUtils.postErrorEvent.
        addDisposable(studentApi.studentsSearch(orgId, etSearch.getText().toString(), 0, curCPP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((StudentsSearch result) -> {
                    // A reply whose kw no longer matches the box is dropped, so a slow answer for
                    // an older keyword cannot replace newer results.
                    if (!etSearch.getText().toString().equals(result.kw)) {
                        return;
                    }
                    curPN = result.pn;
                    curCPP = result.cpp;
                    curTotalCount = result.total_count;
                    studentsSearch = result;
                    list.clear();
                    list.addAll(result.students);
                    if (!etSearch.getText().toString().equals(result.kw)) {
                        return;
                    }
                    adapter.notifyDataSetChanged();
                }, RequestUiUtils::postErrorEvent)
        );
    }

    public interface NewAdapter {
        BaseQuickAdapter newAdapter(List list);
    }

    public SearchPopupByStudent setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Shows the status bar placeholder and returns this so the call can be chained.
     */
    public SearchPopupByStudent initStatusBar(@IdRes int top, @IdRes int height) {
        StatusBarUtils.setupStatusBarForView(contentView, statusBarPlaceholder, top, height);
        statusBarPlaceholder.setVisibility(View.VISIBLE);
        return this;
    }

    public void show(View parent) {
        show(parent, parent);
    }

    /**
     * orgId is read here, so a search only targets the current org once show has run. The fadeView
     * is hidden 200 ms later only if the window is still open, and shown again on dismiss. A null
     * fadeView skips both steps. The one-argument show passes the anchor itself as fadeView.
     */
    public void show(View parent, View fadeView) {
        orgId = mSession.getCurrentOrgId();
        if (fadeView != null) {
            parent.postDelayed(() -> { if (popupWindow.isShowing()) fadeView.setVisibility(View.GONE); }, 200);
        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // Clearing the text on dismiss runs onTextChanged, which cancels any pending search and
        // empties the list before the listener is told.
        popupWindow.setOnDismissListener(() -> {
            if (fadeView != null) {
                fadeView.setVisibility(View.VISIBLE);
            }
            etSearch.setText("");
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        DeviceUtils.toggleSoftInput2(context);
        etSearch.requestFocus();
    }

    /**
     * 用户点击某一个学生后的回调
     */
    public interface OnStuClick {
        void call(Student data);
    }
}
