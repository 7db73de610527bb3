/*
 * Collects a new organization's name, address, phone and optional logo, creates it on the server,
 * and returns RESULT_OK to the caller. One click handler sends clicks either to logo picking,
 * which records the chosen file path, or to commit. Commit checks the three fields in order. It
 * then creates the organization directly, or first asks for storage permission, uploads the logo
 * and passes the returned URL on. Both network steps are added as disposables and report failures
 * through RequestUiUtils on the progress root. The activity finishes itself only after a
 * successful create or when the back arrow is pressed.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.app.upload.ImageUploader;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.picture.selector.PictureHelper;
import com.telrera.manban.ui.common.base.BaseBackActivity;

import com.telrera.manban.progress.RequestUiUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AutoDispose")
public class CreateOrgActivity extends BaseBackActivity {

    @BindView(R.id.iv_picker)
    ImageView ivPicker;
    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;
    @BindView(R.id.iv_left)
    AppCompatImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Local file path of the picked logo. It is null when nothing was picked or the last pick came
     * back empty, and commit then skips the upload entirely.
     */
    private String logoPath;
    private RxPermissions rxPermissions;
    /**
     * Requested in commit before a logo upload; only needed on the logo path.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;

    /**
     * The caller gets RESULT_OK only after a successful create. Leaving by the back arrow finishes
     * without setting a result, so Android reports RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreateOrgActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initStatusBar() {
        // The null check keeps this from failing if it runs before ButterKnife has filled the
        // placeholder field.
        if (statusBarPlaceholder != null)
            StatusBarUtils.apply(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initStatusBar and the title text, because the annotated fields
        // are null until then.
        ButterKnife.bind(this);
        initStatusBar();
        tvTitle.setText("创建机构");
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_create_org;
    }

    @OnClick({R.id.iv_picker, R.id.btn_commit, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_picker:
                //选logo
                selLogo();
                break;
            case R.id.btn_commit:
                //创建机构
                commit();
                break;
        }
    }

    /**
     * Checks name, then address, then phone. The first empty one shows its own toast and stops, so
     * only one message appears per click.
     */
    private void commit() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils2.show("请填写机构名称！", this);
            return;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtils2.show("请填写详细地址！", this);
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils2.show("请填写机构电话！", this);
            return;
        }
        if (TextUtils.isEmpty(logoPath)) {
            //没有logo 直接提交结果
            createOrg(null);
        } else {
            //有logo 需要异步操作 提交结果
            //申请存储权限
            rxPermissions.request(permissions).subscribe(granted -> {
                // When the permission is refused nothing further happens: no loading layout, no
                // upload and no message.
                if (granted) {
                    commitWithLogo();
                }
            });


        }
    }


    private void commitWithLogo() {
        // The loading layout is shown over progressRoot only while the activity is still alive.
        if(ViewUtils.isActivityAlive(this))
            io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.ll_title_group);

        ImageUploader imageUploader = new ImageUploader();
        addDisposable(new ImageUploader()
                .upload(logoPath)
                .K5(Schedulers.d())
                .c4(AndroidSchedulers.mainThread())
                .G5(result -> {
                    // An empty URL ends the loading state and stops without creating anything. A
                    // non-empty URL goes on to createOrg.
                    String logoUrl = imageUploader.extractUrl(result);
                    if (TextUtils.isEmpty(logoUrl))
                        RequestUiUtils.stopRefreshing(null,progressRoot);
                    else
                        createOrg(logoUrl);
                }, throwable -> RequestUiUtils.handleRequestError(throwable,null,progressRoot))
        );
    }

    /**
     * 提交结果
     */

    private void createOrg(String logoUrl) {
        // The fields are read here, not passed in, so after an upload they hold whatever text is
        // in the form when the upload finishes.
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();
        // logoUrl is null on the no-logo path from commit, so the organization is created without
        // a logo.
        addDisposable(retrofit.create(OrgApi.class)
                .createOrg(logoUrl, name, phone, address)
                .K5(Schedulers.d())
                .c4(AndroidSchedulers.mainThread())
                .G5(result -> {
                    //存贮机构信息
                    mSession.t(result.org);
                    // RESULT_OK tells the caller of startForResult that a new organization now
                    // exists.
                    setResult(Activity.RESULT_OK);
                    finish();
                }, throwable -> RequestUiUtils.handleRequestError(throwable,null,progressRoot))
        );
    }

    /**
     * Opens the picker with an empty preselection each time, so an earlier pick is never shown as
     * already selected.
     */
    private void selLogo() {
         PictureHelper.openPicker(this, new ArrayList<>(), new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty result clears logoPath, so the next commit sends no logo, even
                        // though the earlier preview image stays on screen.
                        if (CollectionUtils3.isEmpty(result)) {
                            logoPath = null;
                            return;
                        }
                        logoPath = PictureHelper.getPath(result.get(0));

                        // Gives the preview a ring background, then loads the picked file into
                        // ivPicker as a rounded image.
                        ivPicker.setBackgroundResource(R.drawable.shape_bg_ring_e5e5e5_corner_2dp);
                        ImageLoader2.loadRoundedImage(ivPicker, logoPath, 90, 90, 2, -1);
                    }

                    @Override
                    public void onCancel() {
                    }
                }
                , 1
                , 0);
    }


}
