/*
 * Shows one teacher's statistics for a date range, split per class, in a recycler list, and opens
 * a per-class detail screen when a row is tapped. The title extra picks one of five statistic
 * kinds. It decides which TeacherApi call getDataFromNet makes, which list in the response fills
 * the adapter, and which detail title a tap passes on, so all three switches must stay in step
 * with the five title constants. getData reads the extras and creates the API. initData starts the
 * first load behind a loading layout. onResume reloads whenever that layout is not showing.
 */
package com.telrera.manban.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.TeacherApi;
import com.telrera.manban.api.bean.ClassHoursByClass;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.XClassHourByClass;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.me.adapter.TeacherStatisticsDivideByClassAdapter;
import com.telrera.manban.ui.util.DateToggleStampUtil;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TeacherStatisticsDivideByClassActivity extends BaseRecyclerActivity<XClassHourByClass> {

  /**
   * These strings double as switch keys: any other title yields no request and no row navigation,
   * only a logged error.
   */
  public static final String teachHourStatisticsTitle = "授课时长分班统计";
  public static final String teachCountStatisticsTitle = "授课节次分班统计";
  public static final String teacherStudentCountTitle = "授课人次分班统计";
  public static final String consumeClassHourStatisticsTitle = "课消分班统计";
  public static final String consumeAmountByClassHourStatisticsTitle = "老师课耗金额分班统计";


  @BindView(R.id.iv_left)
  ImageView ivLeft;
  @BindView(R.id.progress_root)
  ViewGroup progressRoot;


  private TeacherApi teacherApi;
  public String title;
  /**
   * Set to -1 when the extra is missing, which getData treats as invalid.
   */
  private int teacherID;
  private String strStartDate;
  private String strEndData;
  /**
   * Last non-null list picked from a response, kept apart from the adapter's list; item clicks
   * index into it, and completion refreshes the adapter only if it has items.
   */
  private List<XClassHourByClass> xClassHourList;
  private ClassHoursByClass classHoursByClass;
  /**
   * Both stamps are recomputed on each fetch; if conversion throws they keep their previous value,
   * which is null on the first fetch, and are sent as is.
   */
  private String startTimeStamp;
  private String endTimeStamp;
  /**
   * Passed unchanged to every API call and to the detail screen; null when the extra was absent.
   */
  private String teacher_type = null;


  /**
   * The extra keys here must match those read in getData, and title must be one of the five
   * constants for anything to load.
   */
  public static void start(Context context, int teacherId, String strStartDate, String strEndData, String title,
                           String teacherType) {
    Intent intent = new Intent(context, TeacherStatisticsDivideByClassActivity.class);
    intent.putExtra("teacher_id", teacherId).putExtra("start_time", strStartDate).putExtra("end_time", strEndData).putExtra("title", title)
            .putExtra("teacher_type", teacherType);
    context.startActivity(intent);
  }

  @Override
  protected BaseQuickAdapter adapter() {
    // The adapter wraps the shared list, so rows change only by refilling list and calling
    // notifyDataSetChanged.
    return new TeacherStatisticsDivideByClassAdapter(list, title);
  }

  @Override
  protected void addFooterView(String footer) {
    // Adds a spacer row after the items and another before them, both filled with the page
    // background colour.
    View footerView = DeviceUtils.inflateView(this, R.layout.layout_space_50dp_without_divider);
    footerView.setBackgroundColor(getResources().getColor(R.color.colorF7F7F7));
    View headerView = DeviceUtils.inflateView(this, R.layout.layout_space_12dp_without_divider);
    headerView.setBackgroundColor(getResources().getColor(R.color.colorF7F7F7));
    adapter.addFooterView(footerView);
    adapter.addHeaderView(headerView);
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_class_hour_divide_class_statistics;
  }

  @Override
  protected void getData() {
    // getDataFromNet relies on this, so getData must have run before any fetch.
    teacherApi = retrofit.create(TeacherApi.class);
    Intent intent = getIntent();
    teacher_type = intent.getStringExtra("teacher_type");
    title = intent.getStringExtra("title");
    teacherID = intent.getIntExtra("teacher_id", -1);
    strStartDate = intent.getStringExtra("start_time");
    strEndData = intent.getStringExtra("end_time");

    // A missing teacher id or either date logs a generic error and finishes the activity.
    if (teacherID < 0 || strStartDate == null || strEndData == null) {
      Logger.e(getString(R.string.string_unexpected_exception));
      finish();
    }
  }

  public void getDataFromNet() {
    try {
      // The start date maps to a start stamp and the end date to an end-of-range stamp; a parse
      // failure is only printed, and the request still goes out.
      startTimeStamp = DateToggleStampUtil.dateToStamp(strStartDate);
      endTimeStamp = DateToggleStampUtil.dateToEndStamp(strEndData);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Observable<ClassHoursByClass> observable;
    switch (title) {
      case teachHourStatisticsTitle:
        observable = teacherApi.getTeachHourByClass(orgId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
        break;
      case teachCountStatisticsTitle:
        observable = teacherApi.getTeachCountByClass(orgId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
        break;
      case consumeClassHourStatisticsTitle:
        observable = teacherApi.getConsumeClassHourByClass(orgId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
        break;
      case consumeAmountByClassHourStatisticsTitle:
        observable = teacherApi.getConsumeAmountByClassHourStatisticsByClass(orgId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
        break;
      case teacherStudentCountTitle:
        observable = teacherApi.getTeacherStudentCountByClass(orgId, teacherID, startTimeStamp, endTimeStamp, teacher_type);
        break;
      // An unrecognised title returns before any request is made.
      default:
        Logger.e(getString(R.string.string_unexpected_exception));
        return;
    }

    // The request runs on the IO scheduler and its callbacks on the main thread; the subscription
    // is registered through addDisposable.
    addDisposable(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(bean -> {
              // A null bean leaves both list and xClassHourList unchanged.
              if (bean != null) {
                classHoursByClass = bean;
                // The response dates are rewritten in place from stamps to date strings, the end
                // date through the end-of-range variant that matches the request.
                classHoursByClass.start_date = DateToggleStampUtil.stampToDate(classHoursByClass.start_date);
                classHoursByClass.end_date = DateToggleStampUtil.stampToEndDate(classHoursByClass.end_date);
                // This switch must match the request switch above, so that the list taken comes
                // from the same statistic that was requested.
                switch (title) {
                  case teachHourStatisticsTitle:
                    xClassHourList = classHoursByClass.teach_hour;
                    break;
                  case teachCountStatisticsTitle:
                    xClassHourList = classHoursByClass.teach_count;
                    break;
                  case consumeClassHourStatisticsTitle:
                    xClassHourList = classHoursByClass.consume_class_hour;
                    break;
                  case consumeAmountByClassHourStatisticsTitle:
                    xClassHourList = classHoursByClass.consume_amount;
                    break;
                  case teacherStudentCountTitle:
                    xClassHourList = classHoursByClass.teach_student_count;
                    break;
                  default:
                    Logger.e(getString(R.string.string_unexpected_exception));
                    return;
                }
                // A null or empty list does not clear list, so rows from an earlier load stay in
                // it.
                if (!CollectionUtils.isEmpty(xClassHourList)) {
                  list.clear();
                  list.addAll(xClassHourList);
                }
              }
            }, throwable -> {
              // Errors go to RequestUiUtils together with the progress container, and the
              // completion callback does not run.
              RequestUiUtils.handleRequestError(throwable, null, progressRoot);
            }, () -> {
              // Runs after the response has been handled; the adapter is notified only when
              // xClassHourList has items, and the loading layout is then removed.
              if (!CollectionUtils.isEmpty(xClassHourList)) {
                adapter.notifyDataSetChanged();
              }
              ProgressLayoutKt.hideLoading(progressRoot);
            })

    );

  }


  @Override
  protected String getTitleStr() {
    return title;
  }

  @Override
  protected void initView() {
    ivLeft.setOnClickListener(v -> finish());
  }

  @Override
  protected void initData() {
    // Dividers follow the layout manager's orientation and are not drawn after the last row.
    DividerDecorationFactory decor = new DividerDecorationFactory(this, layoutManager.getOrientation());
    decor.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp));
    decor.setDrawLastDivider(false);
    recyclerView.addItemDecoration(decor);

    adapter.setOnItemClickListener(((adapter, view, position) -> {
      // The position is checked against xClassHourList, not the adapter list; taps past its size,
      // or on an entry without a class, are ignored.
      if (CollectionUtils.isEmpty(xClassHourList) || xClassHourList.size() <= position) {
        return;
      }
      XClassHourByClass xclassHour = xClassHourList.get(position);
      if (xclassHour == null) {
        return;
      }
      MClass mClass = xclassHour.aClass;
      if (mClass == null) {
        return;
      }

      String className = mClass.name;
      int classId = mClass.id;
      // Each statistic opens the detail screen with its own title, forwarding the class id and
      // name, the original date strings rather than the stamps, and teacher_type.
      switch (title) {
        case teachHourStatisticsTitle:
          ClassHourDetailActivity.start(this, teacherID, classId, strStartDate, strEndData, "授课时长明细", className,
                  teacher_type);
          break;
        case teachCountStatisticsTitle:
          ClassHourDetailActivity.start(this, teacherID, classId, strStartDate, strEndData, "授课节次明细", className,
                  teacher_type);
          break;
        case consumeClassHourStatisticsTitle:
          ClassHourDetailActivity.start(this, teacherID, classId, strStartDate, strEndData, "课消明细", className, teacher_type);
          break;
        case consumeAmountByClassHourStatisticsTitle:
          ClassHourDetailActivity.start(this, teacherID, classId, strStartDate, strEndData, "课耗金额明细", className, teacher_type);
          break;
        case teacherStudentCountTitle:
          ClassHourDetailActivity.start(this, teacherID, classId, strStartDate, strEndData, "授课学员人次明细", className, teacher_type);
          break;
        default:
          Logger.e(getString(R.string.string_unexpected_exception));
          break;
      }
    }));

    // The loading layout is shown before the first fetch; the completion callback hides it again.
    ProgressLayoutKt.showLoadingLayout(progressRoot, R.layout.layout_loading_1_line);
    getDataFromNet();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // The list is fetched again on every resume for which ProgressLayoutKt.isLoadingVisible(progressRoot) returns false.
    if (!ProgressLayoutKt.isLoadingVisible(progressRoot)) {
      getDataFromNet();
      Logger.i("刷新了");
    }
  }
}
