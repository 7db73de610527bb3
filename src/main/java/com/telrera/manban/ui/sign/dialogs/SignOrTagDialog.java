/*
 * Dialog for marking one student in one lesson. A first panel offers sign-in, absence, leave and a
 * "more" link, and a second panel asks whether the mark deducts lesson hours. The dialog opens on
 * the second panel only when setTagArguments supplied a tag; otherwise the second panel appears
 * only if the server's tag reply asks for more info. Each submission goes through SignApi, and on
 * success it shows a toast, refreshes the host page and dismisses.
 */
package com.telrera.manban.ui.sign.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.api.bean.MoreInfo;
import com.telrera.manban.api.bean.SignDetails;
import com.telrera.manban.api.body.SignTagRequest;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ui.me.activity.ApiClient;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseDialog;
import com.telrera.manban.ui.sign.activity.LessonDetailsActivity;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.StudentSignDetailsActivity;

import java.util.Locale;

public class SignOrTagDialog extends BaseDialog {

    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_sign_status)
    LinearLayout llSignStatus;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_sign_count)
    TextView tvSignCount;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.ll_need_more_info)
    LinearLayout llNeedMoreInfo;
    @BindView(R.id.tv_2_title)
    TextView tv2Title;

    /**
     * Created in initData, so no submission can be sent before initData has run.
     */
    private SignApi signApi;
    private int lessonId;
    private int studentId;
    private static final String NEED_MORE_KEY = "need_more";
    /**
     * Label of the mark being submitted. It comes from the arguments or is set by the absent and
     * leave buttons before submitTagOnly, and it is reused in the second panel's title and in the
     * toast.
     */
    private String tagName;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_or_tag;
    }

    /**
     * One of the two setters must be called before the dialog shows, because initData reads
     * getArguments() without a null check.
     */
    public void setSignArguments(int lessonId, int studentId, boolean needMore) {
        Bundle bundle = new Bundle();
        bundle.putInt("lesson_id", lessonId);
        bundle.putInt("student_id", studentId);
        bundle.putBoolean(NEED_MORE_KEY, needMore);
        setArguments(bundle);
    }

    /**
     * Always stores need-more as false, so the "more" link is hidden in this mode.
     */
    public void setTagArguments(int lessonId, int studentId, String tag, String accordExplain, boolean defaultUse, String signUseCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("lesson_id", lessonId);
        bundle.putInt("student_id", studentId);
        bundle.putBoolean(NEED_MORE_KEY, false);
        bundle.putString("tag", tag);
        bundle.putString("accord_explain", accordExplain);
        bundle.putBoolean("default_use",defaultUse);
        bundle.putString("sign_use_count",signUseCount);
        setArguments(bundle);
    }

    @Override
    protected void initData() {
        signApi = ApiClient.create(SignApi.class);
        String tag = getArguments().getString("tag");
        // The tag key is present only when setTagArguments was used; with setSignArguments it is
        // null and the first panel stays visible.
        if (tag != null) {
            tagName = tag;
            String accordExplain = getArguments().getString("accord_explain");
            boolean defaultUse = getArguments().getBoolean("default_use");
            String signUseCount = getArguments().getString("sign_use_count");
            tv2Title.setText("标记"+tagName);
            llSignStatus.setVisibility(View.GONE);
            llNeedMoreInfo.setVisibility(View.VISIBLE);
            switchButton.setChecked(defaultUse);
            tvExplain.setText(accordExplain);
            // The count string is inserted as it is; for example, "2" gives 本次是否扣课时(2课时).
            tvSignCount.setText(String.format(Locale.CHINA, "本次是否扣课时(%s课时)", signUseCount));
        }

        lessonId = getArguments().getInt("lesson_id");
        studentId = getArguments().getInt("student_id");
        // A missing key reads as false, which hides the link.
        tvMore.setVisibility(getArguments().getBoolean(NEED_MORE_KEY) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_more, R.id.tv_sign, R.id.tv_absent, R.id.tv_leave, R.id.tv_cancel,R.id.tv_2_cancel,R.id.tv_2_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                // Opens the sign details for the same lesson and student, then closes this dialog.
                StudentSignDetailsActivity.start(getActivity(), lessonId, studentId);
                dismiss();
                break;
            case R.id.tv_sign:
                submitSign();
                break;
            case R.id.tv_absent:
                tagName = "旷课";
                submitTagOnly();
                break;
            case R.id.tv_leave:
                tagName = "请假";
                submitTagOnly();
                break;
            case R.id.tv_cancel:
            // Both cancel buttons only dismiss; nothing is sent.
            case R.id.tv_2_cancel:
                dismiss();
                break;
            //提交二级菜单标记
            case R.id.tv_2_ok:
                submitTag();
                break;
        }
    }



    //提交标记，用于二级菜单
    private void submitTag() {
        // The switch turned on sends 1 and turned off sends 0; the request carries the current
        // tagName.
        int useTime = 0;
        if (switchButton.isChecked()) {
            useTime = 1;
        }
        // The success callback runs on ApiCallbacks.executor(), and completion, whether success or
        // failure, is passed to ApiCallbacks.completeHandler().
        signApi.signTags(new SignTagRequest(lessonId, studentId, tagName, useTime)).as(ApiCallbacks.future())
                .thenAcceptAsync(this::onTagSubmitted, ApiCallbacks.executor())
                .whenCompleteAsync(ApiCallbacks.completeHandler(), ApiCallbacks.executor());
    }
    //标记提交成功,刷新页面
    private void onTagSubmitted(MoreInfo moreInfo) {
        ToastUtils2.show("标记" + tagName + "成功！", getActivity());
        refreshCallerPage();
        dismiss();
    }

    //提交标记，适用与一级菜单
    private void submitTagOnly() {
        // Sends the tag without the deduct flag, and the reply decides whether the second panel is
        // needed.
        signApi.signTags(new SignTagRequest(lessonId, studentId, tagName)).as(ApiCallbacks.future())
                .thenAcceptAsync(this::handleTagResponse, ApiCallbacks.executor())
                .whenCompleteAsync(ApiCallbacks.completeHandler(), ApiCallbacks.executor());
    }
    //标记成功，判断是否需要更多信息
    private void handleTagResponse(MoreInfo moreInfo) {
        //不需要更多信息确认，直接刷新即可
        if (moreInfo.need_more_info == null) {
            ToastUtils2.show("标记" + tagName + "成功！", getActivity());
            refreshCallerPage();
            dismiss();
        } else {
            // Fills the second panel from the reply the same way initData fills it from arguments,
            // so the user then confirms through tv_2_ok, which calls submitTag.
            tv2Title.setText("标记"+tagName);
            llSignStatus.setVisibility(View.GONE);
            llNeedMoreInfo.setVisibility(View.VISIBLE);
            switchButton.setChecked(moreInfo.need_more_info.default_use);
            tvExplain.setText(moreInfo.need_more_info.accord_explain);
            tvSignCount.setText(String.format(Locale.CHINA, "本次是否扣课时(%s课时)", moreInfo.need_more_info.sign_use_count));
        }
    }


    //提交签到到服务器
    private void submitSign() {
        // Both trailing parameters are passed as null here.
        signApi.createSign(lessonId, studentId, null, null).as(ApiCallbacks.future())
                .thenAcceptAsync(this::onSignSubmitted, ApiCallbacks.executor())
                .whenCompleteAsync(ApiCallbacks.completeHandler(), ApiCallbacks.executor());

    }
    //签到成功
    private void onSignSubmitted(SignDetails signDetails) {
        ToastUtils2.show("签到成功！", getActivity());
        refreshCallerPage();
        dismiss();

    }


    //刷新页面
    private void refreshCallerPage() {
        // Only these two host activities are refreshed; under any other host the dialog still
        // dismisses, but without a refresh.
        if (getActivity() instanceof LessonDetailsActivity) {
            ((LessonDetailsActivity) getActivity()).refresh();
        } else if (getActivity() instanceof StudentSignDetailsActivity) {
            ((StudentSignDetailsActivity) getActivity()).onRefresh();
        }

    }




}
