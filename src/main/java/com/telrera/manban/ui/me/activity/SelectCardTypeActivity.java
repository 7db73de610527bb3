/*
 * Lets the user pick a card type for a student, either to create a new card or to change the type
 * of an existing one. The mode string passed in the "start by" extra drives everything: which list
 * request loadCardTypes sends, the header prompt, and what a tap does. In creation modes a tap
 * builds spec labels into specMap and shows a bottom menu, whose callback launches
 * SubmitApplyCardActivity. In modify mode a tap posts the change at once. A child result whose
 * "operate" is "finish" is passed to the caller and closes this screen, and isSwipeClosing lets
 * finish() open the student info screen in OPEN_DETAIL_AFTER_CLOSE_MODE.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.h0;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.bean.CardTypes;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.ChangeCardType;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.me.adapter.CardTypeAdapter;

import com.telrera.manban.progress.RequestUiUtils;

import h.b.b0;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import l.c.a.d_2;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.parceler.Parcels;

/**
 * Description : 选择课消类型的页面 可以用于 创建课包时选择课包类型，还可以用于修改课包类型
 */
@SuppressWarnings({"WeakerAccess", "JavadocReference", "unused"})
public class SelectCardTypeActivity extends BaseRefreshActivity2<CardType> {


    // The mode values travel through the intent and are compared by string switch, so each must
    // stay unique and be used unchanged on both the launching and receiving side.
    public static final String MODIFY_CARD_TYPE_MODE = "用于修改课包类型";
    public static final String CREATE_CARD_ONLY_MODE = "凭空创建卡，创建的卡只和学生关联，不和课程关联";

    public static final String CREATE_CARD_NO_COMMIT_MODE = "凭空创建卡，创建的卡只和学生关联，不和课程关联,不提交创建的卡信息给server，在 App 内传递";
    public static final String OPEN_DETAIL_AFTER_CLOSE_MODE = "同startBy_createCardOnly_no_commit当关闭此页面的时候打开学生详情页 ";

    public static final String CREATE_CARD_WITH_COURSE_MODE = "创建卡，创建的卡和学生，以及给定的课程产生关联";
    // Active mode read in initFromIntent; every later switch in this class branches on it.
    private String startBy;
    private Student student;
    // Set from the intent only in CREATE_CARD_WITH_COURSE_MODE, then overwritten by the stream_id
    // of each successful card type response, and later passed to SubmitApplyCardActivity.start.
    private int streamId;
    private CardApi cardApi;
    private BottomMenuDialog bottomMenuDialog;
    // Stays -1 unless the mode is MODIFY_CARD_TYPE_MODE; submitChangeCardType does nothing while
    // it is -1.
    private int studentCardId = -1;
    // Reset to -1 at the start of every tap and set only when the tapped item can be bound, so the
    // custom spec path and the change request both bail out after a tap on an unbindable item.
    private int selectedCardTypeId = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sel_card_type;
    }

    // Uses CREATE_CARD_WITH_COURSE_MODE, the only mode in which startWithParams writes stream_id.
    public static void startForCreateCard(Activity activity, int streamId, Student student, int requestCode) {
        startWithParams(activity, CREATE_CARD_WITH_COURSE_MODE, streamId, student, requestCode);
    }

    // The -1 stream id reaches the intent only if the caller passes CREATE_CARD_WITH_COURSE_MODE
    // as startBy; in other modes it is dropped.
    public static void startWithoutCard(Activity activity, String startBy, Student student, int requestCode) {
        startWithParams(activity, startBy, -1, student, requestCode);
    }

    // Every mode gets "start by" and the student wrapped with Parcels, which initFromIntent
    // unwraps; only the with-course mode adds "stream_id".
    private static void startWithParams(Activity activity, @h0 String startBy, int streamId, Student student, int requestCode) {
        Intent intent = new Intent(activity, SelectCardTypeActivity.class);
        switch (startBy) {
            case CREATE_CARD_WITH_COURSE_MODE:
                intent.putExtra("stream_id", streamId);
                break;
            case CREATE_CARD_ONLY_MODE:
            default:
        }
        intent.putExtra("start by", startBy);
        intent.putExtra("student", Parcels.wrap(student));
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 使用这个方法后，在 onActivityForResult 中直接判断 intent.getStringExtra("operate")
     * 判断是否是 finish 即可关闭此界面
     *
     * @param activity          activity
     * @param startBy           开启的模式
     */
    public static void startForResult(Activity activity, String startBy, int student_card_id, int requestForResultC) {
        // Sends the mode and student_card_id but no student extra; initFromIntent reads
        // student_card_id only when the mode is MODIFY_CARD_TYPE_MODE.
        Intent intent = new Intent(activity, SelectCardTypeActivity.class);
        intent.putExtra("start by", startBy);
        intent.putExtra("student_card_id", student_card_id);
        activity.startActivityForResult(intent, requestForResultC);
    }

    @Override
    protected void initFromIntent() {
        Intent intent = getIntent();
        startBy = intent.getStringExtra("start by");
        // Reads the mode-specific extras; the no-commit, card-only and open-detail modes need none
        // beyond the student.
        switch (startBy) {
            case CREATE_CARD_NO_COMMIT_MODE:
            case CREATE_CARD_ONLY_MODE:
            case OPEN_DETAIL_AFTER_CLOSE_MODE:

                break;
            case CREATE_CARD_WITH_COURSE_MODE:
                streamId = intent.getIntExtra("stream_id", -1);
                break;
            case MODIFY_CARD_TYPE_MODE:
                studentCardId = intent.getIntExtra("student_card_id", -1);
                break;
        }

        // Read in every mode; finish() and the submit screens use it.
        student = Parcels.unwrap(intent.getParcelableExtra("student"));

        pageTitle = "课包类型";

    }

    @Override
    protected void initApi() {
        // Must run before loadCardTypes or submitChangeCardType, which both call cardApi.
        cardApi = retrofit.create(CardApi.class);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The loading layout stays until a non-empty response, an error or completion hides it.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        if (recyclerView != null) {
            recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(this, getLayoutManager().getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
            // The empty view is registered but kept hidden so it does not appear before data has
            // arrived.
            adapter.isUseEmpty(false);
        }
        // The 50 spacer footer sits after the data rows, which is why the click handler checks
        // positions against dataList size.
        adapter.addFooterView(ViewUtils.createSpaceView(this, 50, R.color.transparent));

        // The inflated text view is installed as the list header and shows a prompt chosen by
        // mode.
        emptyTextView = (TextView) ViewUtils.inflate(this, R.layout.layout_space_with_16sp_bold_text);
        String headerText = null;
        switch (startBy) {
            case CREATE_CARD_ONLY_MODE:
            case CREATE_CARD_WITH_COURSE_MODE:
                headerText = "选择要给学员报名的课包类型";
                break;
            case MODIFY_CARD_TYPE_MODE:
                headerText = "选择要修改为的课包类型";
                break;
            case CREATE_CARD_NO_COMMIT_MODE:
            case OPEN_DETAIL_AFTER_CLOSE_MODE:
                headerText = "选择要给学员报名的课包类型";
                break;
        }


        emptyTextView.setText(headerText);
        adapter.setHeaderView(emptyTextView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectedCardTypeId = -1;
            // Positions at or past dataList size are ignored.
            if (position >= dataList.size()) {
                //如果是点击了footview之类的
                return;
            }

            CardType item = dataList.get(position);
            if (item == null) {
                return;
            }

            // An unbindable item shows a toast and leaves selectedCardTypeId at -1.
            if (!item.isCanBind()) {
                ToastUtils2.showLong("无法办理此类型的课包，\n此班不在课包的可学课程内", SelectCardTypeActivity.this);
                return;
            }
            selectedCardTypeId = item.id;

            switch (startBy) {
                case OPEN_DETAIL_AFTER_CLOSE_MODE:
                case CREATE_CARD_NO_COMMIT_MODE:
                case CREATE_CARD_WITH_COURSE_MODE:
                case CREATE_CARD_ONLY_MODE:
                    String title = "";
                    ArrayList<String> itemStr = new ArrayList<>();
                    // Only class_hour and duration categories with a non-empty spec list produce
                    // spec labels; any other case leaves the title empty and the menu holds just
                    // the custom label.
                    if (!CollectionUtils3.isEmpty(item.specs) && item.category != null) {
                        StringBuilder result = new StringBuilder();
                        switch (item.category) {
                            case "class_hour":
                                title = "选择收费标准";
                                //课时
                                for (Spec spec : item.specs) {
                                    // The builder is shared across specs, so it is cleared before
                                    // each label. Each piece is skipped when its field is null.
                                    result.setLength(0);
                                    if (spec.class_hour != null) {
                                        result.append(DecimalFormatUtils.formatDecimalTrimmed(1, spec.class_hour));
                                        result.append("课时");
                                    }
                                    if (spec.expire_days != null) {
                                        result.append(String.format(Locale.getDefault(), "(有效期%d天)", spec.expire_days));
                                    }
                                    if (spec.price != null) {
                                        result.append("/￥");
                                        result.append(DecimalFormatUtils.formatDecimalTrimmed(2, spec.price));
                                    }
                                    String key = result.toString();
                                    itemStr.add(key);
                                    // specMap is never cleared, so entries pile up across taps,
                                    // and two specs with the same label keep only the last one
                                    // put.
                                    specMap.put(key, spec);
                                }
                                break;
                            case "duration":
                                title = "选择规格";
                                for (Spec spec : item.specs) {
                                    result.setLength(0);
                                    if (spec.days != null) {
                                        // For example, a duration spec with days 30 and a null
                                        // price yields the label "30天".
                                        result.append(String.format(Locale.getDefault(), "%d天", spec.days));
                                    }
                                    if (spec.price != null) {
                                        result.append("/￥");
                                        result.append(DecimalFormatUtils.formatDecimalTrimmed(2, spec.price));
                                    }
                                    String key = result.toString();
                                    itemStr.add(key);
                                    specMap.put(key, spec);
                                }
                                break;
                            case "stage":
                                break;
                            case "fee":
                                break;
                            case "lesson_times":
                                break;
                        }

                    }
                    // The custom label is always last; picking it takes the custom branch of the
                    // menu callback, which passes no spec.
                    itemStr.add(customSpecLabel);
                    // The dialog callback cannot see the tapped item, so its category and name
                    // travel in these params.
                    Map<String, String> params = new d.f.a<>();
                    params.put("category", item.category);
                    params.put("card_name", item.name);

                    // 先弹出选择规格类型的 dialog
                    showBottomMenu(title, itemStr, params);
                    break;
                case MODIFY_CARD_TYPE_MODE:
                    // Modify mode skips the menu and submits the change with the id just set.
                    submitChangeCardType();
                    //修改课包类型，这个时候不需要弹出 dialog 向选择
                    break;
            }
        });

        // Any nonzero scroll state sets isSwipeClosing and state 0 clears it; finish() reads the
        // flag to decide whether to open the student detail.
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                switch (state) {
                    case 1:
                    case 2:
                        isSwipeClosing = true;
                        break;
                    case 0:
                        isSwipeClosing = false;
                        break;
                }
            }

            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }
        });


    }

    // Compared by equals in the menu callback, so it must never equal a generated spec label.
    private final String customSpecLabel = "自定义···";

    /**
     * 弹出底部选择框之后的回调中的 params 中额外放入的两个参数 category 和 card_name
     */
    private void showBottomMenu(@d_2 String startBy, ArrayList<String> labelArray, Map<String, String> params) {
        // Skips showing when the dialog fragment is already added, so a fast second tap does not
        // open a second menu.
        if (!getBottomMenuDialog().isAdded()) {
            bottomMenuDialog.setData(labelArray, startBy, params);
            bottomMenuDialog.show(getFragmentManager(), "bottomMenuDialog | " + startBy);
        }
    }

    private Map<String, Spec> specMap = new d.f.a<>();

    // Created once; the listener reads startBy, selectedCardTypeId, streamId and student when it
    // fires, so it sees the values from the latest tap rather than from creation.
    private BottomMenuDialog getBottomMenuDialog() {
        if (bottomMenuDialog == null) {
            bottomMenuDialog = new BottomMenuDialog();
            bottomMenuDialog.setMaxHeight(ViewUtils.dp2px(this, 450));
            bottomMenuDialog.setOnMenuItemClickListener((pos, item, params) -> {
                // The params must be the map built in the click handler; anything else ends the
                // callback.
                if (item == null || params == null || !(params instanceof Map)) {
                    return;
                }
                Map map = (Map) params;
                String category = (String) map.get("category");
                String card_name = (String) map.get("card_name");
                if (item.equals(customSpecLabel)) {
                    // A custom choice needs both a mode and a bound selection; without them
                    // nothing is launched.
                    if (startBy == null || selectedCardTypeId == -1) {
                        return;
                    }
                    switch (startBy) {
                        case CREATE_CARD_NO_COMMIT_MODE:
                            // Custom choices pass a null spec. The with-course mode uses start
                            // with streamId and RequestForResultB; the other creation modes use
                            // startWithoutStream and RequestForResultC.
                            SubmitApplyCardActivity.startWithoutStream(this, CREATE_CARD_NO_COMMIT_MODE, category, card_name, student, null, selectedCardTypeId, RequestForResultC);
                            break;
                        case OPEN_DETAIL_AFTER_CLOSE_MODE:
                            SubmitApplyCardActivity.startWithoutStream(this, OPEN_DETAIL_AFTER_CLOSE_MODE, category, card_name, student, null, selectedCardTypeId, RequestForResultC);
                            break;
                        case CREATE_CARD_WITH_COURSE_MODE:
                            SubmitApplyCardActivity.start(this, CREATE_CARD_WITH_COURSE_MODE, category, card_name, student, null, selectedCardTypeId, streamId, RequestForResultB);
                            break;
                        case CREATE_CARD_ONLY_MODE:
                            SubmitApplyCardActivity.startWithoutStream(this, CREATE_CARD_ONLY_MODE, category, card_name, student, null, selectedCardTypeId, RequestForResultC);
                            break;
                    }

                } else {
                    // Preset choices look up the spec by its label and always use start with
                    // streamId and RequestForResultB, whatever the mode.
                    Spec spec = specMap.get(item);
                    SubmitApplyCardActivity.start(this, startBy, category, card_name, student, spec, selectedCardTypeId, streamId, RequestForResultB);
                }
            });
        }
        return bottomMenuDialog;
    }

    private TextView emptyTextView;

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is backed by dataList, the same list loadCardTypes clears and refills.
        return new CardTypeAdapter(dataList);
    }

    @Override
    protected void loadCardTypes() {
        // The request is chosen by mode; an unknown mode shows an error toast and sends nothing,
        // and a null mode sends nothing at all.
        b0<CardTypes> req = null;
        if (startBy != null) {
            switch (startBy) {
                case OPEN_DETAIL_AFTER_CLOSE_MODE:
                case CREATE_CARD_NO_COMMIT_MODE:
                case CREATE_CARD_ONLY_MODE:
                    req = cardApi.getAllCardTypes(orgId);
                    break;
                case CREATE_CARD_WITH_COURSE_MODE:
                    req = cardApi.getAllCardForStream(orgId, streamId);
                    break;
                case MODIFY_CARD_TYPE_MODE:
                    req = cardApi.getAllCardForChange(orgId, studentCardId);
                    break;
                default:
                    ToastUtils2.show(getString(R.string.string_data_err_please_reopen), this);
            }
        }
        if (req != null) {

            // The three callbacks handle data, error and completion; addDisposable registers the
            // subscription.
            addDisposable(req.c(h.b.e1.b.b()).a(h.b.s0.d.a.a()).b((cardTypes) -> {
                // Only a non-empty card type list replaces the data; otherwise the list is left
                // unchanged and the completion callback ends refreshing.
                if (cardTypes != null && !CollectionUtils3.isEmpty(cardTypes.card_types)) {
                    // Overwrites streamId in every mode, so later submit screens receive the
                    // stream id from the server.
                    streamId = cardTypes.stream_id;
                    dataList.clear();
                    dataList.addAll(cardTypes.card_types);
                    refreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    if (dataList.isEmpty()) {
                        adapter.isUseEmpty(true);
                    }
                    ProgressLayoutKt.hideLoading(progressRoot);
                }
            }, (e) -> {
                RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot);
            }, () -> {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
            }));
        }

    }

    // Needs both the card id from the intent and a selected type id. An error result shown by
    // toastError hides the loader and keeps the screen open; any other result returns RESULT_OK
    // and closes.
    private void submitChangeCardType() {
        if (studentCardId == -1 || selectedCardTypeId == -1) {
            return;
        }
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(cardApi.changeCardType(new ChangeCardType(studentCardId, selectedCardTypeId))
                .c(h.b.e1.b.b()).a(h.b.s0.d.a.a()).b((result) -> {
                    if (result.toastError(this)) {
                        ProgressLayoutKt.hideLoading(progressRoot);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (e) -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)));
    }


    // The two request codes tell apart the launches that use start and those that use
    // startWithoutStream; onActivityResult accepts both the same way.
    private static final int RequestForResultB = 36;
    private static final int RequestForResultC = 55;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the child returned RESULT_OK with "operate" set to "finish". It hands
        // the same data upward, so the caller can run the same check, as the startForResult note
        // describes.
        if (resultCode == RESULT_OK && (requestCode == RequestForResultB || requestCode == RequestForResultC)) {
            if (data != null && "finish".equals(data.getStringExtra("operate"))) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    // Set by swipe states and by the back icon in open-detail mode; read only in finish().
    private boolean isSwipeClosing = false;

    @Override
    public void onRetry() {
        // Retry repeats the mode-dependent load.
        loadCardTypes();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        if (ivLeft != null) {
            ivLeft.setOnClickListener(v -> {
                // Only OPEN_DETAIL_AFTER_CLOSE_MODE sets the flag, so only that mode's back icon
                // goes through the result and detail steps in finish().
                switch (startBy) {
                    case CREATE_CARD_WITH_COURSE_MODE:
                    case CREATE_CARD_ONLY_MODE:
                    case MODIFY_CARD_TYPE_MODE:
                    case CREATE_CARD_NO_COMMIT_MODE:
                        break;
                    case OPEN_DETAIL_AFTER_CLOSE_MODE:
                        isSwipeClosing = true;
                        break;
                }
                finish();
            });
        }
    }

    @Override
    public void finish() {
        // Apart from calling super.finish(), only OPEN_DETAIL_AFTER_CLOSE_MODE with the flag set
        // acts here: it returns RESULT_OK with "operate" as "finish" and opens the student info
        // screen when a student is known.
        if (isSwipeClosing) {
            switch (startBy) {
                case CREATE_CARD_WITH_COURSE_MODE:
                case CREATE_CARD_ONLY_MODE:
                    break;
                case MODIFY_CARD_TYPE_MODE:
                    break;
                case CREATE_CARD_NO_COMMIT_MODE:
                    break;
                case OPEN_DETAIL_AFTER_CLOSE_MODE:
                    Intent intent = new Intent();
                    intent.putExtra("operate", "finish");
                    setResult(RESULT_OK, intent);
                    if (student != null) {
                        StudentInfoActivity.Companion.start(this, student.id);
                    }
                    break;
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if a creation-mode tap ever showed the menu, hence the null check
        // before release.
        if (bottomMenuDialog != null) {
            bottomMenuDialog.release();
        }
    }

}
