/*
 * Form screen that creates a new organization from a name, a phone number, an address and an
 * optional picked image. submit checks the three text fields. With no image it calls createOrg2 at
 * once; otherwise it asks for storage permission, uploads the first picked image in
 * uploadImageThenCreate, and passes the returned URL to createOrg2. createOrg2 saves the new
 * organization in the session and finishes, setting a result and perhaps opening MainActivity
 * depending on the startBy scene given to start. The picker's result arrives in onActivityResult,
 * which replaces selectedMedia and shows a preview.
 */
package com.telrera.manban.ui.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivolia.media.CommonPickerActivity;
import com.mivolia.media.config.PickerConfig;
import com.mivolia.media.entity.MediaItem;
import com.telrera.androidutils.PermissionHelper;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.app.upload.ImageUploader;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.base.BaseBackActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CreateOrgActivity extends BaseBackActivity {

    /**
     * 登录的时候创建 Org
     */
    public static final String LOGIN_CREATE_ORG = "登录的时候创建 Org (不区分这个机构是否为用户的第一个 Org)";

    /**
     * 我的页面创建一个 Org
     */
    public static final String MY_PAGE_CREATE_ORG = "我的页面创建一个 Org";

    /**
     * 不区分场景的创建一个 Org
     */
    public static final String NO_SCENE_CREATE_ORG = "不区分场景的创建一个 Org";

    @BindView(R.id.iv_picker) ImageView ivPicker;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.et_phone) EditText etPhone;
    @BindView(R.id.et_address) EditText etAddress;
    @BindView(R.id.statusBarPlaceholder) View statusBarPlaceholder;
    @BindView(R.id.iv_left) AppCompatImageView ivLeft;
    @BindView(R.id.tv_title) TextView tvTitle;
    /**
     * Container for the loading and error layouts shown during upload and creation.
     */
    @BindView(R.id.progress_root) ViewGroup progressRoot;

    /**
     * Replaced as a whole by the picker result; only index 0 is uploaded and previewed.
     */
    private ArrayList<MediaItem> selectedMedia = new ArrayList<>();
    /**
     * One of the scene constants, read from the "start by" extra in onCreate and switched on in
     * createOrg2.
     */
    private String startBy;

    /**
     * Created in onCreate, and fed the permission results that onRequestPermissionsResult
     * forwards.
     */
    private PermissionHelper permissionHelper;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /***
     * 开始创建一个新的机构
     */
    public static void start(Activity activity, @NotNull String startBy, int requestCode) {
        // Started for a result so the caller receives RESULT_OK in the login and no-scene cases.
        Intent intent = new Intent(activity, CreateOrgActivity.class);
        intent.putExtra("start by", startBy);
        activity.startActivityForResult(intent, requestCode);
    }

    private void createOrg2(String imgUrl) {
        // The fields are read when the request is made, after submit has checked that none is
        // empty.
        String name = etName.getText().toString();
        String contact_phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();
        addDisposable(retrofit.create(OrgApi.class)
                .createOrg(imgUrl, name, contact_phone, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> {
                    // 保存已经创建好的机构。
                    mSession.saveCurOrg(d.org);

                    // 根据不同场景另行进行处理
                    switch (startBy) {
                        // Login scene: reports success and opens MainActivity before this screen
                        // finishes.
                        case LOGIN_CREATE_ORG:
                            setResult(Activity.RESULT_OK);
                            MainActivity.start(this);
                            break;
                        case NO_SCENE_CREATE_ORG:
                            setResult(Activity.RESULT_OK);
                            break;
                        // MY_PAGE_CREATE_ORG and any other value land here and finish without
                        // setting a result.
                        default:
                            break;
                    }

                    finish();
                }, (e) -> {
                    // On failure the screen stays open and shows the error through progressRoot.
                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                }, () -> {
                    // On completion the loading state shown by uploadImageThenCreate is cleared.
                    RequestUiUtils.stopRefreshing(null, progressRoot);
                }));
    }

    private void submit() {
        // The checks run name, then address, then phone, and stop at the first empty field; a
        // filled name with an empty address shows only the address toast.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils2.showToast("请填写机构名称！", this);
            return;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtils2.showToast("请填写详细地址！", this);
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils2.showToast("请填写机构电话！", this);
            return;
        }

        // 没有选择图片时直接创建，否则先申请权限并上传图片
        if (CollectionUtils3.isEmpty(selectedMedia)) {
            createOrg2(null);
        } else {
            // uploadImageThenCreate is the callback that runs once the permission is granted.
            permissionHelper.requestPermissions(permissions,
                            "不开启读写权限无法上传文件哦~",
                            this::uploadImageThenCreate);
        }
    }

    private void uploadImageThenCreate() {
        if (ViewUtils.isNetworkConnected(this)) {
            // Loading is shown only when online; offline, the failure branch below shows the
            // default error instead.
            ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.ll_title_group);
        }
        addDisposable(new ImageUploader(retrofit, this)
                .upload(selectedMedia.get(0).getPath(), (success, imgUrl, errMsg) -> {
                    if (success) {
                        createOrg2(imgUrl);
                    } else {
                        // Loading is hidden here on failure; on success it stays until createOrg2
                        // ends the request.
                        ProgressLayoutKt.hideLoading(progressRoot);
                        if (ViewUtils.isNetworkConnected(this)) {
                            ToastUtils2.showToast(errMsg, CreateOrgActivity.this);
                        } else {
                            ToastUtils2.showDefaultError(CreateOrgActivity.this);
                        }
                    }
                }));
    }

    private void pickMedia() {
        // An empty list is passed to the picker, so the current selection stays if it is
        // cancelled. onActivityResult replaces it with the picker's result.
        CommonPickerActivity.Companion.start(this, 1, new ArrayList<MediaItem>());
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_create_org;
    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.applyStatusBarStyle(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorF7F7F7, R.color.color2D000000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and result key come from PickerConfig, so they match what
        // CommonPickerActivity returns.
        if (resultCode == Activity.RESULT_OK && requestCode == PickerConfig.Companion.getRequestCode()) {
            selectedMedia = (ArrayList<MediaItem>) data.getSerializableExtra(PickerConfig.Companion.getResultKey());
            ivPicker.setBackgroundResource(R.drawable.shape_bg_ring_e5e5e5_corner_2dp);
            ImageLoader2.loadRoundedImage(ivPicker, selectedMedia.get(0).getPath(), 90, 90, 2, -1);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        initStatusBar();

        tvTitle.setText("创建机构");
        permissionHelper = new PermissionHelper(this);

        // Read after binding; null when the extra is absent.
        startBy = getIntent().getStringExtra("start by");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionHelper run the callback that was passed to requestPermissions.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({
        R.id.iv_picker,
        R.id.btn_commit,
        R.id.iv_left
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_picker:
                pickMedia();
                break;
            case R.id.btn_commit:
                submit();
                break;
            default:
                break;
        }
    }
}
