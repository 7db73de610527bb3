/*
 * Lets the user pick a class for makeup lessons, with classes grouped under letter headers and an
 * index bar that jumps to a letter. The MakeUpStudents passed to start() supplies the lesson ids
 * for the request and is forwarded when a class is tapped. requestData() rebuilds the list, the
 * letter-to-row map and the letter list from the response, and updateView() then shows either the
 * list or an empty tip. An OK result for request code 4 closes this screen with OK as well.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.d.a.j;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.MakeUpClasses;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.common.view.IndexBar;
import com.telrera.manban.ui.mclass.entity.MakeUpClassItem;
import com.telrera.manban.ui.mclass.adapter.SelectMakeUpClassAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.concurrent.CompletableFuture;

public class SelectMakeUpClassActivity extends BaseRefreshActivity<MakeUpClassItem> {

    /**
     * The students are stored as a Serializable extra, read back by initParams() and
     * onItemClick(). Request code 6 is used.
     */
    public static void start(Activity activity, MakeUpStudents makeUpStudents) {
        Intent intent = new Intent(activity, SelectMakeUpClassActivity.class);
        intent.putExtra("make_up_students", makeUpStudents);
        j.c(makeUpStudents.toString());
        activity.startActivityForResult(intent, 6);
    }

    @BindView(R.id.alphabetBar)
    IndexBar alphabetBar;
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;

    private ClassesApi classesApi;
    private int classId;
    private String makeUpLessonIds;
    /**
     * Maps each letter to the list position of its header row, so the index bar can scroll to it.
     */
    private Map<String, Integer> letterIndexMap = new HashMap<>();
    private List<String> letters = new ArrayList<>();

    @Override
    protected void initListeners() {
        super.initListeners();
        alphabetBar.setOnLetterChangeListener(this::onLetterChanged);
    }

    /**
     * A letter with no entry in the map is ignored.
     */
    private void onLetterChanged(int position, String letter) {
        Integer index = letterIndexMap.get(letter);
        if (index != null) {
            scrollToPosition(index);
        }
    }

    @Override
    protected void setFooterTip(String tip) {
        super.setFooterTip(tip);
    }

    @Override
    protected CompletableFuture<Void> requestData() {
        return classesApi.getMakeUpClasses(classId, makeUpLessonIds).a(this::addClassGroups).a(this::updateView, ApiCallbacks.executor());
    }

    /**
     * Each key adds a header row and records its position as list.size()-1 right after adding it,
     * then adds that group's classes. For example, keys A with two classes and B with one give
     * rows A, class, class, B, class and the map {A:0, B:3}. Letters follow the map's key
     * iteration order.
     */
    private void addClassGroups(MakeUpClasses makeUpClasses) {
        list.clear();
        letterIndexMap.clear();
        Set<Character> keySet = makeUpClasses.classesGroupMap.keySet();
        letters.clear();
        for (char key : keySet) {
            list.add(new MakeUpClassItem(true, String.valueOf(key)));
            letterIndexMap.put(String.valueOf(key), list.size() - 1);
            for (MakeUpClasses.Class _class: makeUpClasses.classesGroupMap.get(key)) {
                list.add(new MakeUpClassItem(_class));
            }
            letters.add(String.valueOf(key));
        }
    }

    private void updateView(Void v) {
        // With no rows, the tip shows the empty icon and text and the list is hidden. Otherwise
        // the adapter is notified and the index bar gets the letters collected by
        // addClassGroups().
        if (list.size() <= 0) {
            j.b("需要处理 UI ");
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tip_empty_64_9dbef6), null, null);
            tvEmptyTip.setText(R.string.no_make_up_class);
            tvEmptyTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            j.b("需要处理 UI ");
            adapter.notifyDataSetChanged();
            alphabetBar.setLetters(letters);
            tvEmptyTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {
        refreshLayout.setRefreshing(true);
        requestData().a((v, e) -> {
            // A timeout is recognised only by this exact exception message; other errors leave the
            // view as it is. On a timeout, the tip switches to the timeout text and icon, and the
            // list is hidden.
            if (e != null && "java.net.SocketTimeoutException: timeout".equals(e.getMessage())) {
                tvEmptyTip.setText(R.string.connect_timeout_pull_retry);
                tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tip_connect_timeout_64_9dbef6), null, null);
                tvEmptyTip.setOnClickListener(view -> {
                    // Tapping the tip retries only when no refresh is already running.
                    if (!refreshLayout.isRefreshing()) {
                        refresh();
                    }
                });
                tvEmptyTip.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // The spinner is turned off and the completion handler is called whether or not the
            // request failed.
            refreshLayout.setRefreshing(false);
            ApiCallbacks.completionHandler().accept(v, e);
        }, ApiCallbacks.executor());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        BaseQuickAdapter adapter = new SelectMakeUpClassAdapter(R.layout.item_lv_make_up_class_group_item, R.layout.item_lv_make_up_class_group_header, list);
        adapter.setOnItemClickListener(this::onItemClick);
        return adapter;
    }

    @SuppressWarnings("unchecked")
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MakeUpClassItem makeUpClassItem = list.get(position);
        // Header rows cannot be selected.
        if (makeUpClassItem.isHeader)
            return;

        // 前往 SelectLesson
        SelectMakeUpLessonActivity.start(this, ((MakeUpClasses.Class) makeUpClassItem.t).id, ((MakeUpClasses.Class) makeUpClassItem.t).name,
                (MakeUpStudents) getIntent().getSerializableExtra("make_up_students"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 4 passes OK up and finishes this screen; any other
        // result keeps it open.
        if (resultCode == RESULT_OK && requestCode == 4) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initApi() {
        classesApi = apiFactory.create(ClassesApi.class);
    }

    @Override
    protected void initParams() {
        classId = userSession.getClassId();
        // Requires the make_up_students extra, which start() supplies. Its lesson ids are sent
        // with every class request.
        makeUpLessonIds = ((MakeUpStudents) getIntent().getSerializableExtra("make_up_students")).getStrMakeUpLessonsID();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_make_up_class;
    }
}
