/*
 * Shows per-lesson detail rows for one teacher in one class over a date range, for one of five
 * statistics chosen by the title extra. getData reads the extras and closes the screen when an id
 * or date is missing. initData installs the divider and row click, shows the loading layout and
 * fetches. In getDataFromNet the title selects the endpoint, the response field copied into the
 * list and the header tip text. Tapping a row opens the lesson detail screen, and onResume
 * refetches only while the loading layout is hidden.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.TeacherApi;
import com.telrera.manban.api.bean.ClassHoursByLesson;
import com.telrera.manban.api.bean.base.XClassHourByLesson;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.me.adapter.ClassHourDetailAdapter;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.util.DateToggleStampUtil;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose")
public class ClassHourDetailActivity extends BaseRecyclerActivity<XClassHourByLesson> {

    /**
     * Holds the response field chosen for the current title from the most recent result.
     */
    private List<XClassHourByLesson> xClassHourList;

    /**
     * Serves as both the screen title and the switch key. It must equal one of the five constants
     * below; otherwise getDataFromNet logs an error and sends no request.
     */
    public String title;
    /**
     * These constants are passed as the title argument of start and used as case labels in each
     * switch on title.
     */
    public static final String teachHourTitle = "授课时长明细";
    public static final String teachCountTitle = "授课节次明细";
    public static final String consumeClassHourTitle = "课消明细";
    public static final String consumeAmountByLessonTitle = "课耗金额明细";
    public static final String studentCounttByLessonTitle = "授课学员人次明细";

    private ClassHoursByLesson classHoursByLesson;

    /**
     * Created in addFooterView as part of the list header. It is filled in only when the response
     * names a teacher.
     */
    private TextView tvTip;
    /**
     * teacher_type is passed unchanged to every endpoint and is null when the extra is absent.
     */
    private String strClassName, teacher_type = null;//入口类型

    /**
     * Date strings from the extras. getDataFromNet converts them into the timestamp strings that
     * are actually sent.
     */
    private String strStartDate, strEndData;
    private String startTimeStamp;
    private String endTimeStamp;

    /**
     * Both are -1 when the extra is missing, and getData treats that as invalid.
     */
    private int teacherID, classId;

    public static void start(Context context, int teacherId, int classId, String start_time,
                             String end_time, String title, String className, String teacher_type) {//教师id
        Intent intent = new Intent(context, ClassHourDetailActivity.class);
        intent.putExtra("teacher_id", teacherId)
                .putExtra("class_id", classId)
                .putExtra("start_time", start_time)
                .putExtra("end_time", end_time)
                .putExtra("title", title)
                .putExtra("class_name", className)
                .putExtra("teacher_type", teacher_type);
        context.startActivity(intent);
    }

    private TeacherApi teacherApi;

    @Override
    protected void getData() {
        // The API object is created here so that it exists before initData triggers the first
        // fetch.
        teacherApi = retrofit.create(TeacherApi.class);
        Intent intent = getIntent();

        strClassName = intent.getStringExtra("class_name");
        teacher_type = intent.getStringExtra("teacher_type");
        title = intent.getStringExtra("title");
        teacherID = intent.getIntExtra("teacher_id", -1);
        classId = intent.getIntExtra("class_id", -1);
        strStartDate = intent.getStringExtra("start_time");
        strEndData = intent.getStringExtra("end_time");
        // finish only asks for the activity to close. It does not stop this method or the setup
        // that follows.
        if (teacherID < 0 || classId < 0 || strStartDate == null || strEndData == null) {
            Logger.e(getString(R.string.string_unexpected_exception));
            finish();
        }

    }

    public void getDataFromNet() {
        Observable<ClassHoursByLesson> classHoursObservable = null;
        // A conversion failure is only printed. The timestamps then keep their previous values,
        // null on the first load, and are sent as they are.
        try {
            startTimeStamp = DateToggleStampUtil.dateToStamp(strStartDate);
            endTimeStamp = DateToggleStampUtil.dateToEndStamp(strEndData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All five endpoints take the same arguments; only the chosen statistic differs.
        switch (title) {
            case ClassHourDetailActivity.teachHourTitle:
                classHoursObservable = teacherApi.getTeachHourByLesson(orgId, classId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
                break;
            case ClassHourDetailActivity.teachCountTitle:
                classHoursObservable = teacherApi.getTeachCountByLesson(orgId, classId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
                break;
            case ClassHourDetailActivity.consumeClassHourTitle:
                classHoursObservable = teacherApi.getConsumeClassHourByLesson(orgId, classId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
                break;
            case ClassHourDetailActivity.consumeAmountByLessonTitle:
                classHoursObservable = teacherApi.getconsumeAmountByLessonTitle(orgId, classId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
                break;
            case ClassHourDetailActivity.studentCounttByLessonTitle:
                classHoursObservable = teacherApi.getStudentCountByLessonTitle(orgId, classId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
                break;
            default:
                Logger.e(getString(R.string.string_unexpected_exception));
                return;
        }
        addDisposable(classHoursObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classHoursByLessons -> {
                    if(classHoursByLessons != null) {
                        this.classHoursByLesson = classHoursByLessons;
                        // The response's date fields are converted in place from timestamps to
                        // date strings. The end date goes through the end-of-day variant, matching
                        // dateToEndStamp on the way out.
                        classHoursByLesson.start_date = DateToggleStampUtil.stampToDate(classHoursByLesson.start_date);
                        this.classHoursByLesson.end_date = DateToggleStampUtil.stampToEndDate(this.classHoursByLesson.end_date);
                        // The list is cleared only for a non-null response. The same title switch
                        // then picks which response field fills it, and a null or empty field
                        // leaves the list empty.
                        list.clear();
                        switch (title) {
                            case ClassHourDetailActivity.teachHourTitle:
                                xClassHourList = this.classHoursByLesson.teach_hour;
                                break;
                            case ClassHourDetailActivity.teachCountTitle:
                                xClassHourList = this.classHoursByLesson.teach_count;
                                break;
                            case ClassHourDetailActivity.consumeClassHourTitle:
                                xClassHourList = this.classHoursByLesson.consume_class_hour;
                                break;
                            case ClassHourDetailActivity.consumeAmountByLessonTitle:
                                xClassHourList = this.classHoursByLesson.consume_amount;
                                break;
                            case ClassHourDetailActivity.studentCounttByLessonTitle:
                                xClassHourList = this.classHoursByLesson.teach_student_count;
                                break;
                            default:
                                Logger.e(getString(R.string.string_unexpected_exception));
                                return;
                        }
                        if (!CollectionUtils.isEmpty(xClassHourList)) {
                            list.addAll(xClassHourList);
                        }
                    }

                    if (classHoursByLessons != null) {
                        // The adapter shares the list instance cleared and refilled above, so
                        // notifyDataSetChanged is enough to redraw the rows.
                        adapter.notifyDataSetChanged();
                    }
                    // The tip names the teacher, the class from the extras and the statistic. For
                    // the teaching-hours title it reads "<teacher>于\"<class>\"的授课时长明细".
                    if(classHoursByLessons != null && classHoursByLessons.teacher!=null) {
                        String strTip = null;
                        switch (title) {
                            case ClassHourDetailActivity.teachHourTitle:
                                strTip = String.format(Locale.CHINA, "%s于\"%s\"的%s明细", classHoursByLessons.teacher.name, strClassName, "授课时长");
                                break;
                            case ClassHourDetailActivity.teachCountTitle:
                                strTip = String.format(Locale.CHINA, "%s于\"%s\"的%s明细", classHoursByLessons.teacher.name, strClassName, "授课节次");
                                break;
                            case ClassHourDetailActivity.consumeClassHourTitle:
                                strTip = String.format(Locale.CHINA, "%s于\"%s\"的%s明细", classHoursByLessons.teacher.name, strClassName, "课消");
                                break;
                            case ClassHourDetailActivity.consumeAmountByLessonTitle:
                                strTip = String.format(Locale.CHINA, "%s于\"%s\"的%s明细", classHoursByLessons.teacher.name, strClassName, "课消金额");
                                break;
                            case ClassHourDetailActivity.studentCounttByLessonTitle:
                                strTip = String.format(Locale.CHINA, "%s于\"%s\"的%s明细", classHoursByLessons.teacher.name, strClassName, "授课学员人次");
                                break;
                            default:
                                Logger.e(getString(R.string.string_unexpected_exception));
                                return;
                        }
                        tvTip.setText(strTip);
                    }
                    // The loading layout is hidden after any successful response, even one with no
                    // rows.
                    ProgressLayoutKt.hideLoading(progressRoot);
                }, throwable -> {
                    // Null is passed for the refresh layout, so only the progress root reflects
                    // the error.
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                }));
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // Receives the shared list together with the title.
        return new ClassHourDetailAdapter(R.layout.item_lv_class_hour_detail, list, title);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_class_hour_detail;
    }

    @Override
    protected void addFooterView(String title) {
        // Despite its name, this adds both a 50 dp transparent footer and the header holding
        // tvTip. tvTip must exist before the first response tries to set it.
        View footView = DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent);
        View headView = DeviceUtils.inflateView(this,R.layout.layout_space_with_text);
        tvTip = headView.findViewById(R.id.tv_tip);
        adapter.addFooterView(footView);
        adapter.addHeaderView(headView);
    }

    @Override
    protected void initData() {

        // The divider is drawn between rows but not after the last one.
        DividerDecorationFactory factory = new DividerDecorationFactory(this, layoutManager.getOrientation());
        factory.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp));
        factory.setDrawLastDivider(false);

        recyclerView.addItemDecoration(factory);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores positions past the list, and rows whose lesson is missing.
            if (position >= list.size()) {
                return;
            }

            XClassHourByLesson lessonDetail = list.get(position);
            if (lessonDetail == null || lessonDetail.lesson == null) {
                return;
            }

            LessonDetailActivityWithTvRight.Companion.start(this, lessonDetail.lesson.id);
        });
        // The loading layout is shown before the fetch starts, which is what onResume checks.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.custom_text_view);
        getDataFromNet();
    }

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.progress_root)
    ViewGroup progressRoot;

    @Override
    protected String getTitleStr() {
        return title;
    }

    @Override
    protected void initView() {
        // The back arrow simply closes the screen.
        ivLeft.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the loading layout is visible, the first load is taken to be in progress, so no
        // second request is sent. After a successful load has hidden it, every resume refreshes
        // the data.
        if (!ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            getDataFromNet();
        }
    }
}
