/*
 * Shows a full-screen popup for searching classes. Each edit in the search box clears the result
 * list and posts a lookup 300 ms later on a Handler, cancelling any lookup still pending. The
 * lookup queries the classes API for the session's current organization off the main thread, drops
 * replies whose keyword no longer matches the box, and refills the list the adapter displays. The
 * constructor must inject before initData, because initData builds the API from the injected
 * Retrofit.
 */
package com.telrera.manban.ui.mclass.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.app.MSession;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.mclass.adapter.ClassesAdapter_BACK;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class SearchPopup {

    private final View contentView;
    private final PopupWindow popupWindow;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject
    protected Retrofit retrofit;
    @Inject
    protected MSession mSession;

    /**
     * Backing list shared with the adapter by reference and never reassigned. The search task and
     * onTextChanged change it in place and then notify the adapter.
     */
    private List<ClassCourse> list = new ArrayList<>();
    private Activity context;

    private ClassesApi classesApi;
    private ClassesAdapter_BACK adapter;
    /**
     * Created on the first non-empty edit, so it stays null until then; dismiss checks for null
     * for that reason.
     */
    private Handler handler;
    /**
     * Stays null until addDisposable receives its first live subscription.
     */
    protected CompositeDisposable compositeDisposable = null;
    /**
     * Reads the box text when it runs, not when it is posted, so the query always uses the latest
     * input.
     */
    Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            Disposable disposable = classesApi.searchClass(mSession.getCurrentOrgId(), etSearch.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(group -> {
                        // 忽略与当前输入不一致的过期结果
                        if (!etSearch.getText().toString().equals(group.kw))
                            return;
                        // Replaces rather than appends: a reply with three courses arriving after
                        // one with five leaves exactly three rows.
                        list.clear();
                        List<ClassCourse> classCourse = group.getClassCourse();
                        // A null or empty course list leaves the list cleared, so no rows are
                        // shown.
                        if (!CollectionUtils.isEmpty(classCourse)) {
                            list.addAll(classCourse);
                        }
                        adapter.notifyDataSetChanged();
                    }, RequestUiUtils::postErrorEvent);
            // Kept so dispose can cancel a request still in flight; addDisposable skips it if it
            // has already finished and disposed itself.
            addDisposable(disposable);
        }
    };

    /**
     * Order matters: injection must fill retrofit and mSession, and ButterKnife must bind etSearch
     * and recyclerView, before initData uses them.
     */
    public SearchPopup(Activity context) {
        this.context = context;
        AppComponentProvider.getAppComponent(context)
                .inject(this);
        contentView = DeviceUtils.inflateView(context, R.layout.activity_search);
        ButterKnife.bind(this, contentView);
        // The final true makes the popup focusable so the EditText can take keyboard input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.search_popup);
        initData();
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(DividerDecorationFactory.create(context, layoutManager.getOrientation(),
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));

        classesApi = retrofit.create(ClassesApi.class);
        adapter = new ClassesAdapter_BACK(list);
        recyclerView.setAdapter(adapter);
        // Enter reschedules the search through onTextChanged; onKey fires for both key down and
        // up, and the second call only replaces the pending task. Returning false leaves normal
        // key handling in place.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
                                      @Override
                                      public boolean onKey(View v, int keyCode, KeyEvent event) {
                                          if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                              onTextChanged();
                                          }
                                          return false;
                                      }
                                  });
        etSearch.requestFocus();
    }

    /**
     * Ignores null or already-disposed handles and creates the composite on first use.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposable == null || disposable.isDisposed()) {
            return;
        }

        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        compositeDisposable.add(disposable);
    }

    /**
     * Both the cancel label and the background close the popup, which runs the dismiss listener
     * set in show.
     */
    @OnClick({R.id.tv_cancel, R.id.v_bg})
    public void onClick() {
        popupWindow.dismiss();
    }

    /**
     * Also removes a pending search so it cannot run after the popup closes.
     */
    public void dismiss() {
        popupWindow.dismiss();
        if (handler != null)
            handler.removeCallbacks(searchTask);
    }

    /**
     * Also runs when onDismiss sets empty text, which takes the empty branch and leaves the list
     * cleared.
     */
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        list.clear();
        adapter.notifyDataSetChanged();
        if (etSearch.length() != 0) {
            if (handler == null)
                handler = new Handler();
            handler.removeCallbacks(searchTask);
            // Debounce: typing "abc" with 100 ms gaps cancels the first two posts, so one search
            // runs 300 ms after the 'c'.
            handler.postDelayed(searchTask, 300);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //取消订阅，防止内存泄漏
    public void dispose() {
        // Acts only once at least one request has been added.
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }


    /**
     * removeCallbacks matches by identity, so replace the task before any edit posts the old one;
     * otherwise the old post cannot be removed later.
     */
    public void setSearchTask(Runnable searchTask) {
        this.searchTask = searchTask;
    }



    /**
     * The anchor is hidden after 200 ms only if the popup is still showing, so a quick dismiss
     * does not leave it hidden. Dismissing restores the anchor and clears the box.
     */
    public void show(View anchor) {
        anchor.postDelayed(() -> { if (popupWindow.isShowing()) anchor.setVisibility(View.GONE); }, 200);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setVisibility(View.VISIBLE);
                etSearch.setText("");
            }
        });
        DeviceUtils.toggleSoftInput2(context);
        etSearch.requestFocus();

    }
}
