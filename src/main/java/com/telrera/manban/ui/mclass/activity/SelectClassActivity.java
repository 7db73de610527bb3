/*
 * Lists the classes that a set of streams can be moved to, and returns the chosen class to the
 * caller. startForResult passes the stream ids as one string, which is used both for loading the
 * list and for the search popup opened from the list header. Tapping a row or a search result
 * writes "class_id" and "class_name" into the launching intent and finishes with RESULT_OK. The
 * adapter shows each class name, marks the class matching toClassId, and draws the teacher name
 * after a teacher icon.
 */
package com.telrera.manban.ui.mclass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.StuSelectClassSearchForTransferPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

@SuppressLint("AutoDispose")
//转班
public class SelectClassActivity extends BaseRefreshActivity<MClass> {

    private int streamId;

    private int studentId;
    private int fromClassId;
    private int toClassId;
    private String streamIDs;

    /**
     * A null or empty id string launches nothing, so no result comes back to the caller.
     */
    public static void startForResult(Activity activity, @NotNull String streamIDs, int requestId) {
        if (TextUtils.isEmpty(streamIDs)) return;
        Intent intent = new Intent(activity, SelectClassActivity.class);
        intent.putExtra("stream_ids", streamIDs);
        activity.startActivityForResult(intent, requestId);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // startForResult sets only "stream_ids", so these ids stay -1 when the screen is opened
        // that way.
        fromClassId = intent.getIntExtra("from_class_id", -1);
        toClassId = intent.getIntExtra("to_class_id", -1);
        studentId = intent.getIntExtra("student_id", -1);
        streamId = intent.getIntExtra("stream_id", -1);
        streamIDs = intent.getStringExtra("stream_ids");
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new SelectClassAdapter(list);
    }

    @Override
    protected void getDataFromNet() {
        // orgId and retrofit come from the base activity. The returned classes replace the list,
        // and the refresh indicator stops on completion or error.
        addDisposable(retrofit.create(StudentApi.class).getStreamsTransferClassList(orgId, streamIDs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classes -> {
                    refreshData(classes.classes);
                }, e -> RequestUiUtils.handleRequestError(e, refreshLayout, null), () -> RequestUiUtils.stopRefreshing(refreshLayout, null)));
    }

    @Override
    public void onRefresh() {
        // Shows the spinner itself before reloading, since getDataFromNet() does not.
        refreshLayout.setRefreshing(true);
        getDataFromNet();
    }

    @Override
    protected String getTitleStr() {
        return "选择新班级";
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The result reuses the launching intent, so the "stream_ids" extra also goes back to
            // the caller.
            Intent intent = getIntent();
            MClass mClass = list.get(position);
            intent.putExtra("class_id", mClass.id);
            intent.putExtra("class_name", mClass.name);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void initRecycler() {
        super.initRecycler();
        //初始化搜索
        View headerView = DeviceUtils.inflateView(this, R.layout.layout_class_frag_header);
        adapter.addHeaderView(headerView);
        headerView.setOnClickListener(v -> {
            new StuSelectClassSearchForTransferPopup(this, streamIDs, mClass -> {
                itemClick(mClass);
                // Null is returned to satisfy the popup's callback function type.
                return null;
            }).show(v);
        });
    }

    /**
     * Builds the same result as a row tap, for a class chosen in the search popup.
     */
    private void itemClick(MClass mClass) {
        Intent intent = getIntent();
        intent.putExtra("class_id", mClass.id);
        intent.putExtra("class_name", mClass.name);
        setResult(RESULT_OK, intent);
        finish();
    }


    class SelectClassAdapter extends BaseQuickAdapter<MClass, BaseViewHolder> {

        SelectClassAdapter(@Nullable List<MClass> data) {
            super(R.layout.item_lv_single_str, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MClass mClass) {
            // The selected-mark view is visible only for the class whose id equals toClassId.
            holder
                    .setText(R.id.tv_class_name, mClass.name)
                    .setGone(R.id.iv_selected, mClass.id == toClassId);


            holder.setGone(R.id.top_divider, holder.getLayoutPosition() == 0);

            setTeacherName(holder, mClass);
        }

        /**
         * 设置老师名字
         */
        private void setTeacherName(BaseViewHolder holder, MClass mClass) {
            TextView classTeacherTv = holder.getView(R.id.tv_class_teacher);
            if (classTeacherTv == null) return;
            // A builder cached in the view's tag is reused on each bind. Both text and spans are
            // cleared so that a recycled row doesn't keep the previous class's teacher.
            SpannableStringBuilder ssb = (SpannableStringBuilder) classTeacherTv.getTag();
            if (ssb == null) {
                ssb = new SpannableStringBuilder();
                classTeacherTv.setTag(ssb);
            } else {
                ssb.clear();
                ssb.clearSpans();
            }

            int imageSpanStart = -1;
            int imageSpanEnd = -1;
            // For a teacher name of three characters the text becomes the two-character word, a
            // space and the name, six characters in total. The icon span then covers characters 0
            // to 2, so the icon takes the place of that word.
            if (!TextUtils.isEmpty(mClass.teacher_name)) {
                imageSpanStart = 0;
                imageSpanEnd = 2;
                ssb.append("老师").append(" ").append(mClass.teacher_name);
            }
            if (imageSpanStart != -1) {//老师标记
                CenteredImageSpan span = new CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0);
                ssb.setSpan(span, imageSpanStart, imageSpanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // A class with no teacher name leaves the builder empty, and the view is hidden.
            if (ssb.length() == 0) {
                classTeacherTv.setVisibility(View.GONE);
            } else {
                classTeacherTv.setVisibility(View.VISIBLE);
                classTeacherTv.setText(ssb);
            }

        }

    }

}
