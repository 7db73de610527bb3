/*
 * Shows a full-width search popup for sundries with a result list. Typing is held back by one
 * second through a Handler and then runs a server search. Each result takes over the selection
 * state of an already selected sundry with the same id, and the results go into a list owned by
 * the caller that an adapter from the caller's NewAdapter factory displays. Paging state is kept
 * between requests. Loading more fetches the next page, and a new search reloads every page loaded
 * so far in one request. Subscriptions collect in a CompositeDisposable that the owner must
 * release with dispose().
 */
package com.telrera.manban.ui.student.activity.sundry.popup;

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
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.SundryApi;
import com.telrera.manban.api.bean.Sundry;
import com.telrera.manban.app.MSession;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class SearchPopupBySundry {

    /**
     * Created on first use by addDisposable and released only through dispose().
     */
    protected CompositeDisposable compositeDisposable = null;
    /**
     * Paging state from the last response. -1 means no response yet; curPN is the index of the
     * last page loaded (the first request asks for page 0), curCPP the page size and curTotalCount
     * the server's total.
     */
    private int curPN = -1;
    private int curCPP = -1;
    private int curTotalCount = -1;


    /*********************************************************
     *
     * 控件
     *
     *********************************************************/

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rlv_searchlist)
    RecyclerView recyclerView;
    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;
    private BaseQuickAdapter adapter;

    /*********************************************************
     *
     * 内部变量
     *
     *********************************************************/

    private Activity context;
    private final PopupWindow popupWindow;
    private final View contentView;
    private NewAdapter newAdapter;
    private List<Sundry> list;
    private ArrayList<Sundry> sundryArrayList;
    private OnStuClick onStuClick;
    /**
     * Message 1 is the delayed search posted by onTextChanged; any other message is ignored.
     */
    private final Handler taskHandler = new Handler(message -> {
        if (message.what == 1) getDataFromNet();
        return false;
    });



    /*********************************************************
     *
     * 回调类型
     *
     *********************************************************/

    public interface OnStuClick {
        void call(Sundry s);
    }

    public interface NewAdapter{
        /**
         * The factory receives the caller's list itself, so the adapter shows the in-place changes
         * that listAddAll and clear make to it.
         */
        BaseQuickAdapter newAdapter(List list);
    }

    /*********************************************************
     *
     * 构造函数
     *
     *********************************************************/

    @Inject
    protected MSession mSession;
    @Inject
    protected Retrofit retrofit;

    private SundryApi sundryApi;

    /**
     * The order matters: injection must come before retrofit.create, and binding must come before
     * initView, which uses recyclerView and etSearch. The popup is focusable so that the search
     * field can receive typing.
     */
    private SearchPopupBySundry(Activity context) {
        this.context = context;
        AppComponentProvider.getAppComponent(context).inject(this);
        contentView = DeviceUtils.inflateView(context, R.layout.activity_search_with_card_type);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.search_popup);

        sundryApi = retrofit.create(SundryApi.class);

        initView();
    }

    /**
     * lidt becomes the list that results are written into and the adapter displays.
     * sundryArrayList holds earlier selections to carry over. No adapter exists until the first
     * search runs.
     */
    public SearchPopupBySundry(Activity activity,NewAdapter newAdapter, ArrayList<Sundry> lidt,ArrayList<Sundry> sundryArrayList) {
        this(activity);
        this.newAdapter = newAdapter;

        this.list = lidt;
        this.sundryArrayList = sundryArrayList;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecorationFactory factory = new DividerDecorationFactory(context, layoutManager.getOrientation());
        factory.setDrawable(context.getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l70dp_r20dp));
        factory.setShowLastDivider(false);
        recyclerView.addItemDecoration(factory);
        // Enter does not search at once. It restarts the one-second delay, and since Enter fires
        // on both key down and key up, removeMessages keeps just one search pending.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onTextChanged();
                }
                // Returning false lets the EditText handle the key as well.
                return false;
            }
        });
        // Disabling change animations stops rows from cross-fading when notifyDataSetChanged
        // redraws them.
        if (((SimpleItemAnimator) recyclerView.getItemAnimator()) != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 重要！！！
     * 这里传递的ListAll的list
     * 1、数据可能是已经选择经历过状态的
     * 2、类型是搜索的返回的结果类型
     * 3、是通过listAll的数据合搜索的返回的data的数据合并的
     *    而不是默认搜索的返回全部数据作为listAll的数据
     */
    private void listAddAll(List<Sundry> list){
        // A result takes the count and instance selection of each selected entry whose id equals
        // its own, so if two selections share an id the last one wins. Objects.equals also matches
        // two null ids.
        for (Sundry s : list){
            if (!CollectionUtils.isEmpty(sundryArrayList)){
                for (Sundry sundry : sundryArrayList){
                    if (Objects.equals(s.getId(), sundry.getId())){
                        //有选择的，就继承
                        s.setCount(sundry.getCount());
                        s.setSelectSundryInstanceId(sundry.getSelectSundryInstanceId());
                        s.setSelectSundryInstanceDesc(sundry.getSelectSundryInstanceDesc());
                        s.setSelectSundryInstanceMap(sundry.getSelectSundryInstanceMap());
                        s.setSelectSundryInstanceSpecValueMap(sundry.getSelectSundryInstanceSpecValueMap());
                    }
                }
            }
            // Every result is appended whether or not it was selected before.
            this.list.add(s);
        }
    }


    /**
     * Disabling returns early and leaves any earlier listener in place. Enabling installs a new
     * listener that replaces the old one.
     */
    private void setEnableLoadMore(BaseQuickAdapter baseQuickAdapter, boolean isEnable) {
        baseQuickAdapter.setEnableLoadMore(isEnable);
        if (!isEnable) return;
        baseQuickAdapter.setOnLoadMoreListener(() -> {
            // The query is captured when the request starts so that the response can be checked
            // against the text the field holds by then.
            String query = etSearch.getText().toString().trim();
            // Asks for the page after the last one loaded at the same size. For example, with
            // curPN 0 and curCPP 20 it requests page 1 of 20 items.
            addDisposable(sundryApi.sundrySearch(query, curPN + 1, curCPP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // A page for an earlier query is dropped.
                        if (!query.equals(etSearch.getText().toString().trim())) return;
                        curPN = list.getPn();
                        curCPP = list.getCpp();
                        curTotalCount = list.getTotal_count();
                        if (!CollectionUtils.isEmpty(list.getSundries())) {
                            listAddAll(list.getSundries());
                        }
                        baseQuickAdapter.notifyDataSetChanged();
                        // For example, with a total of 45 and a page size of 20, two pages give 40
                        // items and loadMoreComplete is called. The third page brings 45 items and
                        // ends loading with the end view hidden.
                        if (this.list.size() >= curTotalCount) {
                            baseQuickAdapter.loadMoreEnd(true);
                        } else {
                            baseQuickAdapter.loadMoreComplete();
                        }
                    }, throwable -> {
                        // Paging state is untouched on failure, so a retry asks for the same page
                        // again.
                        baseQuickAdapter.loadMoreFail();
                        RequestUiUtils.postErrorEvent(throwable);
                    }));
        }, recyclerView);
    }



    /**
     * A null or already disposed subscription is not tracked.
     */
    protected void addDisposable(Disposable d) {
        if (d == null || d.isDisposed()) {
            return;
        }
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(d);
    }

    /*********************************************************
     *
     * 主要函数
     *
     *********************************************************/


    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * An empty composite is left alone. After it has been disposed, any subscription added later
     * is disposed at once.
     */
    public void dispose() {
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * The first call creates the adapter and a scroll listener that hides the keyboard whenever
     * the list's scroll state changes.
     */
    public void getDataFromNet() {
        if (adapter == null) {
            adapter = newAdapter.newAdapter(list);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    DeviceUtils.hideSoftInput(recyclerView);
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

        // Reload every page loaded so far in one request
        int pageSize = 20;
        if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            pageSize = (curPN + 1) * curCPP;
        }
        int finalPageSize = pageSize;
        addDisposable(sundryApi.sundrySearch(etSearch.getText().toString().trim(), 0, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The first response takes its paging state straight from the server.
                    if (this.curPN == -1 || this.curCPP == -1 || curTotalCount == -1) {
                        this.curPN = list.getPn();
                        this.curCPP = list.getCpp();
                        curTotalCount = list.getTotal_count();
                    } else {
                        // If the total has fallen below the size requested, the last page index is
                        // worked out again with the old page size. For a total of 45 and a page
                        // size of 20 this gives 45/20-1 = 1, and the remainder of 5 raises it to
                        // 2; a total of 40 leaves it at 1.
                        if (list.getTotal_count() < finalPageSize) {
                            this.curPN = list.getTotal_count() / curCPP - 1;
                            if (list.getTotal_count() % curCPP > 0) {
                                this.curPN++;
                            }
                        }
                        curTotalCount = list.getTotal_count();
                    }
                    // The list is cleared only when a response arrives, so a failed request leaves
                    // the earlier results on screen.
                    this.list.clear();
                    if (!CollectionUtils.isEmpty(list.getSundries())) {
                        listAddAll(list.getSundries());
                    }
                    this.adapter.notifyDataSetChanged();
                    // Load-more stays enabled only while fewer items are held than the server
                    // reports.
                    if (this.list.size() >= curTotalCount) {
                        setEnableLoadMore(adapter, false);
                    } else {
                        setEnableLoadMore(adapter, true);
                    }
                }, RequestUiUtils::postErrorEvent));
    }

    /*********************************************************
     *
     * 修改外观
     *
     *********************************************************/

    public SearchPopupBySundry initStatusBar(@IdRes int statusBarHeight, @IdRes int statusBarTopForView) {
        // The two arguments are passed unchanged to StatusBarUtils. The placeholder view is then
        // made visible.
        StatusBarUtils.setupStatusBarForView(contentView, statusBarPlaceholder, statusBarHeight, statusBarTopForView);
        statusBarPlaceholder.setVisibility(View.VISIBLE);
        return this;
    }

    /*********************************************************
     *
     * 回调和监听
     *
     *********************************************************/

    @OnClick({R.id.tv_search, R.id.queryEmpty})
    public void onClick() {
        popupWindow.dismiss();
    }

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



    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public SearchPopupBySundry setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /*********************************************************
     *
     * 打开函数
     *
     *********************************************************/

    public void show(View parent) {
        // The parent doubles as the view hidden while the popup is open.
        show(parent, parent);
    }

    /**
     * The hidden view is hidden 200 ms after the popup opens, and only if the popup is still
     * showing then, so a quick dismiss does not leave it hidden.
     */
    public void show(View parent, View hiddenView) {
        if (hiddenView != null) {
            parent.postDelayed(() -> {
                if (popupWindow.isShowing()) {
                    hiddenView.setVisibility(View.GONE);
                }
            }, 200);
        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // On dismiss the hidden view comes back. Clearing the text runs onTextChanged, which
        // cancels a pending search and empties the list; the caller's listener then runs last.
        popupWindow.setOnDismissListener(() -> {
            if (hiddenView != null) {
                hiddenView.setVisibility(View.VISIBLE);
            }
            etSearch.setText("");
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        // The keyboard is toggled and the search field takes focus so the user can type straight
        // away.
        DeviceUtils.toggleSoftInput2(context);
        etSearch.requestFocus();
        // The keyboard is hidden on any editor action, and returning false keeps the default
        // handling of that action.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            DeviceUtils.hideSoftInput(v);
            return false;
        });
    }

}
