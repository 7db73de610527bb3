/*
 * Lets the user pick a notification template and returns the chosen one to the caller. Each static
 * startForResult overload packs ids, times, an optional current title and a type code into the
 * launching intent, and getData reads them back, using -1 for any id that was not supplied.
 * getTemplates maps the type code to one NotifyApi request. getDataFromNet runs that request on
 * the io scheduler and shows the list on the main thread. A tap on a row sends the chosen Template
 * back with RESULT_OK.
 */
package com.telrera.manban.ui.sign.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.api.NotifyApi;
import com.telrera.manban.api.bean.MTemplates;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.sign.adapter.TemplateAdapter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.telrera.manban.R;

import org.parceler.Parcels;

/******************************************************************
 *
 * 选择通知模板界面
 *
 ******************************************************************/
public class SelectTemplateActivity extends BaseRefreshActivity<Template> {
  /**
   * 课节相关提醒
   */
  private static final int NOTIFY_CHANGE = 0;
  private static final int NOTIFY_STOP = 1;
  private static final int NOTIFY_ADD_TO_CLASS = 2;
  private static final int NOTIFY_NEW_LESSON = 3;

  /**
   * 签到提醒
   */
  public static final int NOTIFY_SIGN = 4;
  /**
   * Public so callers can pass it to the int-typed startForResult overload, which uses the value
   * as both the type extra and the request code.
   */
  public static final int NOTIFY_CANCEL_SIGN = 5;
  public static final int NOTIFY_ABSENT = 6;
  public static final int NOTIFY_LEAVE = 7;

  /**
   * 转班退班提醒
   */
  public static final int NOTIFY_TRANSFER_CLASS = 8;
  public static final int NOTIFY_QUIT_CLASS = 9;

  /**
   * 课节id
   */
  private int lessonId;
  /**
   * 班级id
   */
  private int classId;
  /**
   * 开始时间
   */
  private String startTime;
  /**
   * 结束时间
   */
  private String endTime;
  /**
   * 标题
   */
  private String title;
  /**
   * 机构Id
   */
  private int orgId;
  /**
   * 类型
   */
  private static String TYPE = "type";
  /**
   * Selects the branch in getTemplates; it is -1 when the launching intent lacks the extra, and -1
   * matches no case.
   */
  private int type;
  private NotifyApi notifyApi;
  private int fromClassId; //老的班级 id
  private int toClassId; //新的班级 id

  @Override
  protected BaseQuickAdapter adapter() {
    // The title comes from the "template" string extra read in getData, so it is null when the
    // caller passed none.
    return new TemplateAdapter(list, title);
  }

  @Override
  protected void getData() {
    notifyApi = retrofit.create(NotifyApi.class);
    // -1 marks an id that the chosen overload did not put in; the sign-related branches test
    // classId against it.
    lessonId = getIntent().getIntExtra("lesson_id", -1);
    classId = getIntent().getIntExtra("class_id", -1);
    startTime = getIntent().getStringExtra("start_time");
    endTime = getIntent().getStringExtra("end_time");
    // Read as a string here, while the result reuses the same key for the Parcel-wrapped Template.
    title = getIntent().getStringExtra("template");
    type = getIntent().getIntExtra(TYPE, -1);
    fromClassId = getIntent().getIntExtra("from_class_id", -1);
    toClassId = getIntent().getIntExtra("to_class_id", -1);
  }


  /**
   * 课节时间提醒
   *
   * @param activity  当前界面
   * @param lesson_id type 为 true 时为课节 id，否则为班级 id
   * @param startTime 开始时间
   * @param endTime   结束时间
   * @param title     标题
   * @param type      true 为 NOTIFY_CHANGE（课节时间变更模板），
   *                  false 为 NOTIFY_NEW_LESSON（新课节时间模板）
   */
  public static void startForResult(Activity activity, int lesson_id, String startTime, String endTime, @Nullable String title, boolean type) {
    Intent intent = new Intent(activity, SelectTemplateActivity.class);
    // The boolean picks which key receives the id, so the other id stays -1 in getData.
    // NOTIFY_CHANGE reads lessonId and NOTIFY_NEW_LESSON reads classId, matching the type set
    // below.
    intent.putExtra(type ? "lesson_id" : "class_id", lesson_id);
    intent.putExtra("start_time", startTime);
    intent.putExtra("end_time", endTime);
    intent.putExtra("template", title);
    intent.putExtra(TYPE, type ? NOTIFY_CHANGE : NOTIFY_NEW_LESSON);
    // Request code 10 is shared with the stop, quit and transfer overloads; only the sign overload
    // uses its type as the code.
    activity.startActivityForResult(intent, 10);
  }

  @Override
  protected void getDataFromNet() {
    Observable<MTemplates> observable = getTemplates();
    // A type outside 0 to 9 yields no request, so nothing is subscribed.
    if (observable == null)
      return;
    // Successful data replaces the list through refreshData. Errors are handed to RequestUiUtils
    // with the refresh layout, and completion stops its refreshing indicator.
    addDisposable(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mTemplates -> refreshData(mTemplates.templates), throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, null),
                    () -> RequestUiUtils.stopRefreshing(refreshLayout, null)));
  }

  private Observable<MTemplates> getTemplates() {
    switch (type) {
      case NOTIFY_CHANGE:
        return notifyApi.lessonTimeChangeNotifyTemplates(lessonId, startTime, endTime);
      case NOTIFY_STOP:
        return notifyApi.lessonStopNotifyTemplates(lessonId);
      case NOTIFY_ADD_TO_CLASS:
        return notifyApi.addToClassTemplates(classId);
      case NOTIFY_NEW_LESSON:
        return notifyApi.getLessonTimeNotifyTemplates(null, classId, startTime, endTime);

      case NOTIFY_SIGN:
        // With no class id supplied (-1), the organization-level template is fetched for orgId,
        // the current org taken from the session. For example, class_id 12 requests class 12's
        // sign template, while a missing class_id requests the org's.
        return classId == -1 ? notifyApi.getOrgSignTemplate(orgId) : notifyApi.getClassSignTemplate(classId);
      case NOTIFY_CANCEL_SIGN:
        return classId == -1 ? notifyApi.getOrgCancelSignTemplate(orgId) : notifyApi.getClassCancelSignTemplate(classId);
      case NOTIFY_ABSENT:
        return classId == -1 ? notifyApi.getOrgAbsentTemplate(orgId) : notifyApi.getClassAbsentTemplate(classId);
      case NOTIFY_LEAVE:
        return classId == -1 ? notifyApi.getOrgLeaveTemplate(orgId) : notifyApi.getClassLeaveTemplate(classId);

      case NOTIFY_TRANSFER_CLASS: //转班
        // Only this type reads fromClassId and toClassId, and only the two-id overload fills them
        // in.
        return notifyApi.getTransferClassTemplate(fromClassId, toClassId);
      case NOTIFY_QUIT_CLASS: //退班
        return notifyApi.getQuitClassTemplate(classId);

    }
    return null;
  }


  @Override
  protected int layoutId() {
    return com.telrera.manban.R.layout.activity_notify_template;
  }

  @Override
  protected void initData() {
    // getTemplates reads orgId for the four sign branches when classId is -1.
    orgId = mSession.getCurrentOrgId();
    adapter.setOnItemClickListener((adapter, view, position) -> {
      // Marks the tapped row's title as selected just before the activity finishes.
      view.findViewById(R.id.tv_title).setSelected(true);
      // The launching intent is reused as the result. The caller gets back every extra it sent,
      // plus the chosen Template wrapped with Parceler under "template", which replaces the title
      // string.
      Intent intent = getIntent();
      intent.putExtra("template", Parcels.wrap(list.get(position)));
      setResult(RESULT_OK, intent);
      finish();
    });
  }

  /**
   * 停课 / 加入班级提醒
   *
   * @param activity
   * @param student_id type 为 true 时为课节 id，否则为班级 id
   * @param type       true 为 NOTIFY_STOP，false 为 NOTIFY_ADD_TO_CLASS
   */
  public static void startForResult(Activity activity, int student_id, @Nullable String title, boolean type) {
    Intent intent = new Intent(activity, SelectTemplateActivity.class);
    // As with the time overload, true stores the value as lesson_id for the stop request and false
    // stores it as class_id for the add-to-class request.
    intent.putExtra(type ? "lesson_id" : "class_id", student_id);
    intent.putExtra("template", title);
    intent.putExtra(TYPE, type ? NOTIFY_STOP : NOTIFY_ADD_TO_CLASS);
    activity.startActivityForResult(intent, 10);
  }

  /**
   * 签到提醒
   *
   * @param activity
   * @param class_id
   * @param title
   */
  public static void startForResult(Activity activity, int class_id, @Nullable String title, int type) {
    Intent intent = new Intent(activity, SelectTemplateActivity.class);
    intent.putExtra("class_id", class_id);
    intent.putExtra("template", title);
    intent.putExtra(TYPE, type);
    // The request code is the type itself, so the caller can tell the sign kinds apart in its
    // result handling; for example, NOTIFY_ABSENT comes back with request code 6.
    activity.startActivityForResult(intent, type);
  }

  /**
   * 退班通知 type = 9
   *
   * @param activity
   * @param class_id
   * @param title
   */
  public static void startForResult(Activity activity, int class_id, @Nullable String title) {
    Intent intent = new Intent(activity, SelectTemplateActivity.class);
    intent.putExtra("class_id", class_id);
    intent.putExtra("template", title);
    // Only class_id is set, and the quit-class request needs nothing else.
    intent.putExtra(TYPE, NOTIFY_QUIT_CLASS);
    activity.startActivityForResult(intent, 10);
  }

  /**
   * 转班通知 type = 8
   *
   * @param activity
   * @param from_class_id
   * @param to_class_id
   * @param title
   */
  public static void startForResult(Activity activity, int from_class_id, int to_class_id, @Nullable String title) {
    Intent intent = new Intent(activity, SelectTemplateActivity.class);
    intent.putExtra("from_class_id", from_class_id);
    intent.putExtra("to_class_id", to_class_id);
    intent.putExtra("template", title);
    intent.putExtra(TYPE, NOTIFY_TRANSFER_CLASS);
    activity.startActivityForResult(intent, 10);
  }


}
