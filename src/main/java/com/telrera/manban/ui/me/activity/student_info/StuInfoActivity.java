/*
 * Shows one student's detail page: the header (avatar, name, sex icon, phone icon, address and
 * note), tag chips, total spend, and a list of ongoing cards through CardRecordAdapter.
 * getDataFromNet loads the student detail on every resume and pull-to-refresh. It caches the
 * student, mobiles, default mobile, name and deny set, then rebinds all views from that one
 * response. Clicks go through onViewClicked and are ignored until the first response has set
 * student. A scroll listener puts the student's name in the title bar once the name scrolls under
 * the title group. Card purchase, card renewal and the personal-info page can return RESULT_OK,
 * which makes this page finish and pass their data on.
 */
package com.telrera.manban.ui.me.activity.student_info;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.PermissionUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.ImageLoader;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.activity.ApiClient;
import com.telrera.manban.ui.me.activity.StuPersonalActivity;
import com.telrera.manban.ui.me.activity.TagActivity;
import com.telrera.manban.ui.me.activity.TerminatedCardActivity;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity;
import com.telrera.manban.ui.me.activity.stu_sign_record.StudentSignRecordActivity;
import com.telrera.manban.ui.me.adapter.CardRecordAdapter;
import com.telrera.manban.ui.me.activity.sel_card_type.SelCardTypeForReportNoCommitActivity;
import com.telrera.manban.ui.me.sectionEntries.CardRecordEntry;
import com.telrera.manban.ui.student.activity.RenewOldCardActivity;

import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;

import io.alterac.blurkit.BlurKit;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The inherited members list, adapter, recyclerView, refreshLayout, progressRoot, tvTitle and
 * statusBarPlaceholder are used here without being declared.
 */
@Deprecated
public class StuInfoActivity extends BaseRefreshActivity2<CardRecordEntry> {


    /**
     * The id goes under "student_id" and is read back in getDataFromLastContext. startActivity is used
     * here, so the setResult calls in onActivityResult return nothing to this caller.
     */
    public static void start(Context context, int studentId) {
        Intent starter = new Intent(context, StuInfoActivity.class);
        starter.putExtra("student_id", studentId);
        context.startActivity(starter);
    }

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_man_tip)
    ImageView ivManTip;
    @BindView(R.id.iv_woman_tip)
    ImageView ivWomanTip;
    @BindView(R.id.iv_tel_tip)
    ImageView ivTelTip;
    @BindView(R.id.tv_address_note)
    TextView tvAddressNote;
    @BindView(R.id.tv_btn_sign_record)
    TextView tvBtnSignRecord;
    @BindView(R.id.tv_btn_reg_card)
    TextView tvBtnRegCard;
    @BindView(R.id.tv_total_consume)
    TextView tvTotalConsume;
    @BindView(R.id.tv_ongoing_tip)
    TextView tvOngoingTip;


    /**
     * Starts as the intent extra, or -1 when that extra is missing, and is then overwritten with
     * the id from each successful response.
     */
    private int studentId;


    /**
     * Created in initData, which runs last in initDefCallOrder; getDataFromNet dereferences it.
     */
    private StudentApi studentApi;

    /**
     * footerView sits below the card list, and terminatedCardView lives inside the adapter's empty
     * view. Both show the same closed-card text and open the terminated cards page.
     */
    private TextView footerView;
    private TextView terminatedCardView;

    // simple cache
    private Student student;
    /**
     * Replaced on each response. The phone menu lists its entries in this same order, so a
     * selected menu index maps straight back to an element here.
     */
    private List<Mobile> mobiles;
    private String defaultMobile;

    /**
     * Created lazily by getMobileMenuDialog and released in onDestroy.
     */
    private BottomMenuDialog mobileMenuDialog;
    private String studentName;
    /**
     * The student's deny keys, checked by PermissionUtils for card registration and for the page
     * itself; it stays null until the first response.
     */
    private Set<String> denySet;

    /**
     * The listener reads the mobiles field when an item is selected, so it always uses the latest
     * list. An index past the end of the list, or an entry with no number, is ignored.
     */
    private BottomMenuDialog getMobileMenuDialog() {
        if (mobileMenuDialog == null) {
            mobileMenuDialog = new BottomMenuDialog();
            mobileMenuDialog.setOnItemSelectedListener((index, content, tag) -> {
                if (mobiles != null && index < mobiles.size()) {
                    Mobile mobile = mobiles.get(index);
                    if (mobile != null && mobile.mobile != null) {
                        ViewUtils.callPhone(StuInfoActivity.this, mobile.mobile);
                    }
                }
            });
        }
        return mobileMenuDialog;
    }

    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestScrollView;
    @BindView(R.id.fl_title_group)
    FrameLayout flTitleGroup;
    @BindView(R.id.flexBoxLayout)
    FlexboxLayout flexBoxLayout;
    @BindView(R.id.tvAddTag)
    TextView tvAddTag;
    /**
     * Maps tag text to its chip view and is kept across bindTags calls so chips are reused. Its
     * keys also serve as the current tag list passed to TagActivity.
     */
    private ArrayMap<String, TextView> tagViews = new ArrayMap<>();

    /**
     * The window y of the title group's bottom edge, measured on the first scroll and then reused;
     * -1 means not measured yet.
     */
    private int titleGroupBottom = -1;
    private int nameTop = -1;


    @Override
    protected int layoutId() {
        return R.layout.activity_stu_info;
    }


    /**
     * Every id here shares one handler. The early return means taps before the first response does
     * nothing. The registration path first checks the deny set; in debug mode it shows a toast
     * instead of the card menu.
     */
    @OnClick({R.id.iv_avatar, R.id.iv_tel_tip, R.id.tv_btn_sign_record, R.id.tv_btn_reg_card, R.id.tvAddTag, R.id.ll_student_info})
    public void onViewClicked(View view) {
        if (student == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_avatar: {
                ImageLoader.preview(this, ivAvatar, student.avatar());
                break;
            }
            case R.id.iv_tel_tip: {
                // Labels are built in mobiles order, so label i corresponds to mobiles.get(i) in
                // the menu listener; a null list gives an empty list and the toast.
                ArrayList<String> telNumbers = new ArrayList<>();
                if (mobiles != null) {
                    for (Mobile mobile : mobiles) {
                        telNumbers.add(mobile.toString(defaultMobile));
                    }
                }
                if (CollectionUtils3.isEmpty(telNumbers)) {
                    ToastUtils2.show("暂未录入手机号", this);
                } else {
                    showMobileMenu(telNumbers);
                }
                break;
            }
            case R.id.tv_btn_sign_record: {
                StudentSignRecordActivity.start(this, studentId, studentName);
                break;
            }

            case R.id.ll_student_info:
                // Request code 18 is handled in onActivityResult, where an operate value of 21
                // finishes this page.
                StuPersonalActivity.startForResult(this, studentId, 18);
                break;
            case R.id.tv_btn_reg_card:
                // When isAllowed returns false, nothing else is done here.
                if (PermissionUtils.isAllowed(denySet, PermissionUtils.regCardKey(), this)) {
                    if (AppConstants.isDebugEnabled()) {
                        ToastUtils2.showRes(R.string.experience_org_tip, this);
                    } else {
                        showCardTypeMenu();
                    }
                }
                break;
            case R.id.tvAddTag:
                TagActivity.Companion.start(this, studentId, new ArrayList(tagViews.keySet()));
                break;
        }
    }

    /**
     * These strings double as the case labels in the menu listener, which works because final
     * fields set from literals are compile-time constants. Changing the text here changes both the
     * menu item and its match.
     */
    private final String buyNewCardLabel = "购买新课包";
    private final String renewOldCardLabel = "续费旧课包";
    private BottomMenuDialog cardTypeMenuDialog;

    /**
     * Request codes 55 and 70 match the cases in onActivityResult. The isAdded check keeps
     * repeated taps from showing the same dialog fragment twice.
     */
    private void showCardTypeMenu() {
        if (cardTypeMenuDialog == null) {
            cardTypeMenuDialog = new BottomMenuDialog();
            cardTypeMenuDialog.setStringItems(CollectionUtils3.toArrayList(new String[]{buyNewCardLabel, renewOldCardLabel}));
            cardTypeMenuDialog.setOnItemSelectedListener((position, content, tag) -> {
                switch (content) {
                    case buyNewCardLabel:
                        SelCardTypeForReportNoCommitActivity.Companion.startForResult(this, student.id, 55);
                        break;
                    case renewOldCardLabel:
                        RenewOldCardActivity.Companion.start(this, student.id, 70);
                        break;
                }
            });
        }
        if (!cardTypeMenuDialog.isAdded()) {
            cardTypeMenuDialog.show(getFragmentManager(), "学员详情页报课");
        }
    }

    /**
     * studentName is only set by a response, so taps before the first load do nothing.
     */
    private void openTerminatedCards() {
        if (studentName != null) {
            TerminatedCardActivity.start(this, studentId, studentName);
        }
    }

    /**
     * For example, a title group at window y 0 with height 150 gives a bottom of 150. While the
     * name's top is above 150 (scrolled under the bar), the title shows the name; otherwise it is
     * cleared.
     */
    private void updateTitleVisibility() {
        int[] a = new int[2];
        if (titleGroupBottom == -1) {
            flTitleGroup.getLocationInWindow(a);
            titleGroupBottom = a[1] + flTitleGroup.getHeight();
        }

        tvName.getLocationInWindow(a); // x , y
        nameTop = a[1];
        if (tvTitle != null) {
            if (nameTop < titleGroupBottom && student != null) {
                tvTitle.setText(student.name);
            } else {
                tvTitle.setText(null);
            }
        }
    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.DARK, statusBarPlaceholder, R.drawable.shape_bg_2e73e7_to_4285f4, R.drawable.shape_bg_2e73e7_to_4285f4);
        }
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // The adapter wraps the inherited list, which filterInitList refills on each response.
        return new CardRecordAdapter(list, this);
    }

    @Override
    protected void getDataFromLastContext() {
        // Defaults to -1 when the caller gave no id.
        studentId = getIntent().getIntExtra("student_id", -1);
    }

    @Override
    protected void getDataFromNet() {
        // Runs the request on the io scheduler and handles results on the main thread. A null
        // response or a null student returns without touching any view.
        addDisposable(studentApi
                .getStudentDetail(studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cards -> {
                    if (cards == null) {
                        return;
                    }
                    Student responseStudent = cards.student;
                    if (responseStudent == null) {
                        return;
                    }
                    mobiles = responseStudent.mobiles;
                    defaultMobile = responseStudent.default_mobile;
                    student = responseStudent;
                    denySet = student == null ? null : student.deny;

                    // The server's id and name replace the local ones, so later navigation and
                    // filterInitList use what the server returned.
                    studentId = cards.student.id;
                    studentName = cards.student.name;
                    bindStudent(cards.student);
                    bindTags(cards.student.tags);

                    // Passes 2 and total_price to DecimalFormatUtils.formatDoubleTrimmed and
                    // places the result inside a fixed currency label.
                    tvTotalConsume.setText(String.format(Locale.getDefault(), "总消费金额：%s元", DecimalFormatUtils.formatDoubleTrimmed(2, cards.total_price)));

                    ((CardRecordAdapter) adapter).setStudent(cards.student);
                    ((CardRecordAdapter) adapter).filterInitList(cards.student_cards, list, studentId);
                    // The notify must follow filterInitList, which rewrites list in place for this
                    // studentId.
                    adapter.notifyDataSetChanged();
                    tvOngoingTip.setText("进行中的班级/课包");


                    // A count of 3, for example, puts the same "(3)" label on both the footer and
                    // the empty view; a count of 0 clears both texts.
                    if (cards.closed_card_count > 0) {
                        String text = String.format(Locale.getDefault(), "已结束的课包/班级(%d)", cards.closed_card_count);
                        footerView.setText(text);
                        terminatedCardView.setText(text);
                    } else {
                        footerView.setText(null);
                        terminatedCardView.setText(null);
                    }
                    // With no ongoing cards the empty view is shown, and its terminated-cards link
                    // appears only when some cards are closed. Otherwise the empty view is turned
                    // off so the list and footer show.
                    if (CollectionUtils3.isEmpty(cards.student_cards)) {
                        terminatedCardView.setVisibility(cards.closed_card_count > 0 ? View.VISIBLE : View.GONE);
                        adapter.isUseEmpty(true);
                    } else {
                        adapter.isUseEmpty(false);
                    }
                    // Runs after every successful bind, so a deny entry for this page is checked
                    // against fresh data each time.
                    PermissionUtils.checkDeny(denySet, PermissionUtils.stuInfoKey(), progressRoot, this, true);
                }, throwable -> {
                    // On error, RequestUiUtils gets both refreshLayout and progressRoot. On
                    // completion, refreshing stops; that callback also runs after the early
                    // returns above.
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot);
                }, () -> {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
                }));
    }

    @Override
    protected void initData() {
        BlurKit.init(this);
        studentApi = ApiClient.create(StudentApi.class);
    }

    /**
     * getDataFromLastContext runs before anything that reads studentId. initOtherView adds footers and an
     * empty view to the adapter, so the recycler view setup must run before it.
     */
    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initRecyclerView();
        initOtherView();
        initData();

    }

    @Override
    protected void initOtherView() {
        // Shows the loading state in progressRoot before super.initOtherView runs and before any
        // data arrives.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
        super.initOtherView();

        // A 60-high footer with blue 16f text, followed by a 100-high transparent spacer added as
        // a second footer.
        footerView = (TextView) ViewUtils.inflateTextView(this, R.layout.layout_width_match_left_text_view, R.id.text_view, null, 60, R.color.transparent, R.color.color4285F4, 16f);
        footerView.setOnClickListener(v -> {
            openTerminatedCards();
        });
        adapter.addFooterView(footerView);
        adapter.addFooterView(ViewUtils.createSpaceView(this, 100, R.color.transparent));

        // terminatedCardView is assigned only in this branch. isUseEmpty(false) keeps the empty
        // view hidden until a response reports no ongoing cards.
        if (recyclerView != null) {
            View emptyView = ViewUtils.inflate(this, R.layout.layout_activity_stu_info_list_going_empty_terminate_inflate);
            terminatedCardView = emptyView.findViewById(R.id.tv_terminated_card);
            terminatedCardView.setOnClickListener(v -> openTerminatedCards());
            adapter.setEmptyView(emptyView);
            adapter.isUseEmpty(false);
        }

        // Every scroll step remeasures the name's position and updates the title.
        nestScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateTitleVisibility());

        // In debug mode the register button is grey with white text, matching the toast its tap
        // shows. Otherwise its text color comes from a selector XML resource.
        if (AppConstants.isDebugEnabled()) {
            tvBtnRegCard.setBackgroundResource(R.drawable.shape_bg_8b8b8b_corner_4dp);
            tvBtnRegCard.setTextColor(getResources().getColor(R.color.colorffffff));
        } else {
            XmlResourceParser xmlPullParser = getResources().getXml(R.color.selector_text_color_true_4789f1_false_ffffff);
            ColorStateList colorStateList = null;
            try {
                // The three-argument createFromXml, which takes a theme (null here), exists from
                // API 23; older devices use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    colorStateList = ColorStateList.createFromXml(getResources(), xmlPullParser, null);
                } else {
                    colorStateList = ColorStateList.createFromXml(getResources(), xmlPullParser);
                }
                tvBtnRegCard.setTextColor(colorStateList);
                xmlPullParser.close();
            } catch (IOException e) {
                // On a parse failure the trace is printed and the button keeps its layout text
                // color.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only RESULT_OK results act. Codes 19, 35, 36, 39 and 54 are accepted with no action; the
     * onResume reload still refreshes the page afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 19:
                case 35:
                case 36:
                case 39:
                case 54:
                    break;
                case 70: // RenewOldCardActivity 返回
                case 55: // SelectCardTypeActivity 返回
                    // For 55 and 70, operate is read as a String, and "finish" closes this page,
                    // passing the same Intent on.
                    if (data != null && "finish".equals(data.getStringExtra("operate"))) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
                case 18: // StuPersonalActivity 返回
                    // For 18, operate is read as an int, and 21 closes this page, passing the data
                    // on.
                    if (data.getIntExtra("operate", -1) == 21) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the phone dialog is released and the adapter's resources are
        // disposed; the card type dialog gets no release call.
        super.onDestroy();
        if (mobileMenuDialog != null) {
            mobileMenuDialog.release();
        }
        if (adapter != null) {
            ((CardRecordAdapter) adapter).dispose();
        }
    }

    @Override
    protected void onResume() {
        // Because the reload runs here, coming back from any page started here refreshes the
        // header, tags and cards.
        super.onResume();
        // 不区分是哪个原因回到此页面,都更新
        getDataFromNet();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends the same request as onResume.
        getDataFromNet();
    }

    // ui binding
    private void bindStudent(Student student) {
        // The avatar is loaded at 100dp converted to pixels.
        ImageLoader2.loadPlainImage(ivAvatar, student.avatar(), ViewUtils.dp2px(this, 100));
        tvName.setText(student.name);

        // A sex value other than null, "male" or "female" leaves both icons as they were.
        if (student.sex == null) {
            ivManTip.setVisibility(View.GONE);
            ivWomanTip.setVisibility(View.GONE);

        } else {
            switch (student.sex) {
                case "male":
                    ivManTip.setVisibility(View.VISIBLE);
                    ivWomanTip.setVisibility(View.GONE);
                    break;
                case "female":
                    ivManTip.setVisibility(View.GONE);
                    ivWomanTip.setVisibility(View.VISIBLE);
                    break;
            }
        }

        if (CollectionUtils3.isEmpty(student.mobiles)) {
            ivTelTip.setVisibility(View.GONE);
        } else {
            ivTelTip.setVisibility(View.VISIBLE);
        }
        // Address "A" with note "B" gives "地址：A\n备注：B". A note alone gives "备注：B" with no leading
        // newline, and neither gives an empty string, which hides the view.
        String addressNote = "";
        if (!TextUtils.isEmpty(student.address)) {
            addressNote = "地址：" + student.address;
        }
        if (!TextUtils.isEmpty(student.note)) {
            String beizhu = TextUtils.isEmpty(addressNote) ? "备注：" + student.note : "\n备注：" + student.note;
            addressNote = addressNote + beizhu;
        }
        tvAddressNote.setText(addressNote);
        tvAddressNote.setVisibility(TextUtils.isEmpty(addressNote) ? View.GONE : View.VISIBLE);
    }

    /**
     * The container is emptied first so that reused chips have no parent when they are re-added;
     * addView throws for a view that still has one. An empty or null set clears the cache and
     * leaves only the add button.
     */
    private void bindTags(Set<String> tagsSet) {
        flexBoxLayout.removeAllViews();
        tvAddTag.setText("添加标签");
        if (CollectionUtils3.isEmpty(tagsSet)) {
            tagViews.clear();
            flexBoxLayout.addView(tvAddTag);
        } else {
            // 去掉已不存在的标签
            tagViews.keySet().retainAll(tagsSet);
            for (String tag : tagsSet) {
                TextView tagView = tagViews.get(tag);
                if (tagView == null) {
                    // New chips are inflated only for tags not already cached; the click handler
                    // reads tagViews when tapped, so it passes the current tag list.
                    tagView = (TextView) getLayoutInflater().inflate(R.layout.layout_textview_tag_bg_white_ring_text_11sp_theme_corner_2dp, null);
                    tagView.setText(tag);
                    tagView.setOnClickListener(v -> TagActivity.Companion.start(StuInfoActivity.this, StuInfoActivity.this.studentId, new ArrayList(tagViews.keySet())));
                }
                flexBoxLayout.addView(tagView);
                tagViews.put(tag, tagView);
            }
            // The add-tag button is always re-added last, after every chip.
            flexBoxLayout.addView(tvAddTag);
        }
    }


    /**
     * getMobileMenuDialog is called first so that mobileMenuDialog is non-null on the next lines.
     * The items are replaced on every call, but only while the dialog is not already showing.
     */
    public void showMobileMenu(ArrayList<String> mobiles) {
        if (!getMobileMenuDialog().isAdded()) {
            mobileMenuDialog.setStringItems(mobiles);
            mobileMenuDialog.show(getFragmentManager(), "bottomMenuDialog");
        }
    }
}
