/*
 * Shows a full-screen search popup of classes. Each edit of the search box cancels the pending
 * search and schedules a new one 300 ms later on a main-thread handler. search() sends the trimmed
 * text through searchClasses, runs the request on the io scheduler and delivers the reply on the
 * main thread. The reply replaces the shared list the adapter renders, and a tapped row dismisses
 * the popup and hands that class to onPick. Dismissal cancels both the queued search and any
 * request in flight, and the public constructor injects retrofit before show() can start the first
 * search.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.MClasses;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.app.MSession;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Retrofit;

/**
 * Search popup over the classes a student card can be allocated to: typing searches after a short
 * pause, a tapped class goes to the caller's callback and closes the popup.
 */
public class StuSelectClassSearchPopup {
    /**
     * Filled by the public constructor's inject call; search() uses it, so it is null until
     * injection has run.
     */
    @Inject
    protected Retrofit retrofit;
    @Inject
    protected MSession mSession;

    private final PopupWindow popupWindow;
    private final EditText etSearch;
    /**
     * Backing list of the adapter, changed in place so the adapter sees every update; the click
     * listener reads the picked class from it by position.
     */
    private final List<MClass> list = new ArrayList<>();
    private final BaseQuickAdapter<MClass, BaseViewHolder> adapter;
    /**
     * Holds running search requests; clear() on dismiss disposes them but leaves the container
     * usable for the next show().
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable kept in a field so removeCallbacks can find and cancel the exact task that
     * postDelayed queued.
     */
    private final Runnable searchTask = this::search;
    /**
     * -1 until the public constructor sets them; searchClasses reads them on every request, not
     * once at construction.
     */
    private int studentId = -1;
    private int stuCardId = -1;

    public StuSelectClassSearchPopup(Activity context, int studentId, int stuCardId, Function1<? super MClass, Unit> onPick) {
        // Views are built first, then the ids are stored and the fields injected; no search runs
        // before show(), so ids and retrofit are in place by the first request.
        this(context, onPick);
        this.studentId = studentId;
        this.stuCardId = stuCardId;
        AppComponentProvider.getAppComponent(context).inject(this);
    }

    /**
     * Builds the views only; each public constructor injects through the overload of its own type.
     */
    protected StuSelectClassSearchPopup(Activity context, Function1<? super MClass, Unit> onPick) {
        View contentView = DeviceUtils.inflateView(context, R.layout.activity_search);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Drops a queued keystroke search and disposes any request still running, so no reply can
        // touch the list after the popup has closed.
        popupWindow.setOnDismissListener(() -> {
            handler.removeCallbacks(searchTask);
            compositeDisposable.clear();
        });
        etSearch = contentView.findViewById(R.id.et_search);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<MClass, BaseViewHolder>(R.layout.item_lv_single_str, list) {
            @Override
            protected void convert(BaseViewHolder helper, MClass item) {
                // The top divider's visibility is recomputed on every bind from whether the row
                // sits at layout position 0, because recycled rows move between positions.
                helper.setText(R.id.tv_class_name, item.name)
                        .setGone(R.id.iv_selected, false)
                        .setGone(R.id.top_divider, helper.getLayoutPosition() == 0);
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> {
            // Dismissing first cancels pending searches but leaves the list untouched, so
            // list.get(position) still returns the tapped class.
            popupWindow.dismiss();
            onPick.invoke(list.get(position));
        });
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> popupWindow.dismiss());
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(searchTask);
                // Typing three letters less than 300 ms apart removes the two earlier tasks, so
                // only one request, for all three letters, is sent 300 ms after the last key.
                handler.postDelayed(searchTask, 300);
            }
        });
    }

    /**
     * The request for one keyword; an override can send a different query and still gets the
     * scheduling and stale-reply check in search().
     */
    protected Observable<MClasses> searchClasses(ClassesApi classesApi, String kw) {
        return classesApi.classesSearchForAllocation(studentId, stuCardId, kw);
    }

    private void search() {
        // kw is captured here and compared again when the reply arrives, because the box may
        // change while the request runs.
        String kw = etSearch.getText().toString().trim();
        // A new service proxy is created on each search; a failure goes to
        // RequestUiUtils.postErrorEvent and leaves the shown list as it was.
        compositeDisposable.add(searchClasses(retrofit.create(ClassesApi.class), kw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classes -> {
                    // A reply for older text is dropped so it cannot replace newer results.
                    if (!kw.equals(etSearch.getText().toString().trim())) return;
                    list.clear();
                    // A reply whose classes list is null empties the results instead of keeping
                    // the previous ones.
                    if (classes.classes != null) list.addAll(classes.classes);
                    adapter.notifyDataSetChanged();
                }, RequestUiUtils::postErrorEvent));
    }

    public void show(View anchor) {
        // With MATCH_PARENT size and offset 0,0 the popup covers the anchor's window; the anchor
        // only supplies that window.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        etSearch.requestFocus();
        // Searches at once with whatever the box holds, an empty keyword on the first show,
        // instead of waiting for a keystroke.
        search();
    }
}
