/*
 * Shows an existing organization fetched by id, and lets a user whose org reports isLead change
 * its logo, name, phone or address. onCreate reads the id and starts getDataFromNet, which fills
 * org and the list items; until org is set, clicks only show an error. Text fields are edited in
 * SingleEditActivity and come back through onActivityResult. The logo is picked, uploaded and
 * handed over through onEditResult. Each path ends in updateOrgInfo, which sends only the changed
 * value and then reloads the org. One shared ProgressDialog field is dismissed by the request
 * handlers and in onDestroy.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.app.net.FileDownloader;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.picture.selector.PictureHelper;
import com.telrera.manban.ui.common.activity.SingleEditActivity;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.view.CommonListItem;

import com.telrera.manban.progress.RequestUiUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EditOrgActivity extends BaseBackActivity {

    //缓存logo 的图片列表
    private List<LocalMedia> localMediaList = new ArrayList<>();
    /**
     * Request codes that tell onActivityResult which field SingleEditActivity edited, so they must
     * stay distinct.
     */
    private final int REQUEST_ORG_NAME = 0;
    private final int REQUEST_ORG_TEL = 1;
    private final int REQUEST_ORG_ADRESS = 2;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.cli_name)
    CommonListItem cliName;
    @BindView(R.id.cli_phone)
    CommonListItem cliPhone;
    @BindView(R.id.cli_address)
    CommonListItem cliAddress;
    @BindView(R.id.iv_isLead)
    ImageView ivIsLead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.statusBarPlaceholder)
    protected View statusBarPlaceholder;

    /**
     * Organization id taken from the intent, or -1 when the extra is absent. Used for the query
     * and for every update.
     */
    private int orgId;
    private OrgApi orgApi;
    /**
     * A new dialog is created on each logo pick. It is null until the first pick, which is why
     * every handler checks it before dismissing.
     */
    private ProgressDialog dialog;
    /**
     * Null until the first query succeeds; while it is null, onOrgInfoClicked refuses every
     * action.
     */
    private Org org;

    /**
     * Both launchers pass the id under "org_id", the key onCreate reads back.
     */
    public static void start(Activity activity, int orgId) {
        Intent intent = new Intent(activity, EditOrgActivity.class);
        intent.putExtra("org_id", orgId);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int orgId, int requestCode) {
        Intent intent = new Intent(activity, EditOrgActivity.class);
        intent.putExtra("org_id", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null)
            StatusBarUtils.apply(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initStatusBar();
        tvTitle.setText("机构信息");
        orgId = getIntent().getIntExtra("org_id", -1);
        orgApi = retrofit.create(OrgApi.class);
        // orgApi must exist before this call, because getDataFromNet uses it.
        getDataFromNet();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_org;
    }


    /**
     * Also called after every successful update, so the list items are refilled from the server
     * instead of from the value the user entered.
     */
    private void getDataFromNet() {
        addDisposable(orgApi
                .queryOrg(orgId)
                .K5(Schedulers.d())
                .c4(AndroidSchedulers.mainThread())
                .H5(result -> {
                    org = result.org;
                    ImageLoader2.loadImageSized(org.logo(), 50, ivLogo, 2);
                    // Current values are set as hints on the list items, not as their text.
                    cliName.setRightTextHint(org.name);
                    cliPhone.setRightTextHint(org.tel);
                    cliAddress.setRightTextHint(org.address);
                    List<String> roles = org.roles;

                    // When roles is null, empty or lacks the Lead key, the lead badge is hidden
                    // and the arrows are removed. Clicks are gated separately by org.isLead().
                    if (roles == null || roles.isEmpty() || !org.roles.contains(Org.UserIdentity.Lead.key)) {
                        //自己不是 老板
                        ivIsLead.setVisibility(View.GONE);
                        cliAddress.setNoArrow();
                        cliPhone.setNoArrow();
                        cliName.setNoArrow();
                    }

                }, throwable -> {
                    // The handler that receives a throwable dismisses any dialog and posts the
                    // error as an event. The third handler dismisses the dialog when the request
                    // ends normally.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    RequestUiUtils.postErrorEvent(throwable);
                }, () -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }));
    }

    private void onResultMethod(List<LocalMedia> result) {
        // Replaces any earlier dialog in the field and shows it only while the activity is alive.
        dialog = new ProgressDialog(EditOrgActivity.this);
        if(ViewUtils.isActivityAlive(this))
            dialog.show();
        if (CollectionUtils3.isEmpty(result)) {
            return;
        }
        // Replaces the cached list with the new pick, so it becomes the picker's preselection next
        // time. Only the first item is uploaded.
        localMediaList.clear();
        localMediaList.addAll(result);
        String logoPath = PictureHelper.getPath(localMediaList.get(0));

        // The upload is registered through addDisposable like the API calls, with an
        // UploadCallback that holds this activity.
        addDisposable(new FileDownloader(retrofit, this).upload(logoPath, new UploadCallback(this)));
    }


    private void selLogo() {
        PictureHelper.openPicker(this, localMediaList, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        onResultMethod(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                }
                , 1
                , 0);
    }

    /**
     * While org is still null, a click shows a network-error toast. After that only a lead can
     * act; for anyone else a click does nothing.
     */
    @OnClick({R.id.cli_name, R.id.cli_phone, R.id.cli_address, R.id.ll_logo})
    public void onOrgInfoClicked(View view) {
        if (org == null) {
            //没加载成功啥都不能弄啊
            ToastUtils2.showNetworkError(this);
            return;
        }

        //是所有者
        if (org.isLead()) {
            switch (view.getId()) {
                case R.id.ll_logo:
                    //选logo
                    selLogo();
                    break;
                case R.id.cli_name:
                    // Each editor opens with the current value and the request code that
                    // onActivityResult later matches.
                    SingleEditActivity.startForResult(this, "修改机构名称", org.name, REQUEST_ORG_NAME);
                    break;
                case R.id.cli_phone:
                    SingleEditActivity.startForResult(this, "修改联系电话", org.tel, REQUEST_ORG_TEL);
                    break;
                case R.id.cli_address:
                    SingleEditActivity.startForResult(this, "修改详细地址", org.address, REQUEST_ORG_ADRESS);
                    break;
            }
        }
    }

    /**
     * A null argument means that field is left out of the update, and each caller in this class
     * passes one value and three nulls. For example, a new phone from the editor becomes
     * updateOrgInfo(null, null, tel, null).
     */
    private void updateOrgInfo(String logoPath, String name, String tel, String address) {
        addDisposable(orgApi.updateOrg(orgId, logoPath, name, tel, address)
                .K5(Schedulers.d())
                .c4(AndroidSchedulers.mainThread())
                .H5(result -> {
                    // Only a name change is passed on to the session; the other fields are not.
                    if (name != null) {
                        //修改了 机构名称
                        mSession.x(name);
                    }

                    ToastUtils2.show("修改成功！", this);
                    // Reloads the org so the hints show the saved values.
                    getDataFromNet();
                }, throwable -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    RequestUiUtils.postErrorEvent(throwable);
                }, () -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }));
    }

    /**
     * When clearPwd is true, pwd is sent as the logo argument of updateOrgInfo. Otherwise the
     * dialog is dismissed and result is shown as a toast, or a network-error toast if the activity
     * is gone. This branch needs dialog to be set, which onResultMethod does before any upload
     * starts.
     */
    public void onEditResult(boolean clearPwd, String pwd, String result) {
        if (clearPwd) {
            updateOrgInfo(pwd, null, null, null);
        } else {
            dialog.dismiss();
            if(ViewUtils.isActivityAlive(this))
                ToastUtils2.show(result, this);
            else
                ToastUtils2.showNetworkError(this);
        }
    }


    @Override
    public void finish() {
        // Every finish reports RESULT_OK with the result_key extra, so the caller cannot tell from
        // the result whether anything changed.
        Intent intent = new Intent();
        intent.putExtra("result_key","result_key");
        setResult(Activity.RESULT_OK,intent);
        super.finish();
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so with RESULT_OK the editor must return an intent
        // carrying "result_str".
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ORG_NAME:
                    updateOrgInfo(null, data.getStringExtra("result_str"), null, null);
                    break;
                case REQUEST_ORG_TEL:
                    updateOrgInfo(null, null, data.getStringExtra("result_str"), null);
                    break;
                case REQUEST_ORG_ADRESS:
                    updateOrgInfo(null, null, null, data.getStringExtra("result_str"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached after the activity is
        // destroyed.
        if (dialog != null)
            dialog.dismiss();
    }

}
