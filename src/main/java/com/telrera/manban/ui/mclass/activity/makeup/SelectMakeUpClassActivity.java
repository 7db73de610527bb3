/*
 * Lists the classes where the chosen students can make up lessons, grouped under initial-letter
 * headers, with a side index bar for jumping between groups. The students arrive in the intent as
 * a Parceler-wrapped MakeUpStudents. getData takes their lesson ids, and getDataFromNet sends them
 * with the org id to fetch the grouped classes. Tapping a class opens SelectMakeUpLessonActivity
 * with that class and the same students. When that screen returns RESULT_OK for request code 4,
 * this one sets RESULT_OK and closes, passing the success back to whatever started it.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import androidx.collection.ArrayMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.common.view.IndexBar;
import com.telrera.manban.ui.me.adapter.SelClassByStuAdapter;
import com.telrera.manban.ui.me.adapter.SelClassByStuEntry;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcels;

/**
 * 选择为指定学生补课的班级
 */
@SuppressLint("AutoDispose")
public class SelectMakeUpClassActivity extends BaseRefreshActivity<SelClassByStuEntry> {

    @BindView(R.id.alphabet_bar)
    IndexBar alphabetBar;
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    /**
     * Maps each index-bar letter to the list position of its header row. It is filled in the same
     * pass that builds the list, so the positions match the adapter.
     */
    private Map<String, Integer> alphabetPosition = new ArrayMap<>();
    /**
     * Letters in the order their headers were added, handed to the index bar so it shows the same
     * order as the list.
     */
    private List<String> alphabetList = new ArrayList<>();
    private ClassesApi classesApi;
    private int orgId;
    /**
     * The students' lesson ids as one string, sent with every class query.
     */
    private String toMakeUpLessonsID;

    @Override
    protected int layoutId() {
        return R.layout.activity_select_make_up_class;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        BaseQuickAdapter adapter = new SelClassByStuAdapter(list,
                R.layout.item_lv_sel_class_by_stu,
                R.layout.item_lv_alphabet_group_header);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Positions outside the list and header rows are ignored. A class row opens lesson
            // selection, unwrapping the students again from this activity's intent.
            if (position < list.size() && position >= 0) {
                if (list.get(position).isHeader) {
                    return;
                }
                MClass mClass = list.get(position).t;
                SelectMakeUpLessonActivity.startForResult(SelectMakeUpClassActivity.this,
                        mClass.id, mClass.name,
                        Parcels.unwrap(getIntent().getParcelableExtra("make_up_students")));
            }
        });
        return adapter;
    }

    @Override
    protected void addFooterView(String hint) {
        super.addFooterView(hint);
    }

    @Override
    protected void getData() {
        orgId = mSession.getCurrentOrgId();
        // The extra must be present, because its lesson ids are read here before any request is
        // sent.
        MakeUpStudents makeUpStudents = Parcels.unwrap(getIntent().getParcelableExtra("make_up_students"));
        toMakeUpLessonsID = makeUpStudents.getStrMakeUpLessonsID();
    }

    @Override
    protected void getDataFromNet() {
        addDisposable(classesApi.getMakeUpClasses(orgId, toMakeUpLessonsID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(makeUpClasses -> {
                    // List, positions and letters are rebuilt from scratch on every response. For
                    // each key of classesGroupMap, a header row comes first and its index is
                    // stored, then that letter's classes follow. Keys A with two classes and B
                    // with one give A at 0, two classes, B at 3, then one class.
                    list.clear();
                    alphabetPosition.clear();
                    Set<Character> classesNamesSet = makeUpClasses.classesGroupMap.keySet();
                    alphabetList.clear();
                    for (Character chInitialAlphabet : classesNamesSet) {// 遍历 abc
                        list.add(new SelClassByStuEntry(String.valueOf(chInitialAlphabet), true));
                        alphabetPosition.put(String.valueOf(chInitialAlphabet), list.size() - 1);
                        for (MClass mClass : makeUpClasses.classesGroupMap.get(chInitialAlphabet)) {   // 遍历 所有a
                            list.add(new SelClassByStuEntry(mClass));
                        }
                        alphabetList.add(String.valueOf(chInitialAlphabet));
                    }
                    // An empty grouping hides the list and shows the no-class tip with its image.
                    if (list.size() <= 0) {
                        tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.ic_tip_empty_64_9dbef6), null, null);
                        tvEmptyTip.setText(R.string.no_make_up_class);
                        tvEmptyTip.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        alphabetBar.setLetters(alphabetList);
                        tvEmptyTip.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    // Only a socket timeout turns the tip into a tap-to-retry
                    // view. Other errors leave the current views as they are.
                    if (throwable instanceof SocketTimeoutException
                            || "java.net.SocketTimeoutException: timeout".equals(throwable.getMessage())) {
                        tvEmptyTip.setText(R.string.connect_timeout_pull_retry);
                        tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.ic_tip_connect_timeout_64_9dbef6), null, null);
                        tvEmptyTip.setOnClickListener(v -> {
                            if (!refreshLayout.isRefreshing()) {
                                loadData();
                            }
                        });
                        tvEmptyTip.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Every error, timeout or not, is also handed to RequestUiUtils together with
                    // the refresh layout.
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, null);
                }, () -> RequestUiUtils.stopRefreshing(refreshLayout, null)));
    }

    @Override
    protected void initData() {
        classesApi = retrofit.create(ClassesApi.class);
    }

    /**
     * Sets the whole start-up order without calling super. getData reads the intent and initData
     * builds the API, and loadData starts the first request only after both, since it needs them.
     */
    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getData();
        initTitle();
        initView();
        initRecycler();
        initData();
        loadData();
    }


    @Override
    protected void initRecycler() {
        super.initRecycler();
        int orientation = layoutManager.getOrientation();
        recyclerView.addItemDecoration(DecorationUtils.createDividerDecoration(this, orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));

        // Tapping a letter scrolls to the header position stored for that letter.
        alphabetBar.setOnLetterChangeListener((position, letter) -> {
            Integer indexHeader = alphabetPosition.get(letter);
            smoothScrollerToTop(indexHeader);
        });
    }

    public void loadData() {
        // The refresh indicator goes on before the request. The timeout tip's retry calls this
        // only when no refresh is running, so taps during a request start nothing.
        refreshLayout.setRefreshing(true);
        getDataFromNet();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from request code 4 closes this screen with RESULT_OK, handing
        // the success on to the activity that started it.
        if (resultCode == RESULT_OK && requestCode == 4) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Wraps the students with Parceler under the key that getData and the item click read back,
     * and starts with request code 6.
     */
    public static void startForResult(Activity activity, MakeUpStudents makeUpStudents) {
        Intent i = new Intent(activity, SelectMakeUpClassActivity.class);
        i.putExtra("make_up_students", Parcels.wrap(makeUpStudents));
        activity.startActivityForResult(i, 6);
    }

}
