/*
 * Shows one student's enrollment stream in a class and lets staff change it. getDataFromNet
 * fetches the stream detail, rebuilds the shared list as section headers, sign rows and dividers,
 * and fills the header with student, card and usage figures. Menus built from server-supplied keys
 * (top_menus, per-segment menus, buttons) either open other screens or call APIs that change
 * times, cancel quits or transfers, unbind the card, delete the stream or export a sign sheet, and
 * each successful change calls getDataFromNet again. The latest response in streamsDetail, the
 * actionId chosen from a row menu and the exporting flag are the state these handlers share.
 */
package com.telrera.manban.ui.mclass.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.DownloadApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Segment;
import com.telrera.manban.api.bean.StreamsDetail;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.Action;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.CardUnbindStream;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLessonActivity;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.adapter.StreamsDetailAdapter;
import com.telrera.manban.ui.mclass.sectionEntries.StreamDetailEntity;
import com.telrera.manban.ui.me.activity.SelectCardTypeForBindActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardDetailActivitySbUnNeedRenew;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.util.PermissionPageManagement;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A sectioned list of StreamDetailEntity rows sits under a header; the activity is also the
 * options picker's select listener and the click listener for the picker's own buttons.
 */
@SuppressLint("AutoDispose")
public class StreamDetailActivity extends BaseRefreshActivity2<StreamDetailEntity> implements OnOptionsSelectListener, View.OnClickListener {

    /**
     * The three ids travel as int extras whose keys must match those read in
     * getDataFromLastContext, otherwise each reads back as -1.
     */
    public static void start(Context context, int classId, int studentId, int streamId) {
        Intent starter = new Intent(context, StreamDetailActivity.class);
        starter.putExtra("class_id", classId);
        starter.putExtra("student_id", studentId);
        starter.putExtra("stream_id", streamId);
        context.startActivity(starter);
    }

    /**
     * Same extras as start, but launched with request code 10 so the caller can tell this screen's
     * result apart from its other launches.
     */
    public static void startForResult(Activity activity, int classId, int studentId, int streamId) {
        Intent starter = new Intent(activity, StreamDetailActivity.class);
        starter.putExtra("class_id", classId);
        starter.putExtra("student_id", studentId);
        starter.putExtra("stream_id", streamId);
        activity.startActivityForResult(starter, 10);
    }

    /**
     * Visible only when the response's buttons list contains "add_temp_lesson"; a tap opens
     * AddLessonActivity for this stream.
     */
    @BindView(R.id.tv_add_temp_lesson)
    TextView tvAddTempLesson;
    /**
     * flexbox布局
     */
    @BindView(R.id.fl_btn_group)
    FlexboxLayout flBtnGroup;
    /**
     * Visible only when buttons contains "transfer"; a tap starts the transfer flow with request
     * code 51.
     */
    @BindView(R.id.tv_student_transfer)
    TextView tvStudentTransfer;
    /**
     * Visible only when buttons contains "quit"; a tap starts the quit flow with request code 52.
     */
    @BindView(R.id.tv_student_quit)
    TextView tvStudentQuit;
    /**
     * 顶部UI
     */
    @BindView(R.id.iv_student_header)
    ImageView ivStudentHeader;
    @BindView(R.id.tv_student_name) TextView tvStudentName;
    @BindView(R.id.tv_org_name) TextView tvOrgName;
    /**
     * Shown only when the student has at least one mobile; a tap lists the numbers in the bottom
     * menu.
     */
    @BindView(R.id.iv_tel_tip)
    ImageView ivTelTip;
    /**
     * Card panel, shown only when the response carries a student_card; hidden in favour of
     * tvTipCrateCard when it does not.
     */
    @BindView(R.id.rl_card)
    RelativeLayout rlCard;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_card_status)
    TextView tvCardStatus;
    /**
     * Keeps its SpannableStringBuilder in its view tag so initCardName can reuse it on every
     * refresh.
     */
    @BindView(R.id.tv_card_remain)
    TextView tvCardRemain;
    /**
     * Its progress is the used share of the card's total count, scaled to the bar's max.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Category label of the card type, drawn on the category's rounded background drawable.
     */
    @BindView(R.id.tv)
    TextView textView;
    @BindView(R.id.tv_total_used_count)
    TextView tvTotalUsedCount;
    @BindView(R.id.tv_other_count)
    TextView tvOtherCount;
    /**
     * Shown only when there is no student_card; a tap opens card-type selection for binding with
     * request code 54.
     */
    @BindView(R.id.tv_tip_crate_card)
    TextView tvTipCrateCard;
    /**
     * 网络请求
     */
    private StudentApi studentApi;
    /**
     * Used only for unbinding the card from this stream.
     */
    private CardApi cardApi;
    /**
     * Used only to download the sign sheet as an Excel file.
     */
    private DownloadApi downloadApi;

    /**
     * The three ids default to -1 when the launching intent lacks the extra.
     */
    private int classId;
    private int studentId;
    /**
     * Sent with orgId to fetch the detail and used alone for the Excel download.
     */
    private int streamId;
    /**
     * Set from the action of the row whose menu was opened, and read later by both time-change
     * requests, so a time picker must be reached through a row menu to send the right id.
     */
    private int actionId;


    /**
     * 一些全局变量
     */
    private boolean exporting = false;
    /**
     * Null until the first non-null response arrives; click handlers read it for stream_id,
     * student and flags.
     */
    private StreamsDetail streamsDetail;
    /**
     * Created lazily by getBottomMenuDialog and shared by the top-right menu, the row menus and
     * the phone list, which its listener tells apart by item label and data.
     */
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Built once on first export and reused, so its loading or confirm state is reset on each
     * show.
     */
    private DoAndLoadingDialogFragment exportSignDialog;
    /**
     * Built once on the first remove request; its buttons offer cancel, delete the stream, or go
     * to the quit flow.
     */
    private DoAndLoadingDialogFragment doAndLoadingDialogFragment;


    /**
     * Wraps the same list that getDataFromNet fills, so editing list and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    @Override
    protected BaseQuickAdapter adapter() {
        return new StreamsDetailAdapter(list);
    }

    /**
     * Runs before initData and the first fetch in initDefCallOrder, so streamId is set when the
     * request is built.
     */
    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        classId     = intent.getIntExtra("class_id",-1);
        studentId   = intent.getIntExtra("student_id",-1);
        streamId    = intent.getIntExtra("stream_id",-1);
    }

    /** 这几个变量用来存储电话信息 */
    private List<Mobile> mobiles;
    /**
     * Passed to each Mobile's toString when the phone labels are built.
     */
    private String defMobiles;

    /**
     * Loads the whole screen for streamId on the io scheduler and applies it on the main thread;
     * every refresh, pull-to-refresh and successful change goes through here.
     */
    @Override
    protected void getDataFromNet() {
        addDisposable(studentApi.getStreamsDetail(orgId,streamId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(streamsDetail -> {
                    // A null response leaves the previous list and header untouched.
                    if(streamsDetail == null){return;}
                    this.streamsDetail = streamsDetail;

                    // Streams belonging to another campus hide the top-right menu, and the item
                    // and child click handlers refuse them with a toast.
                    if(streamsDetail.other_org_class){
                        if(ivRight != null){
                            ivRight.setVisibility(View.GONE);
                        }
                    }else{
                        if(ivRight != null){
                            ivRight.setVisibility(View.VISIBLE);
                        }
                    }

                    // The list is rebuilt from scratch: for each segment one action header built
                    // with its menus, then each sign row followed by a no-argument entity.
                    list.clear();
                    if(!CollectionUtils.isEmpty(streamsDetail.segs)){
                        for(Segment segments : streamsDetail.segs){
                            // Drops the trailing divider left by the previous segment so a header
                            // never follows one. Two segments, A with two signs and B with one,
                            // give header A, sign, divider, sign, header B, sign, divider; the
                            // last segment keeps its trailing entry.
                            removeLastDivider();
                            list.add(new StreamDetailEntity(
                                    segments.getAction(),
                                    segments.getMenus(),
                                    streamsDetail.other_org_class));
                            if(!CollectionUtils.isEmpty(segments.getSigns())){
                                for(Sign check : segments.getSigns()){
                                    list.add(new StreamDetailEntity(check));
                                    list.add(new StreamDetailEntity());

                                }
                            }
                        }
                    }
                    // Rows are refreshed here and again at the end, after the header views are
                    // filled.
                    adapter.notifyDataSetChanged();

                    Student student = streamsDetail.student;
                    if(student != null){
                        // Title is the student's name followed by a fixed suffix, formatted with
                        // the default locale.
                        super.setTitleStr(String.format(Locale.getDefault(),"%s的班级记录",student.name));
                        this.mobiles     = student.mobiles;
                        this.defMobiles  = student.default_mobile;
                        ivTelTip.setVisibility(CollectionUtils3.isNullOrEmpty(this.mobiles) ? View.GONE : View.VISIBLE);
                    }else{
                        this.mobiles    = null;
                        this.defMobiles = null;
                        setTitleStr(null);
                        ivTelTip.setVisibility(View.GONE);
                    }

                    // The adapter receives use_type so rows can render for that billing category.
                    if(adapter != null){
                        ((StreamsDetailAdapter)adapter).setCategoryAndNotify(streamsDetail.use_type);
                    }

                    // class_hour shows used hours with one decimal plus sign, absent and leave
                    // counts; fee shows the used amount rounded half-up to two decimals plus the
                    // same counts; duration shows a fixed label and only the sign count; a null or
                    // other use_type leaves both texts as they were.
                    String use_type = streamsDetail.use_type;
                    if(use_type != null){
                        switch (use_type){
                            case "class_hour":
                                tvTotalUsedCount.setText(String.format(Locale.getDefault(), "扣课%s课时",
                                        DecimalFormatUtils.formatFloatOneDecimal(streamsDetail.total_used_count)));
                                tvOtherCount.setText(String.format(Locale.getDefault(),
                                        "签到%d次，旷课%d次，请假%d次",
                                        streamsDetail.sign_count,streamsDetail.absent_count,streamsDetail.ask_for_leave_count));
                                break;
                            case "fee":
                                tvTotalUsedCount.setText(String.format(Locale.getDefault(),
                                        "共扣%s元储值金额",
                                        DecimalFormatUtils.formatDoubleRoundedHalfUp(2, streamsDetail.total_used_count)));
                                tvOtherCount.setText(String.format(Locale.getDefault(),
                                        "签到%d次，旷课%d次，请假%d次",
                                        streamsDetail.sign_count,streamsDetail.absent_count,streamsDetail.ask_for_leave_count));
                                break;
                            case "duration":
                                tvTotalUsedCount.setText("按时段计费");
                                tvOtherCount.setText(String.format(Locale.getDefault(), "签到%d次",
                                        streamsDetail.sign_count));
                                break;
                            default:break;
                        }
                    }


                    // No card: the create-card tip replaces the card panel, and the card fields
                    // below are skipped.
                    if(streamsDetail.student_card == null){
                        tvTipCrateCard.setVisibility(View.VISIBLE);
                        rlCard.setVisibility(View.GONE);
                    }else{
                        tvTipCrateCard.setVisibility(View.GONE);
                        rlCard.setVisibility(View.VISIBLE);

                        // A card without a type hides both the name and the category label.
                        CardType cardType = streamsDetail.student_card.card_type;

                        if(cardType == null){
                            tvCardName.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                        }else{
                            tvCardName.setText(cardType.name);
                            tvCardName.setVisibility(TextUtils.isEmpty(cardType.name) ? View.GONE : View.VISIBLE);

                            // Maps the raw category to its enum entry; an unknown category gives
                            // null and hides the label.
                            CardType.CategoryDetail category =
                                    CardType.getCategoryEnum(cardType.category);

                            if(category == null){
                                textView.setVisibility(View.GONE);
                            }else{
                                textView.setText(category.desc);
                                textView.setBackgroundResource(category._twoCornerBgDrawableID);
                                // Label stays hidden when the category has an empty description.
                                textView.setVisibility(TextUtils.isEmpty(category.desc) ? View.GONE : View.VISIBLE);
                            }
                        }

                        // Fills the remain text from card_remain and card_remain_note.
                        initCardName(tvCardRemain,streamsDetail.student_card);

                        final String statusStr = null;
                        tvCardStatus.setVisibility(TextUtils.isEmpty(statusStr) ? View.GONE : View.VISIBLE);

                        // Progress is max times (total_count minus remain_count) divided by
                        // total_count; any exception while computing hides the bar and shows a
                        // generic error toast.
                        try{
                            float percentage =
                                    (streamsDetail.student_card.total_count
                                            -streamsDetail.student_card.remain_count)
                                            / streamsDetail.student_card.total_count;
                            progressBar.setProgress((int) (progressBar.getMax()*percentage));

                            progressBar.setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            progressBar.setVisibility(View.GONE);
                            ToastUtils3.showToast("应用内部错误");
                        }

                        // A terminated card hides the bar, any other non-null status shows it, and
                        // a null status keeps what the try block set.
                        if(streamsDetail.student_card.status != null){
                            switch (streamsDetail.student_card.status){
                                case "terminated":
                                // 已结束
                                progressBar.setVisibility(View.GONE);
                                break;
                                default:
                                    progressBar.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }

                    // Header name, org name and avatar are only set when a student is present; org
                    // name is hidden when empty.
                    if(student != null){
                    tvStudentName.setText(streamsDetail.student.name);
                    tvOrgName.setText(streamsDetail.student.org_name);
                    if(TextUtils.isEmpty(streamsDetail.student.org_name)){
                        tvOrgName.setVisibility(View.GONE);
                    }else {
                        tvOrgName.setVisibility(View.VISIBLE);
                    }

                    ImageLoader2.loadAvatarSmall(ivStudentHeader, streamsDetail.student.avatar_uri);
                    }

                    // An empty or missing buttons list hides the whole group; otherwise each of
                    // the three buttons is shown only if its key is present.
                    if(CollectionUtils.isEmpty(streamsDetail.buttons)){
                        flBtnGroup.setVisibility(View.GONE);
                    }else{
                        tvStudentTransfer.setVisibility(streamsDetail.buttons.contains("transfer")      ? View.VISIBLE : View.GONE);
                        tvStudentQuit.setVisibility(streamsDetail.buttons.contains("quit")              ? View.VISIBLE : View.GONE);
                        tvAddTempLesson.setVisibility(streamsDetail.buttons.contains("add_temp_lesson") ? View.VISIBLE : View.GONE);
                        flBtnGroup.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    // Errors and completion both receive refreshLayout and progressRoot so the
                    // pull-to-refresh spinner and loading layout are ended either way.
                    RequestUiUtils.handleRequestError(throwable,refreshLayout,progressRoot);

                },()->
                        RequestUiUtils.stopRefreshing(refreshLayout,progressRoot)
                ));

    }

    /**
     * Builds the remain line as styled text: card_remain at 16dp bold, then a space and
     * card_remain_note at 13dp in a translucent colour. With both null the text is empty and the
     * view is hidden.
     */
    private void initCardName(TextView tvCardRemain, StudentCard studentCard) {
        if(tvCardRemain == null){return;}
        Object tag = tvCardRemain.getTag();
        SpannableStringBuilder sb;
        // The builder is cached in the view tag, so repeated refreshes reuse one instance instead
        // of allocating a new one.
        if(tag == null){
            tag = sb = new SpannableStringBuilder();
            tvCardRemain.setTag(sb);
        }else{
            sb = (SpannableStringBuilder) tag;
        }
        // Clearing removes both the old text and its spans before the new content is appended.
        sb.clear();
        if(studentCard.card_remain != null){
            sb.append(studentCard.card_remain);
            sb.setSpan(new AbsoluteSizeSpan((int)16f, true), 0, sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.BOLD),0,sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Marks where the note begins, so its size and colour spans cover only the note and the
        // space before it, not the remain text.
        int length = sb.length();
        if(studentCard.card_remain_note != null){
            sb.append(" ")
                    .append(studentCard.card_remain_note);
            sb.setSpan(new AbsoluteSizeSpan((int)13f,true), length, sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color50ffffff)),
                    length,sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvCardRemain.setText(sb);

        tvCardRemain.setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates the API clients from the base class's retrofit; initDefCallOrder runs this before
     * getDataFromNet, which uses studentApi.
     */
    @Override
    protected void initData() {
        studentApi = retrofit.create(StudentApi.class);
        cardApi = retrofit.create(CardApi.class);
        downloadApi = retrofit.create(DownloadApi.class);
    }

    /**
     * Order matters: getDataFromLastContext must fill streamId and initData must create the API
     * clients before getDataFromNet sends the first request, and initOtherView configures the
     * recycler view after initRecyclerView.
     */
    @Override
    protected void initDefCallOrder() {
        initStatusBar();

        getDataFromLastContext();

        initTitleGroup();

        initRecyclerView();

        initOtherView();

        initData();

        getDataFromNet();
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();

        if(recyclerView != null){
            // The list sits inside a scrolling parent, so it measures without auto-measure and
            // does not take part in nested scrolling.
            recyclerView.getLayoutManager().setAutoMeasureEnabled(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                // Pull-to-refresh is enabled only while the first visible child's top is at or
                // below the list's top edge; a child scrolled to top -12 disables it, an empty
                // list counts as 0 and enables it.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    if(refreshLayout != null){
                        refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    }
                }
            });
        }

        // In debug builds the menu icon is transparent, and onViewClicked also ignores its taps
        // there.
        if(ivRight != null){
            if(AppConstants.isDebugEnabled()){
                ivRight.setImageResource(R.color.transparent);
            }else{
                ivRight.setImageResource(R.drawable.ic_three_point_more_000000_22dp);
            }
        }

        // A transparent 50dp footer leaves space under the last row.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this,50, R.color.transparent));
        // Rows exist only after a response has been stored, so streamsDetail is set when a row is
        // tapped; action headers open the class detail by its id, sign rows open the sign detail
        // for this student and lesson.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if(streamsDetail.other_org_class){
                ToastUtils3.showToast("请切换到该校区访问");
                return;
            }

            StreamDetailEntity entity = list.get(position);
            if(entity == null){
                return;
            }

            // Item types are the row layout ids, so each case names the layout it handles.
            switch (entity.getItemType()){
                case R.layout.item_lv_stream_detail_action:
                    Action action = entity.getAction();
                    if(action == null){
                        return;
                    }

                    MClass mClass = action.mClass;
                    if(mClass == null){
                        return;
                    }

                    ClassDetailActivity.Companion.start(this,mClass.id);

                    break;

                case R.layout.item_lv_stream_detail_sign:

                    Sign sign = entity.getSign();
                    if(sign == null){
                        return;
                    }

                    Lesson lesson = sign.lesson;
                    if(lesson == null){
                        return;
                    }

                    try{

                        RNActivity.Companion.startStudentSignDetailActivity(this,studentId,lesson.id);
                    }catch (Exception e){
                        RNActivity.Companion.startStudentSignDetailActivity(this,studentId,sign.lesson.id);
                        e.printStackTrace();
                    }

                    break;
                default:break;
            }
        });

        // Tapping a row's child view turns that row's server menu keys into labels for the bottom
        // menu; keys without a label are logged and skipped.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if(CollectionUtils.isEmpty(list)){
                return;
            }

            if(streamsDetail.other_org_class){
                ToastUtils3.showToast("请切换到该校区访问");
                return;
            }

            StreamDetailEntity streamDetailEntity = list.get(position);
            if(streamDetailEntity == null){
                return;
            }

            List<String> menus = streamDetailEntity.getMenus();
            if(CollectionUtils.isEmpty(menus)){
                return;
            }

            // Each known key maps to one label constant; the dialog listener matches the same
            // label text to run the action.
            ArrayList<String> menu = new ArrayList<>();
            for(String menuKey : menus ){
                switch (menuKey){
                    case "change_quit_time":
                        menu.add(item_change_quit_time);
                        break;
                    case "change_transfer_time":
                        menu.add(item_change_transfer_time);
                        break;
                    case "change_add_time":
                        menu.add(item_change_add_time);
                        break;
                    case "cancel_quit":
                        menu.add(item_cancel_quit);
                        break;
                    case "cancel_transfer":
                        menu.add(item_cancel_transfer);
                        break;
                    default:
                        Logger.e(getString(R.string.string_unexpected_exception) + menuKey);
                        break;
                }
            }

            // Rows without an action return before actionId changes, keeping the previous id.
            Action action = streamDetailEntity.getAction();
            if(action == null){
                return;
            }

            actionId = action.id;

            // The action is passed as the dialog data, which the listener casts back for the
            // time-change and cancel cases.
            showBottomDialog(menu,action);


        });


        // Shows the loading layout below the title divider until the first fetch's error or
        // completion handler ends it.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

    }



    @Override
    protected String rightText() {
        return getString(R.string.string_export);
    }

    /**
     * Builds the top-right menu from top_menus keys, with the remove item drawn red, and toasts
     * when no key is recognised. Calling getBottomMenuDialog first also guarantees the field used
     * below is created, and an already-added dialog is left as is.
     */
    private void topRightMenuClickServerControl() {
        if(getBottomMenuDialog().isAdded()){
            return;
        }

        if(streamsDetail == null || streamsDetail.top_menus == null){
            return;
        }

        // Clears styled items left from the previous opening before appending this response's
        // items.
        bottomMenuDialog.clearTmepStyleItem();

        for(String string :streamsDetail.top_menus){
            switch (string){
                case "remove_student":
                    bottomMenuDialog.appendStyleItem("从班级移除此学员","#FFFF5656",null);
                    break;
                case "export_excel":
                    bottomMenuDialog.appendStyleItem("导出签到表",null,null);
                    break;
                case "cancel_bind_card":
                    bottomMenuDialog.appendStyleItem("取消关联课卡",null,null);
                    break;
                case "student_detail":
                    bottomMenuDialog.appendStyleItem("查看学员信息",null,null);
                    break;
                default:break;
            }
        }

        // The appended items are committed with appendCompleteSetStyleArg before the dialog is
        // shown.
        if(bottomMenuDialog.getTempStyleListSize() > 0){
            bottomMenuDialog.appendCompleteSetStyleArg();
            bottomMenuDialog.show(getFragmentManager(),"topRightMenuClickServerControl");

        }else{
            ToastUtils3.showToast("无可选操作项");

        }
    }

    /**
     * One handler for the header buttons, card views and the menu icon, dispatched on view id.
     */
    @OnClick({R.id.tv_add_temp_lesson, R.id.tv_student_quit, R.id.tv_student_transfer, R.id.iv_right, R.id.tv_tip_crate_card, R.id.rl_card, R.id.iv_tel_tip})
    public void onViewClicked(View view) {
        switch (view.getId()){
            // 右上角菜单
            case R.id.iv_right:
                // Debug builds skip the server-driven menu entirely.
                if(!AppConstants.isDebugEnabled()){
                    topRightMenuClickServerControl();
                }
                break;
            case R.id.tv_add_temp_lesson:
                if(streamsDetail == null){
                    return;
                }

                // Passes the stream's own stream_id, student and use_type so the new lesson is
                // tied to this stream.
                AddLessonActivity.start(this, "为指定学生增加临时课节",classId,streamsDetail.stream_id,streamsDetail.student,streamsDetail.use_type);

                break;
            case R.id.tv_student_quit:
                if(streamsDetail == null){
                    return;
                }
                // Quit flow for this student and stream with request code 52; the stream id goes
                // in a one-element array.
                QuitClassActivity.startForResult(StreamDetailActivity.this, studentId, 52,classId,new Integer[]{streamsDetail.stream_id});
                break;
            case R.id.tv_student_transfer:
                if(streamsDetail == null){
                    return;
                }
                // Transfer takes lists of stream and student ids; here each holds one entry, with
                // request code 51.
                ArrayList<Integer> stream_ids = new ArrayList<>(Arrays.asList(streamsDetail.stream_id));
                ArrayList<Integer> student_ids = new ArrayList<>(Arrays.asList(studentId));

                TransferClassActivity.startForResult(StreamDetailActivity.this, stream_ids, classId, 51, student_ids);
                break;
            /** 顶部点击事件 */
            case R.id.iv_tel_tip:
                // Each label comes from Mobile.toString with the default number, and the dialog
                // data is the marker string the listener's default case looks for.
                ArrayList<String> arrayList = new ArrayList<>();
                if(this.mobiles != null){
                    for(Mobile mobile : this.mobiles){
                        arrayList.add(mobile.toString(this.defMobiles));
                    }
                }


                if(CollectionUtils.isEmpty(arrayList)){
                    ToastUtils3.showToast("暂未录入手机号");
                }else{


                    showBottomDialog(arrayList,"dialog 是通过电话按钮启动的");
                }
                break;
            case R.id.rl_card:
                // 只有本机构的课卡（org_name 为空）才允许查看详情
                if(streamsDetail == null
                        || streamsDetail.student_card == null
                        || !TextUtils.isEmpty(streamsDetail.student.org_name)
                ){
                    return;
                }

                // Opens the card detail by the student_card id.
                StuCardDetailActivitySbUnNeedRenew.Companion.start(this,streamsDetail.student_card.id);
                break;
            case R.id.tv_tip_crate_card:
                // Opens card-type selection for this stream's student with request code 54.
                SelectCardTypeForBindActivity.startForResult(this,streamsDetail.stream_id,streamsDetail.student,54);
                break;
            default:
                Logger.e(getString(R.string.string_unexpected_exception));
                break;
        }

    }


    /**
     * 重复标题的一些常量
     */
    private final String item_cancelRelatedSignUp = "取消关联报名";
    private final String item_delSignUp = "删除报名信息";
    private final String item_change_quit_time = "修改退班时间";
    private final String item_change_transfer_time = "修改转班时间";
    private final String item_change_add_time = "修改加入班级时间";
    private final String item_cancel_quit = "取消退班";
    private final String item_cancel_transfer = "取消转班";


    /**
     * Creates the shared bottom menu once, with a listener that dispatches on the tapped label;
     * data is the row's Action for row menus and the phone marker string for the phone list.
     */
    private BottomMenuDialog getBottomMenuDialog() {
        if(bottomMenuDialog == null){
            bottomMenuDialog = new BottomMenuDialog();
            bottomMenuDialog.setOnMenuCheckedListener((pos, item, data) -> {
                switch (item){
                    case "查看学员信息":
                        RNActivity.Companion.startStudentDetailActivity(this,studentId);
                        break;
                    case "关联学员现有课卡":
                        if(streamsDetail == null){
                            return;
                        }
                        SelectCardTypeForBindActivity.startForResult(this,streamsDetail.stream_id,streamsDetail.student.name,35);
                        break;
                    // The three time-change labels open the same time picker titled by the label,
                    // preselected from the action's time.
                    case "修改退班时间":
                        showTimePicker("修改退班时间",(Action) data);
                        break;
                    case "修改转班时间":
                        showTimePicker("修改转班时间",(Action)data);

                        break;

                    case "修改加入班级时间":
                        showTimePicker("修改加入班级时间",(Action)data);
                        break;

                    // A missing action toasts and closes the screen; otherwise the action id is
                    // sent as the stream join id and a success reloads the detail.
                    case "取消退班" :
                        Action action = (Action)data;
                        if(action == null) {
                            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                            finish();
                            return;
                        }
                        int streamsJoinId = action.id;

                        addDisposable(
                                studentApi.streamsCancelQuite(streamsJoinId)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((result)-> {
                                            ToastUtils3.showToast("取消退班成功");
                                            getDataFromNet();

                                            }, RequestUiUtils::postErrorEvent
                                        )
                        );

                        break;

                    // Same flow as cancelling a quit, calling the cancel-transfer endpoint.
                    case "取消转班" :
                        action = (Action)data;
                        if(action == null){
                            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                            finish();
                            return;
                        }
                        streamsJoinId = action.id;

                        addDisposable(
                                studentApi.streamsCancelTransfer(streamsJoinId)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((emptyResult) -> {
                                            ToastUtils3.showToast("取消转班成功");
                                            getDataFromNet();

                                        },RequestUiUtils::postErrorEvent)

                        );

                        break;

                    // Shows loading and unbinds the card for orgId and stream_id; when toastError
                    // reports an error it hides loading, otherwise it reloads, which then ends the
                    // loading.
                    case "取消关联课卡":
                        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
                        addDisposable(
                                cardApi.cardUnbindStream(new CardUnbindStream(orgId,streamsDetail.stream_id))
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((emptyResult) -> {
                                            if(emptyResult.toastError()){
                                                ProgressLayoutKt.hideLoading(progressRoot);
                                            }else{
                                                getDataFromNet();
                                            }
                                        }, (throwable)-> RequestUiUtils.handleRequestError(throwable,null,progressRoot))

                        );
                        break;

                    // These two labels are matched but do nothing.
                    case item_delSignUp:
                    case item_cancelRelatedSignUp:
                        break;

                    // While a download is running the dialog opens in its loading state, otherwise
                    // it asks for confirmation.
                    case "导出签到表":
                        if(exporting){
                            showExportExcelDialog(exporting, R.string.data_exporting,null);
                        }else{
                            showExportExcelDialog(exporting, R.string.confirm_export_sign_table,null);
                        }
                        break;
                    // Built on first use; cancel dismisses, delete removes the whole stream and
                    // closes this screen on success, and the quit button opens the quit flow with
                    // request code 52.
                    case "从班级移除此学员":
                        if(doAndLoadingDialogFragment == null){

                            doAndLoadingDialogFragment =
                                    new DoAndLoadingDialogFragment()
                                    .setMsg(doAndLoadingQuestion)
                                    .setNeutralClick(getString(R.string.cancel),(frag,aView,progressBar,tv)->
                                            frag.dismiss())

                                            .setNegativeClick("继续删除",(frag,aView,progressBar,tv)-> {
                                                // Switches the dialog into its submitting state and
                                                // hides its buttons (8 is View.GONE) so delete
                                                // cannot be pressed twice.
                                                tv.setText("正在提交数据 · · ·");
                                                progressBar.setVisibility(View.VISIBLE);
                                                frag.setAttitudeBtnVisibility(8);
                                                if(streamsDetail != null) {
                                                addDisposable(
                                                        studentApi.streamsDelStream(streamsDetail.stream_id)
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(
                                                                        restfulEmptyResult -> {
                                                                            ToastUtils3.showToast("删除成功");
                                                                            frag.dismiss();

                                                                            // The stream no longer exists after deletion, so the
                                                                            // screen closes instead of reloading.
                                                                            finish();
                                                                        },
                                                                        throwable -> {
                                                                            frag.dismiss();
                                                                            RequestUiUtils.postErrorEvent(throwable);
                                                                        },
                                                                        () -> {
                                                                            frag.dismiss();
                                                                        }
                                                                )
                                                );

                                            }})
                                    .setPositiveClick("办理退班",(frag,aView,progressBar,tv)-> {
                                        if(streamsDetail == null) {
                                            return;
                                        }
                                        QuitClassActivity.startForResult(StreamDetailActivity.this, studentId, 52,classId,new Integer[]{streamsDetail.stream_id});
                                        frag.dismiss();
                                    })
                            ;
                        }

                        // Each show resets the text, hides the bar and shows the buttons, since an
                        // earlier submit may have left the dialog in its loading state.
                        if(!doAndLoadingDialogFragment.isAdded()){

                            doAndLoadingDialogFragment.setLoadingTipText(doAndLoadingQuestion);
                            doAndLoadingDialogFragment.setLoadingBarVisible(View.GONE);
                            doAndLoadingDialogFragment.setAttitudeBtnVisibility(View.VISIBLE);
                            doAndLoadingDialogFragment.show(getFragmentManager(),null);
                        }
                        break;

                    // Phone list taps: the position indexes mobiles, checked against its size, and
                    // dialing happens only after CALL_PHONE is granted; a denial opens the
                    // permission popup.
                    default:
                        if(data instanceof String){
                            if(((String) data).equals("dialog 是通过电话按钮启动的")){
                                if(mobiles != null && pos < mobiles.size()){
                                    Mobile mobile = mobiles.get(pos);
                                    if(mobile == null || mobile.mobile == null){return;}

                                    RxPermissions rxPermissions = new RxPermissions(this);
                                    rxPermissions
                                            .request(Manifest.permission.CALL_PHONE)
                                            .subscribe(new io.reactivex.rxjava3.functions.Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Throwable {
                                                    if(aBoolean){
                                                        DeviceUtils.dialPhone(StreamDetailActivity.this, mobile.mobile);
                                                    } else{
                                                        PermissionPageManagement.showPermissionDenyPopup(StreamDetailActivity.this,"tel");
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                        break;
                }
            });
        }

        return bottomMenuDialog;
    }

    /**
     * Same text as the literal used to tag and recognise the phone menu.
     */
    public final String dialogShowByMobile = "dialog 是通过电话按钮启动的";
    public final String doAndLoadingQuestion = "确认后将删除所有相关签到记录，且无法恢复，是否确认删除？";
    /**
     * Downloads the sign sheet and shares it. The name comes from content-disposition after the
     * first '='; "attachment; filename=a%20b.xlsx" gives "a%20b.xlsx", decoded to "a b.xlsx".
     * getName keeps only the last path part, and an empty, "." or ".." name falls back to the
     * student name plus the yyyy-MM-dd date and .xlsx.
     */
    private void getExcelNew(Dialog alertDialog) {
        exporting = true;

        addDisposable(downloadApi.downSignExcel(streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            SimpleDateFormat format;

                            String fileName = response.headers().get("content-disposition");
                            // Throwing inside the success consumer makes RxJava route the error to
                            // the error handler, which dismisses the dialog and resets exporting.
                            if(fileName == null){
                                throw new RuntimeException("服务端数据异常下载失败");
                            }

                            try{
                                fileName = fileName.split("=")[1];
                                fileName = URLDecoder.decode(fileName,"UTF-8");
                                // Reducing to the last path segment keeps the file inside the
                                // cache directory; "../x.xlsx" becomes "x.xlsx".
                                fileName = new File(fileName).getName();
                                if(fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)){
                                    throw new IllegalArgumentException(fileName);
                                }
                            }catch (Exception e){
                                Logger.i("解码失败：" + fileName);
                                format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                String time = format.format(new Date(Calendar.getInstance().getTimeInMillis()));
                                fileName = new File(tvStudentName.getText().toString() + '-' + time+ ".xlsx").getName();
                            }
                            Logger.d(fileName);

                            // The body is written fully to the cache file before the dialog closes
                            // and the share sheet opens.
                            InputStream is = response.body().byteStream();
                            File file = FileUtil.INSTANCE.getCacheFileInDir(StreamDetailActivity.this,FileUtil.INSTANCE.getExcelType(),fileName);

                            FileUtil.INSTANCE.writeStreamToFile(is,file);

                            alertDialog.dismiss();


                            FileUtil.INSTANCE.shareFile(StreamDetailActivity.this, file);
                        },
                        throwable -> {
                            alertDialog.dismiss();
                            RequestUiUtils.postErrorEvent(throwable);
                            exporting = false;
                        },
                        () -> {
                            alertDialog.dismiss();
                            exporting = false;
                        }));
    }

    /**
     * getBottomMenuDialog ensures the dialog exists; a dialog already on screen is not given new
     * items or shown again.
     */
    private void showBottomDialog(ArrayList<String> items, Object data) {
        if(!getBottomMenuDialog().isAdded()){
            bottomMenuDialog.setArgumentsWithUpdate(items,data);
            bottomMenuDialog.show(getFragmentManager(),"bottomMenuDialog");
        }
    }

    private Button btnOptPickerCancel;
    private Button btnOptPickerSubmit;
    private TextView tvOptPickerTitle;

    /**
     * Built together with the options picker; onOptionsSelect turns the selected indexes back into
     * strings from these lists.
     */
    private List<String> dataList;
    private List<String> timeList;
    private OptionsPickerView<String> optionsPickerView;

    /**
     * Creates the date/hour options picker once; its custom layout routes cancel and submit to
     * onClick. timeList holds 24 entries from "00:00" to "23:00", and dataList holds one entry per
     * day from one year back to one year ahead, both ends included, labelled with the weekday.
     */
    private OptionsPickerView<String> getOptionsPickerView() {
        if(optionsPickerView == null){
            optionsPickerView = new OptionsPickerBuilder(this,this)
                    .setLayoutRes(R.layout.pickerview_options, view -> {
                        btnOptPickerCancel = (Button) view.findViewById(R.id.btnCancel);
                        btnOptPickerSubmit = (Button) view.findViewById(R.id.btnSubmit);
                        tvOptPickerTitle = (TextView) view.findViewById(R.id.tvTitle);
                        btnOptPickerCancel.setOnClickListener(StreamDetailActivity.this);
                        btnOptPickerSubmit.setOnClickListener(StreamDetailActivity.this);
                    })
                    .isDialog(false)
                    .build();

            timeList = new ArrayList<>(24);
            for(int i = 0 ; i < 24 ; i++){
                timeList.add(String.format(Locale.getDefault(),"%02d:00",i));
            }

            dataList = new ArrayList<>();
            Calendar          calendar = Calendar.getInstance(Locale.getDefault());
            // Minutes and below are zeroed so the loop compares whole-hour instants and the last
            // day is reached exactly.
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Calendar targetCalendar = (Calendar) calendar.clone();
            Calendar lastCalendar = (Calendar) calendar.clone();

            targetCalendar.add(Calendar.YEAR,-1);
            lastCalendar.add(Calendar.YEAR,1);
            while(!targetCalendar.after(lastCalendar)){
                dataList.add(DateUtils.formatMillis(targetCalendar.getTimeInMillis(), "yyyy年MM月dd日(EEE)"));

                targetCalendar.add(Calendar.DATE,1);
            }

            optionsPickerView.setNPicker(dataList,timeList,null);
        }

        return optionsPickerView;
    }



    /**
     * Preselects the picker from timstr, given in seconds, or from now when empty, and shows it
     * only when defStrs0 is non-null.
     */
    private void showOptionsPickerView(String defStrs0, String timstr) {
        getOptionsPickerView();

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        if(!TextUtils.isEmpty(timstr)){
            calendar.setTimeInMillis(Long.parseLong(timstr) * 1000L);
        }

        if(defStrs0 != null){
            String dataStr = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy年MM月dd日(EEE)");
            // The hour is rounded to the nearest whole hour: 14:40 gives 14.67 and "15:00"; 23:40
            // formats as "24:00", which is not in timeList, so the last entry is selected.
            float houre = (float) calendar.get(Calendar.HOUR_OF_DAY) + (float) calendar.get(Calendar.MINUTE) / 60.0f;
            String timeStr = String.format(Locale.getDefault(), "%02.0f:00", houre);

            int indexOfData = dataList.indexOf(dataStr);
            int indexOfTime = timeList.indexOf(timeStr);
            indexOfTime = indexOfTime == -1 ? timeList.size() - 1 : indexOfTime;
            optionsPickerView.setSelectOptions(indexOfData,indexOfTime);
            if(!optionsPickerView.isShowing()){
                optionsPickerView.show();
            }
        }
    }

    /**
     * Rebuilds the chosen instant from the date and hour labels using the same pattern plus HH:mm,
     * then sends it in seconds with actionId; success reloads and closes the picker, an error
     * hides loading and posts the error.
     */
    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        String dateStr = dataList.get(options1);
        String timeStr = timeList.get(options2);

        long timeMillis = DateUtils.parseToMillis(dateStr + " " + timeStr, "yyyy年MM月dd日(EEE) HH:mm");

        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(
                studentApi.streamsChangeTime(actionId,timeMillis/1000L)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (result)->{
                                        ToastUtils3.showToast("修改时间成功");
                                        getDataFromNet();
                                        getOptionsPickerView().dismiss();
                                }
                                ,(throwable)->{
                                    ProgressLayoutKt.hideLoading(progressRoot);
                                        RequestUiUtils.postErrorEvent(throwable);
                                },
                                ()->ProgressLayoutKt.hideLoading(progressRoot))
        );
    }



    private TimePickerView timePicker;

    /**
     * Reuses one picker, setting the title per call; the callback reads actionId when a date is
     * picked, so the latest row's action is sent. It shows year, month, day and hour, limited to
     * times up to the moment it was built.
     */
    private void showTimePicker(String title, Action action) {
        if(timePicker == null){
            //时间选择器
            timePicker = new TimePickerBuilder(this, (date, v) -> {
                ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

                addDisposable(
                        studentApi.streamsChangeTime(actionId,date.getTime()/1000L)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        (result)-> {
                                                ToastUtils3.showToast("修改时间成功");
                                                getDataFromNet();
                                                getOptionsPickerView().dismiss();
                                        },
                                        (throwable)->{
                                            RequestUiUtils.handleRequestError(throwable,refreshLayout,progressRoot);
                                        },
                                        ()->{
                                            ProgressLayoutKt.hideLoading(progressRoot);
                                        }
                                )
                );
            })
                    .setType(new boolean[]{true, true, true, true, false, false})
                    .isDialog(false)
                    .setRangDate(null, Calendar.getInstance(Locale.getDefault()))
                    .build();

        }
        timePicker.setTitleText(title);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // The picker starts at the action's time, given in seconds, truncated to the hour; if
        // action_time cannot be parsed, finally still sets the date and the exception then leaves
        // the method before show.
        try{
            calendar.setTimeInMillis(Long.parseLong(action.action_time)* 1000L);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }finally {
            timePicker.setDate(calendar);
        }

        timePicker.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pull-to-refresh reloads the whole detail.
     */
    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the last entry only if its type is the divider layout, so it is a no-op on an empty
     * list or after a header or sign row.
     */
    private void removeLastDivider() {
        if(list.size() <= 0){return;}
        if(list.get(list.size() - 1).getItemType() != R.layout.item_lv_stream_detail_divider){
            return;
        }

        list.remove(list.size() - 1);
    }

    /**
     * The dialog is built once with the confirm text; its export button switches it to loading and
     * passes its Dialog to getExcelNew, which dismisses it when the download ends. Each show sets
     * either the loading or the confirm state from isExporting.
     */
    private void showExportExcelDialog(boolean isExporting, @StringRes int msg, DoAndLoadingDialogFragment.OnShowListener onShowListener) {
        if (exportSignDialog == null) {
            exportSignDialog = new DoAndLoadingDialogFragment()
                    .setMsg(getString(R.string.confirm_export_sign_table))
                    .setPositiveClick("导出学员签到报表",(frag,aView,progressBar,tv)-> {
                        tv.setText(R.string.data_exporting);
                        progressBar.setVisibility(View.VISIBLE);
                        frag.setAttitudeBtnVisibility(8);
                        getExcelNew(frag.getDialog());
                    }) .setNeutralClick(getString(R.string.cancel),(frag,aView,progressBar,tv)-> frag.dismiss())
            ;

        }

        if (exportSignDialog != null && !exportSignDialog.isAdded()) {
            if(isExporting){
                exportSignDialog.setLoadingTipText(msg);
                exportSignDialog.setLoadingBarVisible(View.VISIBLE);
                exportSignDialog.setAttitudeBtnVisibility(View.GONE);
            }else{
                exportSignDialog.setAttitudeBtnVisibility(View.VISIBLE);
                exportSignDialog.setLoadingTipText(msg);
                exportSignDialog.setLoadingBarVisible(View.GONE);
            }

            exportSignDialog.setOnShowListener(onShowListener);

            exportSignDialog.show(getFragmentManager(), null);
        }


    }

    /**
     * Handles the options picker's own buttons; returnData hands the current selection to
     * onOptionsSelect, the listener given to the builder.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSubmit:
                getOptionsPickerView().returnData();
                break;
            case R.id.btnCancel:
                getOptionsPickerView().dismiss();
                break;
            default:break;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_stream_detail;
    }

    /**
     * Lets the shared bottom menu release its resources when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(bottomMenuDialog != null){
            bottomMenuDialog.dispose();
        }
    }
}
