/*
 * Screen for creating or editing one card type of a given category, with its fee standards (Spec
 * rows) shown in a recycler between a header and an "add" footer. The intent decides the mode: a
 * wrapped CardType means edit, which prefills the form and postObj's limit id lists, and no card
 * means create. Form fields fetched from the server decide which limit rows appear. Fee-standard
 * and limit sub-screens report back through onActivityResult, which updates list and postObj.
 * submit then copies the form into postObj and posts it to the endpoint for the category,
 * finishing with RESULT_OK on success.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.CardTypeId;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.body.CreateCardType;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity2;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.mclass.activity.SelectMultipleClassActivity;
import com.telrera.manban.ui.mclass.activity.SelectMultipleLearningStationActivity;
import com.telrera.manban.ui.mclass.activity.SelectMultipleOrgActivity;
import com.telrera.manban.ui.me.activity.manage_org.bean.FormField;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;
import com.telrera.manban.ui.me.adapter.SpecsAdapter;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.parceler.Parcels;

/**
 * description:
 * 可以接收历史参数：orgId: 可能为空
 */
@SuppressLint("AutoDispose")
public class OperateCardTypeActivity extends BaseRecyclerActivity2<Spec> {

    @BindView(R.id.cti_limited_org)
    CommonTextItem ctiLimitedOrg;
    @BindView(R.id.cti_class_names)
    CommonTextItem ctiClassNames;
    @BindView(R.id.csi_ignore_renew_notify)
    CommonSwitchItem csiIgnoreRenewNotify;
    @BindView(R.id.tv_ignore_renew_notify_desc)
    TextView tvIgnoreRenewNotifyDesc;
    @BindView(R.id.cei_org_card_name)
    CommonEditItem2 ceiOrgCardName;
    @BindView(R.id.et_card_desc)
    EditText etCardDesc;
    @BindView(R.id.cti_limited_learning_station)
    CommonTextItem ctiLimitedLearningStation;

    /**
     * Created in initData and used by every network call on this screen.
     */
    private CardApi cardApi;
    /**
     * Non-null means edit mode: it selects the edit titles, triggers the prefill in initOtherView,
     * and makes submit update instead of create.
     */
    private CardType editCardType;
    /**
     * Compared against class_hour, fee, duration and lesson_times in every switch; it picks
     * labels, is passed to the adapter and fee screen, and chooses the endpoint.
     */
    private String category;
    private int extraOrgId = -1;
    /**
     * Request body built up across the screen: org_id in initData, limit id lists from prefill or
     * selection results, and the remaining fields in submit.
     */
    private CreateCardType postObj = new CreateCardType();

    /**
     * Set together with editSpec when a row is tapped and cleared after a request-37 result
     * applies; -1 and null mean no edit is pending.
     */
    private int editPosition = -1;
    private Spec editSpec = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the card-name input focus each time the screen resumes.
        ceiOrgCardName.getEtRight().requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        editCardType = Parcels.unwrap(intent.getParcelableExtra("card_type"));
        category = intent.getStringExtra("category");
        // Falls back to the inherited orgId when the extra is absent, which happens when start or
        // startForResult got a null orgId.
        extraOrgId = intent.getIntExtra("org_id", orgId);
    }

    @Override
    protected void initData() {
        cardApi = retrofit.create(CardApi.class);
        // Copies extraOrgId, so it relies on getDataFromLastContext having already read the
        // intent.
        postObj.org_id = extraOrgId;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_operate_card_type;
    }

    @Override
    protected void getDataFromNet() {
        // The loading layout stays up until the error or completion callback stops it.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.ll_recycler);

        // Sends the card type id in edit mode and null when creating.
        addDisposable(cardApi
                .getCardTypeFormFields(extraOrgId, editCardType != null ? editCardType.id : null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(formFields -> {
                    List<FormField> fields = formFields.getFields();
                    // When the field list is null or empty, the three limit rows keep whatever
                    // visibility the layout gives them.
                    if (!CollectionUtils3.isEmpty(fields)) {
                        ArrayList<String> keys = new ArrayList<>();
                        // Maps each field key to its display name; a repeated key keeps the last
                        // name.
                        HashMap<String, String> map = new HashMap<>();
                        for (FormField field : fields) {
                            keys.add(field.getField_key());
                            map.put(field.getField_key(), field.getField_name());
                        }
                        // Each limit row is shown with the server's label only if its key is
                        // present, and hidden otherwise. Example: fields holding only
                        // limited_course_ids show the course row under that field's name and hide
                        // the org and learning-station rows.
                        if (keys.contains("limited_org_ids")) {
                            ctiLimitedOrg.setVisibility(View.VISIBLE);
                            ctiLimitedOrg.setLeftText(map.get("limited_org_ids"));
                        } else {
                            ctiLimitedOrg.setVisibility(View.GONE);
                        }
                        if (keys.contains("limited_course_ids")) {
                            ctiClassNames.setVisibility(View.VISIBLE);
                            ctiClassNames.setLeftText(map.get("limited_course_ids"));
                        } else {
                            ctiClassNames.setVisibility(View.GONE);
                        }
                        if (keys.contains("limited_learning_station_ids")) {
                            ctiLimitedLearningStation.setVisibility(View.VISIBLE);
                            ctiLimitedLearningStation.setLeftText(map.get("limited_learning_station_ids"));
                        } else {
                            ctiLimitedLearningStation.setVisibility(View.GONE);
                        }
                    }
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot), () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // The adapter holds this same list instance, so every change to list is followed by a
        // notify call offset by the header count.
        return new SpecsAdapter(R.layout.item_lv_add_fee_standard, list, category);
    }

    @Override
    protected void initOtherView() {
        if (tvRight != null)
            tvRight.setText("保存");

        // decoration
        if (recyclerView != null) {
            recyclerView.addItemDecoration(DecorationUtils.getDividerDecoration(
                    this, verticalLayoutManager().getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        }

        // The header takes adapter position 0, so list index i sits at adapter position i plus
        // getHeaderLayoutCount.
        View headerView = DeviceUtils.inflateStyledTextView(this, R.layout.layout_width_match_left_text_view,
                R.id.tv_text, "收费标准：", 40, R.color.transparent, null, null);
        View footerView = DeviceUtils.inflateStyledTextView(this, R.layout.layout_plus_view, R.id.tv_text,
                "添加收费标准", 50, R.color.colorffffff, R.color.color0D73FC, null);

        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);

        // Request 33 adds a new spec; the current list goes along so the new one can be checked
        // against it.
        footerView.setOnClickListener(v -> FeeStandardActivity.startForResult(OperateCardTypeActivity.this, 33, list, category));

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position is treated as a list index, and anything past the end of list is ignored.
            if (position >= list.size()) return;
            switch (view.getId()) {
                case R.id.iv_del:
                    new AlertDialog.Builder(this)
                            .setTitle("确认要删除？")
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                // The notify position is shifted by the header count: with one
                                // header, removing list index 2 notifies adapter position 3.
                                list.remove(position);
                                adapter.notifyItemRemoved(position + adapter.getHeaderLayoutCount());
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    break;
                case R.id.llRoot:
                    Spec spec = list.get(position);
                    // Remembered so the request-37 result can update this exact object and row.
                    editPosition = position;
                    editSpec = spec;

                    // Copy without the tapped spec, so the edited values are checked only against
                    // the other rows. Example: with three specs and index 1 tapped, indices 0 and
                    // 2 are passed.
                    List<Spec> needToCheckList = new ArrayList<>(list);
                    needToCheckList.remove(position);

                    FeeStandardActivity.startForResult(OperateCardTypeActivity.this, 37, needToCheckList, spec, category);
                default:
                    break;
            }
        });

        // Edit mode: fill the form from the card and seed postObj so an untouched submit resends
        // the current limits.
        if (editCardType != null) {
            switch (category != null ? category : "") {
                case "class_hour":
                    if (tvTitle != null)
                        tvTitle.setText("编辑课时包");

                    ceiOrgCardName.setLeftText("课时卡名字");
                    tvIgnoreRenewNotifyDesc.setVisibility(View.VISIBLE);
                    break;
                case "fee":
                    if (tvTitle != null)
                        tvTitle.setText("编辑储值卡");

                    ceiOrgCardName.setLeftText("储值卡名字");
                    break;
                case "duration":
                    if (tvTitle != null)
                        tvTitle.setText("编辑时段卡");

                    ceiOrgCardName.setLeftText("时段卡名字");
                    break;
                case "lesson_times":

                    break;
                default:
                    break;
            }
            // Boolean.TRUE.equals leaves the switch unchecked when the flag is null.
            csiIgnoreRenewNotify.setCheck(Boolean.TRUE.equals(editCardType.ignore_renew_notify));

            ceiOrgCardName.setRightText(editCardType.name);
            ctiClassNames.setRightText(editCardType.avl_courses_name);
            ctiLimitedOrg.setRightText(editCardType.avl_orgs_name);
            ctiLimitedLearningStation.setRightText(editCardType.avl_learning_stations_name);
            List<Spec> specs = editCardType.specs;
            // Existing specs are appended to the adapter's list; a null spec list leaves it empty.
            if (specs != null)
                list.addAll(specs);
            etCardDesc.setText(this.editCardType.note);

            // Limit id lists are rebuilt from the card's limit objects, skipping null entries, so
            // the selection screens open with the current choices ticked.
            postObj.limited_course_ids = new ArrayList<>();
            List<Course> courses = editCardType.limited_courses;
            if (courses != null) {
                for (Course course : courses) {
                    if (course == null) continue;
                    postObj.limited_course_ids.add(course.id);
                }
            }

            postObj.limited_org_ids = new ArrayList<>();
            List<Org> orgs = editCardType.limited_orgs;
            if (orgs != null) {
                for (Org org : orgs) {
                    if (org == null) continue;
                    postObj.limited_org_ids.add(org.id);
                }
            }

            postObj.limited_learning_station_ids = new ArrayList<>();
            List<LearningStation> learningStations = editCardType.limited_learning_stations;
            if (learningStations != null) {
                for (LearningStation learningStation : learningStations) {
                    if (learningStation == null) continue;
                    postObj.limited_learning_station_ids.add(learningStation.getId());
                }
            }
        } else {
            // Create mode only sets title, label and hint; postObj's limit lists keep whatever
            // CreateCardType starts with until a selection result sets them.
            switch (category != null ? category : "") {
                case "class_hour":
                    if (tvTitle != null)
                        tvTitle.setText("设立新课卡类型");

                    ceiOrgCardName.setLeftText("课时卡名字");
                    ceiOrgCardName.setRightEditHint("例如：常规班课时包");
                    break;
                case "fee":
                    if (tvTitle != null)
                        tvTitle.setText("开设储值卡");

                    ceiOrgCardName.setLeftText("储值卡名字");
                    ceiOrgCardName.setRightEditHint("例如：美术通卡");
                    break;
                case "duration":
                    if (tvTitle != null)
                        tvTitle.setText("开设时段卡");

                    ceiOrgCardName.setLeftText("时段卡名字");
                    ceiOrgCardName.setRightEditHint("例如：常规班时段卡");
                    break;
                case "lesson_times":

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Save runs submit; each limit row opens a multi-select screen with the current ids, and the
     * answer comes back under request 34, 137 or 138.
     */
    @OnClick({R.id.tv_right, R.id.cti_limited_org, R.id.cti_class_names, R.id.cti_limited_learning_station})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                submit();
                break;
            case R.id.cti_class_names:
                SelectMultipleClassActivity.startForResult(this, extraOrgId, 34, postObj.limited_course_ids);
                break;
            case R.id.cti_limited_org:
                SelectMultipleOrgActivity.startForResult(this, extraOrgId, 137, postObj.limited_org_ids);
                break;
            case R.id.cti_limited_learning_station:
                SelectMultipleLearningStationActivity.startForResult(this, extraOrgId, 138, postObj.limited_learning_station_ids);
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Values are read at tap time; specs refers to list itself rather than a copy.
        postObj.name = ceiOrgCardName.getRightEdit();
        postObj.note = etCardDesc.getText().toString().trim();
        postObj.specs = list;
        postObj.ignore_renew_notify = csiIgnoreRenewNotify.isChecked();

        // noticeStr ends non-null only when nothing was sent. Example: empty name gives the label
        // with the "not filled in" suffix; a name filled in edit mode with a null card id gives
        // the internal-error text unchanged; otherwise it is cleared and the request goes out.
        CharSequence noticeStr = null;
        if (editCardType == null) {
            noticeStr = "课时卡名字";
            if (!TextUtils.isEmpty(postObj.name)) {
                // 生成卡
                noticeStr = null;
                createCardType();
            }
        } else {
            noticeStr = "课时卡名字";
            // Set before the name check, so it is assigned even when the toast path is taken.
            postObj.card_type_id = editCardType.id;
            if (!TextUtils.isEmpty(postObj.name)) {
                if (postObj.card_type_id == null) {
                    noticeStr = "内部错误请重新打开当前页面";
                } else {
                    // 更新卡
                    noticeStr = null;
                    editCardType();
                }
            }
        }
        if (!TextUtils.isEmpty(noticeStr)) ToastUtils3.showToast(TextUtils.isEmpty(postObj.name) ? noticeStr + "尚未填写" : noticeStr.toString());
    }

    private void editCardType() {
        if (progressRoot == null) return;
        // Nothing is sent while progressRoot is null or isLoadingVisible returns true for it, and submit
        // shows no toast in either case.
        if (ProgressLayoutKt.isLoadingVisible(progressRoot)) return;

        // This loading layout is what isLoadingVisible checks, so further save taps are ignored
        // until the callbacks stop it.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.ll_recycler);

        Observable<CardTypeId> threadUpdate = null;
        // The category picks the update endpoint; lesson_times and any other value leave
        // threadUpdate null, and no request is subscribed.
        switch (category) {

            case "class_hour":
                threadUpdate = cardApi.editCardType(postObj);
                break;
            case "fee":
                threadUpdate = cardApi.editCardTypeFee(postObj);
                break;
            case "duration":
                threadUpdate = cardApi.editCardTypeDuration(postObj);
                break;
            case "lesson_times":

                break;
            default:
                break;
        }
        if (threadUpdate != null)
            addDisposable(threadUpdate.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Success reports RESULT_OK to the caller and closes the screen.
                        setResult(RESULT_OK);
                        finish();
                    }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot), () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }


    /**
     * Same guard and flow as editCardType, but calling the create endpoint for the category.
     */
    private void createCardType() {
        if (progressRoot == null) return;
        if (ProgressLayoutKt.isLoadingVisible(progressRoot)) return;

        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.ll_recycler);

        Observable<CardTypeId> threadCreate = null;
        switch (category) {

            case "class_hour":
                threadCreate = cardApi.createCardType(postObj);
                break;
            case "fee":
                threadCreate = cardApi.createCardTypeFee(postObj);
                break;
            case "duration":
                threadCreate = cardApi.createCardTypeDuration(postObj);
                break;
            case "lesson_times":

                break;
            default:
                break;
        }
        if (threadCreate != null)
            addDisposable(threadCreate.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        setResult(RESULT_OK);
                        finish();
                    }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot), () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so editSpec and editPosition from a canceled edit stay set
        // until the next row tap overwrites them.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 33:
                // The new spec is appended and notified at its list index plus the header count:
                // with one header and two existing specs, adapter position 3.
                Spec spec = Parcels.unwrap(data.getParcelableExtra("result_key"));
                if (spec != null) {
                    list.add(spec);
                    adapter.notifyItemInserted(list.size() - 1 + adapter.getHeaderLayoutCount());
                }
                break;
            case 34:
                String courseNames = data.getStringExtra("course_names");
                ctiClassNames.setRightText(courseNames);

                // Replaces postObj's course ids with the returned list, which submit then sends.
                postObj.limited_course_ids = data.getIntegerArrayListExtra("course_ids");
                break;
            // fee standard update
            case 37:
                // Without a remembered row there is nothing to update, so a failure toast is shown
                // and nothing changes.
                if (editSpec == null || editPosition == -1) {
                    ToastUtils3.showToast("修改失败");
                    return;
                }

                Spec getSpec = Parcels.unwrap(data.getParcelableExtra("result_key"));
                if (getSpec != null) {
                    // Fields are copied into the remembered object in place, so the entry in list
                    // stays the same instance and only that row is redrawn.
                    editSpec.class_hour = getSpec.class_hour;
                    editSpec.price = getSpec.price;
                    editSpec.yuan = getSpec.yuan;
                    editSpec.free_count = getSpec.free_count;
                    editSpec.expire_days = getSpec.expire_days;
                    editSpec.days = getSpec.days;
                    editSpec.free_ask_for_leave_count = getSpec.free_ask_for_leave_count;
                    adapter.notifyItemChanged(editPosition + adapter.getHeaderLayoutCount());
                    // Cleared so a later result 37 without a fresh row tap hits the guard above.
                    editSpec = null;
                    editPosition = -1;
                }
                break;
            case 137:
                String orgNames = data.getStringExtra("limited_org_names");
                ctiLimitedOrg.setRightText(orgNames);
                // Returned org ids replace postObj's list.
                postObj.limited_org_ids = data.getIntegerArrayListExtra("limited_org_ids");
                break;
            case 138:
                // The names are read under a different key from the one used for the ids on the
                // next line.
                String learningStationNames = data.getStringExtra("limited_org_learning_station_names");
                ctiLimitedLearningStation.setRightText(learningStationNames);
                postObj.limited_learning_station_ids = data.getIntegerArrayListExtra("limited_learning_station_ids");
                break;
            default:
                break;
        }
    }

    /**
     * description: 设立卡
     *
     * @param orgId 可能为空
     */
    public static void start(Context context, String category, Integer orgId) {
        // No card_type extra is added, so the screen opens in create mode.
        Intent intent = new Intent(context, OperateCardTypeActivity.class);
        intent.putExtra("category", category);
        if (orgId != null) {
            intent.putExtra("org_id", orgId);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int requestCode, CardType editCardType, String cardCategory, Integer orgId) {
        Intent intent = new Intent(context, OperateCardTypeActivity.class);
        // The wrapped card switches the screen to edit mode; a successful save returns RESULT_OK
        // for requestCode.
        intent.putExtra("card_type", Parcels.wrap(editCardType));
        intent.putExtra("category", cardCategory);
        if (orgId != null) {
            intent.putExtra("org_id", orgId);
        }
        context.startActivityForResult(intent, requestCode);
    }
}
