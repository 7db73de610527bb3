/*
 * Shows one student's record within one class: profile, phone numbers, registration and renewal
 * orders, lesson sign-ins, and the class actions the server allows. initView builds the dialogs
 * and popups and shows a progress dialog. getDataFromNet fetches a ClassRecord, and onRecordLoaded
 * puts its orders into the first list and its lessons into the second before showRecord sets each
 * view's visibility from the record's button lists. Cancel-quit and the order deletions call the
 * API and reload the record on success; removing the student instead ends the screen with
 * RESULT_OK. Handlers that read classRecord or student depend on a completed load, since both stay
 * null until then.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.ActionInfo;
import com.telrera.manban.api.bean.ClassRecord;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.OrderInfo;
import com.telrera.manban.api.bean.base.Action;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.CsIdQuery;
import com.telrera.manban.api.body.OrderIdQuery;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.Base2RecyclerNestedActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.activity.registration.RelatedRegsitrationActivity;
import com.telrera.manban.ui.mclass.adapter.ActionPopAdapter;
import com.telrera.manban.ui.mclass.adapter.OrderAdapter;
import com.telrera.manban.ui.mclass.adapter.StudentLessonAdapter;
import com.telrera.manban.ui.mclass.popup.CalcutionPopup;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.StudentSignDetailsActivity;
import com.telrera.manban.ui.mclass.activity.registration.ChargeByLessonActivity;

import java.util.ArrayList;
import java.util.List;

import java8.util.concurrent.CompletableFuture;

/**
 * The base class's generic pair ties list1/adapter1 to Order rows (registrations and renewals) and
 * list2/adapter2 to Lesson rows (sign-in history).
 */
public class ClassRecordActivity extends Base2RecyclerNestedActivity<Order, Lesson> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_order_info)
    FrameLayout flOrderInfo;
    @BindView(R.id.ll_action_buttons)
    LinearLayout llActionButtons;
    @BindView(R.id.btn_quit)
    TextView btnQuit;
    @BindView(R.id.btn_transfer)
    TextView btnTransfer;
    @BindView(R.id.btn_cancel_quit)
    TextView btnCancelQuit;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_orderInfo)
    TextView tvOrderInfo;
    @BindView(R.id.tv_total_price_count)
    TextView tvTotalPriceCount;
    @BindView(R.id.tv_remain_desc)
    TextView tvRemainDesc;
    @BindView(R.id.tv_renew)
    TextView tvRenew;
    @BindView(R.id.tv_renew_notify)
    TextView tvRenewNotify;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_sign_used_left_count)
    TextView tvSignUsedLeftCount;
    @BindView(R.id.viewOrderList)
    View viewOrderList;
    @BindView(R.id.tv_add_reg)
    TextView tvAddReg;
    @BindView(R.id.tv_calculation)
    TextView tvCalculation;
    @BindView(R.id.tv_refund)
    TextView tvRefund;

    /**
     * Most recent response; null until the first load completes, and replaced on every reload.
     */
    private ClassRecord classRecord;
    /**
     * Both ids come from the launching intent and are -1 when the extra is missing.
     */
    private int classId;
    private int studentId;
    private StudentApi studentApi;
    /**
     * The same list instance is handed to ActionPopAdapter, so showRecord refills it in place
     * instead of reassigning the field.
     */
    private List<Action> actions = new ArrayList<>();

    private BottomMenuDialog phoneMenuDialog;
    /**
     * The same list is given to phoneMenuDialog and rebuilt in showRecord, so index i always
     * labels student.mobiles.get(i), which the dial listener relies on.
     */
    private ArrayList<String> mobileItems;
    /**
     * Created lazily on the first tap of the add-registration entry, then reused.
     */
    private BottomMenuDialog addRegMenuDialog;
    /**
     * Rebuilt on every showDeleteOrderMenu call so its label matches the current shared flag.
     */
    private BottomMenuDialog deleteOrderMenuDialog;
    private PopupWindow actionsPopup;
    private CalcutionPopup calculationPopup;
    private Student student;
    private ProgressDialog progressDialog;


    /**
     * Uses request code 10. This screen sets RESULT_OK only after the student has been removed
     * from the class.
     */
    public static void startForResult(Activity activity, int classId, int studentId) {
        Intent intent = new Intent(activity, ClassRecordActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("student_id", studentId);
        activity.startActivityForResult(intent, 10);
    }


    public static void start(Activity activity, int classId, int studentId) {
        Intent intent = new Intent(activity, ClassRecordActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("student_id", studentId);
        activity.startActivity(intent);
    }


    @Override
    protected void getData() {
        super.getData();
        classId = getIntent().getIntExtra("class_id", -1);
        studentId = getIntent().getIntExtra("student_id", -1);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtils.setColor(this, R.color.themeColor);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_class_record;
    }


    @Override
    protected void initView() {
        super.initView();
        progressDialog = new ProgressDialog(this);
        // Dismissed when the first fetch completes, whether it succeeds or fails, and again in
        // onDestroy in case the screen closes while the fetch is still pending.
        if (ViewUtils.isActivityAlive(this))
            progressDialog.show();


        studentApi = retrofit.create(StudentApi.class);

        mobileItems = new ArrayList<>();
        phoneMenuDialog = new BottomMenuDialog();
        phoneMenuDialog.setStringItems(mobileItems);
        // The position maps straight into student.mobiles, so this needs a completed load and
        // mobileItems built in the same order.
        phoneMenuDialog.setOnItemSelectedListener((position, title, value) -> {
            ViewUtils.dial(this, student.mobiles.get(position).mobile);
        });
        // The cast holds because adapter1() below always returns an OrderAdapter.
        OrderAdapter orderAdapter = (OrderAdapter) adapter1;
        orderAdapter.setOnDelRenewListener(id -> {
            showDeleteRenewDialog(id);
        });

        // Opens sign details for the tapped lesson's id together with this screen's student id.
        adapter2.setOnItemClickListener((adapter, view, position) -> {
            StudentSignDetailsActivity.start(this, list2.get(position).id, studentId);
        });

        initActionPopup();
        calculationPopup = new CalcutionPopup(this);
    }

    /**
     * Left empty; the record is fetched through onRefresh and getDataFromNet instead.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    private void initActionPopup() {
        View contentView = ViewUtils.inflate(this, R.layout.layout_actions);
        // MATCH_PARENT in both directions makes the content view cover the screen, so the click
        // listener set below closes the popup on a tap anywhere. The last argument makes the popup
        // focusable.
        actionsPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable, even a fully transparent one, lets PopupWindow handle outside
        // touches and the back key.
        actionsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_action);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ActionPopAdapter adapter = new ActionPopAdapter(actions);
        mRecyclerView.setAdapter(adapter);

        contentView.setOnClickListener(this::dismissActionPopup);
    }

    private void dismissActionPopup(View view) {
        actionsPopup.dismiss();
    }

    @Override
    protected void getDataFromNet() {
        // Converts the call into a future. onRecordLoaded runs on the ApiCallbacks executor only
        // on success. The whenComplete stage runs in every case: it hides the progress dialog and
        // the refresh spinner, then gives the result or error to the shared error handler. An
        // exception thrown inside onRecordLoaded also reaches it as t.
        studentApi.getStudentClassRecord(studentId, classId).as(ApiCallbacks.future())
                .thenAcceptAsync(this::onRecordLoaded, ApiCallbacks.executor())
                .whenCompleteAsync((r, t) -> {
                    progressDialog.dismiss();
                    if (refreshLayout != null) refreshLayout.setRefreshing(false);
                    ApiCallbacks.errorHandler().accept(r, t);
                }, ApiCallbacks.executor());
    }

    private void onRecordLoaded(ClassRecord classRecord) {
        this.classRecord = classRecord;
        OrderInfo orderInfo = classRecord.order_info;
        // A missing order_info or order list is replaced with an empty list, so refreshData always
        // receives a non-null first list.
        if (orderInfo == null || orderInfo.orders == null) {
            // sign_info is dereferenced without a check on both branches.
            refreshData(new ArrayList<Order>(), classRecord.sign_info.lessons);
        } else {
            refreshData(orderInfo.orders, classRecord.sign_info.lessons);
        }
        showRecord(classRecord);
    }

    private void showRecord(ClassRecord classRecord) {
        student = classRecord.student;
        tvTitle.setText(String.format("%s的班级记录", student.name));
        ImageLoader2.loadImageSimple(ivAvatar, student.avatar_uri);
        tvName.setText(student.name);

        tvSignUsedLeftCount.setText(classRecord.getSignUsedLeftCountStr());
        // Cleared before refilling so that repeated loads don't add duplicate phone entries.
        mobileItems.clear();
        for (Mobile m : student.mobiles) {
            mobileItems.add(m.relation + ": " + m.mobile);
        }

        if (classRecord.action_info != null) {
            tvCurrent.setText(classRecord.action_info.current);
        }

        // The whole bar is hidden when there is no action_info or its button list is empty.
        // Otherwise each button is shown only if its key is present: for example,
        // ["quit","delete"] shows Quit and Delete and hides Transfer and Cancel-quit.
        if (classRecord.action_info == null || CollectionUtils3.isEmpty(classRecord.action_info.buttons)) {
            llActionButtons.setVisibility(View.GONE);
        } else {
            List<String> btns = classRecord.action_info.buttons;
            llActionButtons.setVisibility(View.VISIBLE);
            btnTransfer.setVisibility(btns.contains("transfer") ? View.VISIBLE : View.GONE);
            btnQuit.setVisibility(btns.contains("quit") ? View.VISIBLE : View.GONE);
            btnCancelQuit.setVisibility(btns.contains("cancel-quit") ? View.VISIBLE : View.GONE);
            btnDelete.setVisibility(btns.contains("delete") ? View.VISIBLE : View.GONE);
        }

        // The actions are replaced only when the response has a non-empty list. A missing or empty
        // list leaves the previous entries in the popup.
        if (classRecord.action_info != null && !CollectionUtils3.isEmpty(classRecord.action_info.actions)) {
            actions.clear();
            actions.addAll(classRecord.action_info.actions);
        }

        OrderInfo info = classRecord.order_info;
        // The presence of order_info switches between two states: the order card, the order list
        // and the order-info entry are shown, or only the add-registration entry is.
        flOrderInfo.setVisibility(info != null ? View.VISIBLE : View.GONE);
        tvAddReg.setVisibility(info != null ? View.GONE : View.VISIBLE);
        viewOrderList.setVisibility(info != null ? View.VISIBLE : View.GONE);
        tvOrderInfo.setVisibility(info != null ? View.VISIBLE : View.GONE);

        if (info != null) {
            // The calculation popup gets new data only when caculation is present. tvCalculation
            // is hidden otherwise, so the popup's older data can't be opened.
            if (info.caculation != null) {
                calculationPopup.updateData(info.caculation);
            }

            tvTotalPriceCount.setText(info.totalPriceCount());
            tvRemainDesc.setText(info.remain_desc);
            tvCalculation.setVisibility(info.caculation != null ? View.VISIBLE : View.GONE);
            // info.buttons is read without a null check whenever order_info exists.
            tvRenew.setVisibility(info.buttons.contains("renew") ? View.VISIBLE : View.GONE);
            tvRenewNotify.setVisibility(info.buttons.contains("renew-notify") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected BaseQuickAdapter adapter2() {
        // Both adapters wrap the base class's list fields, which refreshData fills.
        return new StudentLessonAdapter(list2);
    }

    @Override
    protected BaseQuickAdapter adapter1() {
        return new OrderAdapter(list1);
    }


    /**
     * Dispatches every bound click by view id. Screens started for a result here come back through
     * onActivityResult, which reloads the record when they return RESULT_OK.
     */
    @OnClick({R.id.ll_goto_student_info, R.id.tv_orderInfo, R.id.tv_renew, R.id.tv_renew_notify, R.id.iv_dial,
            R.id.btn_quit, R.id.btn_transfer, R.id.btn_cancel_quit, R.id.btn_delete, R.id.tv_add_reg, R.id.tv_calculation, R.id.tv_actions,
            R.id.tv_refund})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_goto_student_info:
                StudentInfoActivity.Companion.start((Context) this, studentId);
                break;

            case R.id.tv_add_reg:
                if (addRegMenuDialog == null) {
                    initAddRegDialog();
                }
                // The dialog is built only on the first tap and reused afterwards.
                addRegMenuDialog.show(getFragmentManager(), "menus");
                break;
            case R.id.tv_orderInfo:
                // Reads classRecord.cs_id directly, so it depends on a completed load.
                showDeleteOrderMenu(classRecord.cs_id);
                break;
            case R.id.tv_renew:
                // Request code 2, with no extra data passed for the second argument.
                ChargeByLessonActivity.startForResult(this, studentId, null, 2);
                break;

            case R.id.tv_renew_notify:
                // student is set only by showRecord; before the first load an error toast is shown
                // instead.
                if (student != null) {
                    NotifyRenewActivity.start(this, -1, student.name);
                } else {
                    ToastUtils2.showError(this);
                }
                break;
            case R.id.iv_dial:
                phoneMenuDialog.show(getFragmentManager(), "dial");
                break;
            case R.id.btn_quit:
                // Request code 52. A RESULT_OK from the quit screen reloads this record.
                QuitClassActivity.startForResult(this, studentId, 52, classId);
                break;
            case R.id.btn_transfer:
                // Request code 51. This student's id is passed as a one-element list.
                TransferClassActivity.startForResult(this, new ArrayList<>(), classId, 51, CollectionUtils3.toArrayList(new Integer[]{studentId}));
                break;
            case R.id.btn_cancel_quit:
                showCancelQuitDialog();
                break;
            case R.id.btn_delete:
                showRemoveStudentDialog();
                break;
            case R.id.tv_calculation:
                calculationPopup.show(tvCalculation);
                break;
            case R.id.tv_actions:
                if (actionsPopup == null) {
                    initActionPopup();
                }
                // Shown at 0,0 in tvName's window. Since the popup is full-screen, the anchor only
                // supplies the window token.
                actionsPopup.showAtLocation(tvName, Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }

    private void initAddRegDialog() {
        addRegMenuDialog = new BottomMenuDialog();
        // Position 0 creates a per-lesson registration and position 1 links a registration from
        // another class. The switch below depends on this order.
        addRegMenuDialog.setStringItems(CollectionUtils3.toArrayList(new String[]{"创建按课时计费的报名", "共用其他班级的报名"}));
        addRegMenuDialog.setOnItemSelectedListener((position, title, value) -> {
            switch (position) {
                case 0:
                    ChargeByLessonActivity.startForResult(this, studentId, null, 4);
                    break;
                case 1:
                    // Request code 12. It takes the student id and cs_id from the loaded record
                    // rather than from the studentId field.
                    RelatedRegsitrationActivity.startForResult(this, 12, classId, this.classRecord.student.id, this.classRecord.cs_id);
                    break;
            }
        });
    }

    private void showCancelQuitDialog() {
        // A null listener on the negative button just dismisses the dialog; only confirmation
        // sends the request.
        new AlertDialog.Builder(this)
                .setTitle("确定要取消退班吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", this::cancelQuit)
                .show();
    }

    private void cancelQuit(DialogInterface di, int which) {
        // On success the record is reloaded so the action buttons reflect the restored state. The
        // finish handler runs once the call completes.
        studentApi.cancelQuitStudent(classId, studentId).as(ApiCallbacks.future())
                .thenAcceptAsync(this::onCancelQuitDone, ApiCallbacks.executor())
                .whenCompleteAsync(ApiCallbacks.finishHandler(), ApiCallbacks.executor());
    }

    private void onCancelQuitDone(EmptyResult emptyResult) {
        getDataFromNet();
    }


    /**
     * The order id comes from OrderAdapter's delete-renew callback, set up in initView.
     */
    private void showDeleteRenewDialog(int orderId) {
        new AlertDialog.Builder(this)
                .setTitle("确认要删除当前续费？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", (d, w) -> {
                    deleteRenew(orderId, d, w);
                })
                .show();
    }

    private void deleteRenew(int orderId, DialogInterface di, int which) {
        // Deletes the single renewal order and then reloads the record through onRenewDeleted.
        studentApi.deleteOrder(new OrderIdQuery(orderId)).as(ApiCallbacks.future())
                .thenAcceptAsync(this::onRenewDeleted, ApiCallbacks.executor())
                .whenCompleteAsync(ApiCallbacks.finishHandler(), ApiCallbacks.executor());
    }

    private void onRenewDeleted(Object o) {
        ToastUtils2.show("删除成功", this);
        getDataFromNet();
    }


    private void showDeleteOrderMenu(int csId) {
        // Rebuilt on each tap while order info exists. Label, csId and the shared flag are
        // taken from the current record.
        if (classRecord != null && classRecord.order_info != null) {
            deleteOrderMenuDialog = new BottomMenuDialog();
            // Shared (linked) registrations are unlinked right away. Owned registrations go to a
            // second confirmation, because deleting them stops the remaining lessons from being
            // tracked.
            boolean cancled = classRecord.order_info.shared;
            deleteOrderMenuDialog.setSingleItem(cancled ? "取消关联报名" : "删除报名信息", "");
            deleteOrderMenuDialog.setOnItemSelectedListener((position, title, value) -> {
                if (cancled) {
                    deleteBuyInfo(csId, "取消关联成功！");
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("删除后无法再实时显示剩余课时，确认删除？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", (d, w) -> {
                                onDeleteBuyInfoConfirmed(csId, d, w);
                            })
                            .show();
                }
            });

        }
        // Shows whichever menu was built most recently.
        deleteOrderMenuDialog.show(getFragmentManager(), "deleteOrder");
    }

    private void onDeleteBuyInfoConfirmed(int csId, DialogInterface d, int w) {
        deleteBuyInfo(csId, "删除成功！");
    }

    private void deleteBuyInfo(int csId, String message) {
        // The caller chooses the toast text, so unlinking and deleting share this one request
        // path.
        studentApi.deleteBuyInfo(new CsIdQuery(csId)).as(ApiCallbacks.future())
                .thenAcceptAsync(result -> {
                    showResultAndRefresh(message, result);
                }, ApiCallbacks.executor())
                .whenCompleteAsync(ApiCallbacks.finishHandler(), ApiCallbacks.executor());
    }

    private void showResultAndRefresh(String message, Object result) {
        ToastUtils2.show(message, this);
        getDataFromNet();
    }


    private void showRemoveStudentDialog() {
        new AlertDialog.Builder(this)
                .setTitle("确认将学员从此班级删除")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", this::removeStudentFromClass)
                .show();
    }

    private void removeStudentFromClass(DialogInterface d, int w) {
        studentApi.deleteStudentFromClass(classId, studentId).as(ApiCallbacks.future())
                .thenAcceptAsync(this::onStudentRemoved, ApiCallbacks.executor())
                .whenCompleteAsync(ApiCallbacks.finishHandler(), ApiCallbacks.executor());
    }

    /**
     * Removal ends this screen instead of reloading. RESULT_OK tells the screen that started it
     * that the class roster has changed.
     */
    private void onStudentRemoved(EmptyResult result) {
        ToastUtils2.show("删除成功", this);
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code returning RESULT_OK triggers a full reload. For example, returning from
        // quit (52) or transfer (51) refreshes the buttons and lists.
        if (resultCode == RESULT_OK) {
            getDataFromNet();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaving the dialog's window attached to a destroyed activity if
        // the first fetch hasn't finished yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
