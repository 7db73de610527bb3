/*
 * Shows one organization's logo, name, phone and address, and lets a lead user edit them or leave
 * the organization. onCreate reads the org id, creates the API and menu dialog, then calls
 * loadOrg, whose result fills currentOrg, the shared state every click handler checks first. Edits
 * go out as SingleEditActivity or picker launches; their results come back through
 * onActivityResult into updateOrg (the logo goes through uploadLogo first), and each successful
 * update calls loadOrg again to refresh the screen. The bottom menu lets the user hand over the
 * lead role or quit; quitOrg clears the session entries for this org and sends the user to
 * organization selection.
 */
package com.telrera.manban.ui.me.activity;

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

import com.mivolia.media.CommonPickerActivity;
import com.mivolia.media.config.PickerConfig;
import com.mivolia.media.entity.MediaItem;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.app.upload.ImageUploader;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.activity.SingleEditActivity;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.view.CommonListItem;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EditOrgActivity extends BaseBackActivity {


    @BindView(R.id.statusBarPlaceholder)
    protected View statusBarPlaceholder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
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

    /**
     * Read from the "org_id" extra in onCreate; it is -1 when the extra is missing.
     */
    private int orgId;
    private OrgApi orgApi;

    /**
     * Handed to the picker empty; uploadLogo replaces it with the list the picker returns and
     * reads only its first item.
     */
    private ArrayList<MediaItem> pickedMedia = new ArrayList<>();

    /**
     * These three codes must stay equal to cases 0, 1 and 2 in onActivityResult. Any other code
     * that returns RESULT_OK and is not 10 falls to the default branch and is treated as a picker
     * result.
     */
    private final int nameRequestCode = 0;
    private final int phoneRequestCode = 1;
    private final int addressRequestCode = 2;

    /**
     * Stays null until the first queryOrg succeeds. Until then, both click handlers show a network
     * error toast and do nothing else.
     */
    private Org currentOrg;

    /**
     * Only uploadLogo creates this dialog, so every other path checks it for null before
     * dismissing it.
     */
    private ProgressDialog progressDialog;
    private BottomMenuDialog menuDialog;
    private ArrayList<String> menuItems = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_org;
    }


    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(Activity activity, int orgId) {
        Intent intent = new Intent(activity, EditOrgActivity.class);
        intent.putExtra("org_id", orgId);
        activity.startActivity(intent);
    }

    /**
     * The server values are set as hints, not as text, on the three list items. The menu list is
     * cleared before it is rebuilt, so reloading after each update does not add duplicate entries.
     */
    private void loadOrg() {
        addDisposable(
                orgApi
                        .queryOrg(orgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(orgResult -> {


                            this.currentOrg = orgResult.org;
                            ImageLoader2.loadWhiteRoundedImage(currentOrg.logo(), 50, ivLogo, 2);
                            cliName.setRightTextHint(orgResult.org.name);
                            cliPhone.setRightTextHint(orgResult.org.tel);
                            cliAddress.setRightTextHint(orgResult.org.address);
                            // A non-lead user also loses the ivIsLead marker, and all three fields
                            // stop accepting edits.
                            if (!currentOrg.isLead()) {    //老师的话不可编辑
                                ivIsLead.setVisibility(View.GONE);
                                cliAddress.disableEdit();
                                cliPhone.disableEdit();
                                cliName.disableEdit();
                            }
                            menuItems.clear();
                            if (currentOrg.isLead()) {  //设置menu菜单
                                menuItems.add("校长权限移交给...");
                                menuItems.add("解散并退出机构");
                                menuDialog.setStringItems(menuItems, "", "解散并退出机构");
                            } else {
                                menuItems.add("退出机构");
                                menuDialog.setStringItems(menuItems, "", "退出机构");
                            }


                        }, e -> {
                            // Both terminal callbacks dismiss the dialog, which ends the spinner
                            // started by a logo upload once the follow-up reload finishes.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            RequestUiUtils.postErrorEvent(e);
                        }, () -> {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                        })
        );
    }

    //选择头像
    private void pickLogo() {
        // Cleared so the picker opens with nothing preselected.
        pickedMedia.clear();
        CommonPickerActivity.Companion.start(this, 1, pickedMedia);
    }

    /**
     * On success, the org and the current-org keys are removed from the session before the
     * selection screen starts. The message passed to it depends on whether the profile still lists
     * any organizations. The screen then closes.
     */
    private void quitOrg() {
        addDisposable(
                orgApi
                        .quitOrg(orgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            mSession.removeOrg(orgId);
                            mSession.remove("current_org_id");
                            mSession.remove("current_org_simulated_flag");
                            ToastUtils2.show("退出成功！", this);
                            CreateOrSelOrgLauncher.start(this, mSession.getProfile().isOrgsEmpty() ? "从我的页面开始选择机构，但是用户尚无组织机构" : "从我的页面开始选择机构，用户已经属于某些机构");

                            finish();
                        }, RequestUiUtils::postErrorEvent)
        );
    }


    /**
     * Does nothing when the placeholder view is not in the layout.
     */
    protected void setStatusBarStyle() {
        if (statusBarPlaceholder != null)
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. Each edit result sends exactly one changed field to
        // updateOrg and leaves the other three null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:  //机构名称修改结果
                    updateOrg(null, data.getStringExtra("result_str"), null, null);
                    break;
                case 1:  //联系电话修改结果
                    updateOrg(null, null, data.getStringExtra("result_str"), null);
                    break;
                case 2:  //机构地址修改结果
                    updateOrg(null, null, null, data.getStringExtra("result_str"));
                    break;
                case 10: //校长权限移交
                    CreateOrSelOrgLauncher.start(this, mSession.getProfile().isOrgsEmpty() ? "从我的页面开始选择机构，但是用户尚无组织机构" : "从我的页面开始选择机构，用户已经属于某些机构");

                    finish();
                    break;
                // Reached for every other request code, including the one CommonPickerActivity
                // returns with.
                default:    //相当于调起图片选择器了
                    uploadLogo(data);
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the status bar and title use them.
        ButterKnife.bind(this);
        setStatusBarStyle();

        tvTitle.setText("机构信息");
        orgId = getIntent().getIntExtra("org_id", -1);
        orgApi = retrofit.create(OrgApi.class);

        // menuDialog must exist before loadOrg runs, because loadOrg's callback calls
        // setStringItems on it.
        menuDialog = new BottomMenuDialog();
        // For a lead, position 0 opens the hand-over screen and any other position quits. For
        // example, position 1 is the second lead item, so it calls quitOrg. A non-lead's menu has
        // a single entry, and any selection quits.
        menuDialog.setOnItemSelectedListener((position, item, tag) -> {
            if (currentOrg == null) {
                ToastUtils2.showNetworkError(this);
                return;
            }
            if (currentOrg.isLead()) {
                switch (position) {
                    case 0:
                        ChangeLeadActivity.startForResult(this);
                        break;
                    default:
                        quitOrg();
                        break;
                }
            } else {
                quitOrg();
            }
        });

        loadOrg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so an upload spinner does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }


    @OnClick({R.id.ll_logo, R.id.cli_name, R.id.cli_phone, R.id.cli_address})
    public void onOrgInfoClicked(View v) {
        if (currentOrg == null) {
            ToastUtils2.showNetworkError(this);
            return;
        }
        // Clicks from a non-lead user are ignored without any message.
        if (currentOrg.isLead()) {
            switch (v.getId()) {
                case R.id.ll_logo:
                    pickLogo();
                    break;
                case R.id.cli_name:   //机构名称
                    SingleEditActivity.start(this, "修改机构名称", currentOrg.name, nameRequestCode);
                    break;
                case R.id.cli_phone:  //联系电话
                    SingleEditActivity.start(this, "修改联系电话", currentOrg.tel, phoneRequestCode);
                    break;
                case R.id.cli_address:  //机构地址
                    SingleEditActivity.start(this, "修改详细地址", currentOrg.address, addressRequestCode);
                    break;
            }
        }

    }


    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        // Only iv_left has a case, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    //修改机构名称，电话，地址
    private void updateOrg(String logo, String name, String tel, String address) {
        addDisposable(
                orgApi
                        .updateOrg(orgId, logo, name, tel, address)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (name != null) {
                                mSession.setOrgName(name);
                            }
                            ToastUtils2.show("修改成功！", this);
                            loadOrg();
                        }, e -> {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            RequestUiUtils.postErrorEvent(e);
                        }, () -> {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                        })
        );

    }

    //上传logo，然后修改头像
    private void uploadLogo(Intent data) {
        // A new dialog is created on every call but shown only when the network is available.
        progressDialog = new ProgressDialog(this);
        if (ViewUtils.isNetworkAvailable(this)) {
            progressDialog.show();
        }


        // The picker's result list replaces pickedMedia, and the first item's path is uploaded.
        this.pickedMedia = (ArrayList<MediaItem>) data.getSerializableExtra(PickerConfig.Companion.getResultKey());
        addDisposable(
                new ImageUploader(retrofit, this)
                        .upload(pickedMedia.get(0).getPath(), (success, originUrl, errorMessage) -> {
                            // On success, the uploaded URL becomes the new logo through updateOrg,
                            // and that call's callbacks dismiss the dialog. On failure, the dialog
                            // is dismissed here, and the toast shows the upload error or a network
                            // error depending on connectivity.
                            if (success) {
                                updateOrg(originUrl, null, null, null);
                            } else {
                                progressDialog.dismiss();
                                if (ViewUtils.isNetworkAvailable(this)) {
                                    ToastUtils2.show(errorMessage, this);
                                } else {
                                    ToastUtils2.showNetworkError(this);
                                }


                            }
                        }));
    }

}
