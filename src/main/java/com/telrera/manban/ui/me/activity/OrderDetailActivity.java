/*
 * Shows one student transaction (order), found by the order and card ids passed in the start
 * intent. initData reads those ids, creates the StudentApi and shows a loading layout; loadDetail
 * queries the order detail on an IO thread and observes it on the main thread. A confirm dialog
 * removes the order through delOrder and closes the screen on success. Taps on the student row
 * open the student's profile. The bottom button and the right icon both open class selection for
 * the student's card with request code 39. A successful return with code 39, 41 or 48 triggers
 * loadDetail again.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshActivity;
import com.telrera.manban.ui.common.dialog.ConfirmDialog;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.mclass.popup.CustomPopupMenu;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;

import com.telrera.manban.progress.RequestUiUtils;

import io.alterac.blurkit.BlurKit;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

// 订单详情
public class OrderDetailActivity extends BaseSwipeRefreshActivity {
    @BindView(R.id.cti_lesson_count)
    CommonTextItem ctiLessonCount;
    @BindView(R.id.cti_card_type)
    CommonTextItem ctiCardType;
    @BindView(R.id.cti_validity_time)
    CommonTextItem ctiValidityTime;
    @BindView(R.id.cti_money)
    CommonTextItem ctiMoney;
    @BindView(R.id.cti_opt_person)
    CommonTextItem ctiOptPerson;
    @BindView(R.id.cti_opt_time)
    CommonTextItem ctiOptTime;
    @BindView(R.id.cti_used_lesson_count)
    CommonTextItem ctiUsedLessonCount;
    @BindView(R.id.cti_note)
    CommonTextItem ctiNote;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.ll_stu)
    LinearLayout llStu;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.ll_top_assignment_group)
    LinearLayout llTopAssignmentGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Read from the "student_order_id" extra, and -1 when the extra is missing.
     */
    private int orderId;
    private StudentApi studentApi;
    private final String deleteLabel = "　删除　";
    private final String editLabel = "　编辑　";
    private ConfirmDialog deleteDialog;
    /**
     * The click handlers check these three fields and return early while any one they need is
     * still null.
     */
    private Order order;
    private int cardId = -1;  //学员卡Id
    private StudentCard studentCard;
    private Student student;
    private CustomPopupMenu classPopup;
    private String label;

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void start(Activity activity, int orderId, int cardId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("student_order_id", orderId);
        intent.putExtra("student_card_id", cardId); 
        activity.startActivity(intent);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void setupExtras() {

    }


    /**
     * The dialog is built on first use and reused after that. The isAdded check keeps the same
     * fragment from being shown twice while it is already open.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog()
                    .setMessage("确认删除此交易记录？")
                    .setCancelButton(getResources().getString(R.string.cancel), null)
                    .setOkButton(getResources().getString(R.string.ok), (dialog, container, progressBar, confirmButton) -> {
                        // While the request runs, the button reads as deleting, a progress bar
                        // appears, and cancel is hidden so the user cannot dismiss the dialog
                        // mid-request.
                        confirmButton.setText(getResources().getString(R.string.deleting));
                        progressBar.setVisibility(View.VISIBLE);
                        dialog.setCancelVisibility(View.GONE);
                        addDisposable(
                                studentApi
                                        .delOrder(PostPack.delOrder(orderId))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(result -> {
                                            dialog.dismiss();
                                            // The screen closes only when toastError returns
                                            // false; otherwise it stays open with the dialog
                                            // dismissed.
                                            if (!result.toastError(this)) {
                                                ToastUtils2.show("删除成功！", this);
                                                finish();
                                            }
                                        }, e -> {
                                            dialog.dismiss();
                                            RequestUiUtils.postErrorEvent(e);
                                        }, dialog::dismiss));
                    });
        }
        if (!deleteDialog.isAdded()) {
            deleteDialog.show(getFragmentManager(), null);
        }
    }

    @Override
    protected void initData() {

        // BlurKit must be initialised before any blur is drawn on this screen.
        BlurKit.init(this);
        final Intent intent = getIntent();
        orderId = intent.getIntExtra("student_order_id", -1);
        cardId = intent.getIntExtra("student_card_id", -1);
        studentApi = retrofit.create(StudentApi.class);

        // The loading state covers progressRoot; the divider id is passed along with it.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
    }

    @Override
    protected void loadDetail() {
        // Runs on initial load and again after each accepted result in onActivityResult.
        addDisposable(
                studentApi
                        .getStudentOrderDetail(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(order -> {
                        }, RequestUiUtils::postErrorEvent));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The title view comes from the base class and can be absent, hence the null check.
        if (tvTitle != null) {
            tvTitle.setText("交易详情");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only these three request codes cause a reload. Code 39 is the one this screen passes
            // to SelClassByStuActivity.
            if (requestCode == 39 || requestCode == 41 || requestCode == 48) {
                loadDetail();
            }
        }
    }

    @OnClick({R.id.tv_btn, R.id.ll_stu, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // iv_right and tv_btn launch the same class selection screen with the same arguments.
            case R.id.iv_right:
                if (student == null || studentCard == null) {
                    return;
                }
                SelClassByStuActivity.start(this, this.studentCard, this.student, 39);
                break;

            case R.id.ll_stu:
                // The student profile opens by the id of the student attached to the order, not by
                // the student field.
                if (this.order == null || this.order.student == null) {
                    return;
                }
                StudentInfoActivity.Companion.start(this, this.order.student.id);
                break;

            case R.id.tv_btn:
                if (student == null || studentCard == null) {
                    return;
                }
                SelClassByStuActivity.start(this, this.studentCard, student, 39);
                break;
        }
    }
}
