/*
 * Shows an organization's unified collection QR code and lets staff choose which optional student
 * fields it collects. When the current org has merchant_open set, initOtherView fetches the
 * settings through OrgApi. Every response, whether from that fetch or from a switch change, goes
 * to initUIForUnifiedBean. That method draws the QR code into both the on-screen code view and the
 * cl_image_file panel, and sets the switches from the returned cells. Switch taps send the
 * opposite of the switch's current state to the server, and the switches are then set from the
 * reply. Saving the image runs permission prompts, captures cl_image_file as a bitmap, writes it
 * as a JPEG cache file and copies it on a worker thread.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonSwitchItemSwichBtnNotSwich;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.me.activity.manage_org.bean.Cells;
import com.telrera.manban.ui.me.activity.manage_org.bean.UnifiedBean;
import com.telrera.manban.ui.me.activity.manage_org.bean.UnifiedUpdateSetting;
import com.orhanobut.logger.Logger;
import com.telrera.manban.ui.util.PermissionPageManagement;
import com.telrera.manban.wxapi.WXEntryActivity;

import java.io.File;
import java.util.concurrent.Executors;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose")

public class UnifiedCollectionCodeActivity extends BaseSwipeRefreshFragActivity {
    @BindView(R.id.iv_left)
    AppCompatImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;

    @BindView(R.id.llBottomGroup)
    LinearLayout llBottomGroup;

    @BindView(R.id.tv_btn_contact_customer_service)
    TextView tv_btn_contact_customer_service;


    @BindView(R.id.nsl_unified_collection_code)
    NestedScrollView nsl_unified_collection_code;
    @BindView(R.id.cl_unified_collection_code)
    ConstraintLayout cl_unified_collection_code;

    /**
     * Panel captured as a bitmap when saving. It gets the same logo and QR bitmap as the visible
     * card, so the saved image matches what is shown.
     */
    @BindView(R.id.cl_image_file)
    ConstraintLayout cl_image_file;


    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    //文件分享的
    @BindView(R.id.iv_image_file_logo)
    ImageView iv_image_file_logo;
    @BindView(R.id.iv_image_file_qr_code)
    ImageView iv_image_file_qr_code;


    @BindView(R.id.iv_unified_qr_code)
    ImageView iv_unified_qr_code;
    @BindView(R.id.tv_unified_collection_code_tip)
    TextView tv_unified_collection_code_tip;
    @BindView(R.id.tv_wechat_or_alipay_tip)
    TextView tv_wechat_or_alipay_tip;

    @BindView(R.id.csi_student_name)
    CommonSwitchItemSwichBtnNotSwich csi_student_name;
    @BindView(R.id.csi_switch_buy_desc)
    CommonSwitchItemSwichBtnNotSwich csi_switch_buy_desc;
    @BindView(R.id.csi_switch_mobile)
    CommonSwitchItem csi_switch_mobile;
    @BindView(R.id.csi_switch_address)
    CommonSwitchItem csi_switch_address;

    @BindView(R.id.csi_switch_birthday)
    CommonSwitchItem csi_switch_birthday;

    @BindView(R.id.csi_switch_age)
    CommonSwitchItem csi_switch_age;
    @BindView(R.id.csi_switch_sex)
    CommonSwitchItem csi_switch_sex;
    @BindView(R.id.csi_switch_school)
    CommonSwitchItem csi_switch_school;
    @BindView(R.id.csi_switch_grade)
    CommonSwitchItem csi_switch_grade;

    private OrgApi orgApi;

    /**
     * Set only from a response that carries a URL; while it is null or empty, the open-webview
     * button does nothing.
     */
    private String qr_code_url;//线上地址


    /**
     * Request code matched in onRequestPermissionsResult to tell this storage request apart from
     * others.
     */
    private int REQ_STORAGE = 999;  //文件的读写请求

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UnifiedCollectionCodeActivity.class));
    }

    @Override
    protected void initStatusBar() {
        View statusBarPlaceholder = this.statusBarPlaceholder;
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this,
                    StatusBarStyle.LIGHT,
                    statusBarPlaceholder,
                    R.color.colorffffff,
                    R.color.color2D000000);
        }
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_unified_collection_code;
    }


    @Override
    protected void getDataFromLastContext() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initStatusBar and before anything reads the bound fields.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initStatusBar();
    }


    /**
     * cell picks the setting to change: 3 mobile, 4 address, 5 birthday, 6 age, 7 sex, 8 school, 9
     * grade. Any other value throws IllegalStateException, and initOtherView passes only 3 to 9.
     * The value sent is the negation of the switch's current state; for example, with address
     * checked, cell 4 sends CellsAddress(false). The switches are then set from the server's
     * reply.
     */
    private void updateUnifiedCollectionSetting(int cell) {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        UnifiedUpdateSetting unifiedUpdateSetting;
        switch (cell) {
            case 3:
                unifiedUpdateSetting = new UnifiedUpdateSetting(mSession.getCurrentOrgId(), Cells.CellsStudentMobile(!csi_switch_mobile.isChecked()));
                break;
            case 4:
                unifiedUpdateSetting = new UnifiedUpdateSetting(mSession.getCurrentOrgId(), Cells.CellsAddress(!csi_switch_address.isChecked()));
                break;
            case 5:
                unifiedUpdateSetting = new UnifiedUpdateSetting(mSession.getCurrentOrgId(), Cells.CellsBirthday(!csi_switch_birthday.isChecked()));
                break;
            case 6:
                unifiedUpdateSetting = new UnifiedUpdateSetting(mSession.getCurrentOrgId(), Cells.CellsAge(!csi_switch_age.isChecked()));
                break;
            case 7:
                unifiedUpdateSetting = new UnifiedUpdateSetting(mSession.getCurrentOrgId(), Cells.CellsSex(!csi_switch_sex.isChecked()));
                break;
            case 8:
                unifiedUpdateSetting = new UnifiedUpdateSetting(mSession.getCurrentOrgId(), Cells.CellsSchool(!csi_switch_school.isChecked()));
                break;
            case 9:
                unifiedUpdateSetting = new UnifiedUpdateSetting(mSession.getCurrentOrgId(), Cells.CellsGrade(!csi_switch_grade.isChecked()));
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + cell);
        }

        // The request runs on the io scheduler and results arrive on the main thread, where views
        // may be touched; the subscription is handed to addDisposable.
        addDisposable(orgApi.updateUnifiedSetting(unifiedUpdateSetting)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<UnifiedBean>() {
                    // Completion and failure both go through handleRequestError with progressRoot;
                    // completion passes a null error.
                    @Override
                    public void onComplete() {
                        RequestUiUtils.handleRequestError(null, null, progressRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestUiUtils.handleRequestError(e, null, progressRoot);
                    }

                    @Override
                    public void onNext(UnifiedBean unifiedBean) {
                        initUIForUnifiedBean(unifiedBean);
                    }
                }));

    }

    /**
     * Fetches the current org's settings with the same threading and result handling as
     * updateUnifiedCollectionSetting. orgApi must already exist, and initOtherView creates it
     * before calling this.
     */
    private void getData() {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(orgApi.getUnifiedSetting(mSession.getCurrentOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<UnifiedBean>() {
                    @Override
                    public void onComplete() {
                        RequestUiUtils.handleRequestError(null, null, progressRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestUiUtils.handleRequestError(e, null, progressRoot);
                    }

                    @Override
                    public void onNext(UnifiedBean unifiedBean) {
                        initUIForUnifiedBean(unifiedBean);
                    }
                }));

    }

    private void initUIForUnifiedBean(UnifiedBean unifiedBean) {
        // A response without a URL leaves the earlier URL and QR images in place.
        if (unifiedBean.qr_code_url != null) {
            qr_code_url = unifiedBean.qr_code_url;
            // Logos load only when a current org exists; the QR code is drawn in both branches.
            if (mSession.getCurOrg() != null) {
                String org_logo = mSession.getCurOrg().logo_uri;
                ImageLoader2.loadWhiteRoundedImage(org_logo,
                        30,
                        iv_logo,
                        4);
                ImageLoader2.loadWhiteRoundedImage(org_logo,
                        30,
                        iv_image_file_logo,
                        4);


                // Encodes the URL as a black QR code whose side is 200 dp converted to pixels for
                // this screen, with no logo bitmap inside it. The same bitmap is shared by both
                // image views.
                Bitmap qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(unifiedBean.qr_code_url,
                        DeviceUtils.dpToPx(this,
                                200),
                        Color.parseColor("#000000"), null);
                iv_unified_qr_code.setImageBitmap(qrCodeBitmap);
                iv_image_file_qr_code.setImageBitmap(qrCodeBitmap);

            } else {
                Bitmap qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(unifiedBean.qr_code_url,
                        DeviceUtils.dpToPx(this,
                                200),
                        Color.parseColor("#000000"), null);
                iv_unified_qr_code.setImageBitmap(qrCodeBitmap);
                iv_image_file_qr_code.setImageBitmap(qrCodeBitmap);
            }
        }
        // Boolean.TRUE.equals treats a missing (null) cell as off, so a partial cells object never
        // fails on unboxing.
        if (unifiedBean.unified_collection_code_setting != null && unifiedBean.unified_collection_code_setting.cells != null) {
            Cells cells = unifiedBean.unified_collection_code_setting.cells;
            csi_switch_mobile.setCheck(Boolean.TRUE.equals(cells.student_mobile));
            csi_switch_address.setCheck(Boolean.TRUE.equals(cells.address));
            csi_switch_birthday.setCheck(Boolean.TRUE.equals(cells.birthday));
            csi_switch_age.setCheck(Boolean.TRUE.equals(cells.age));
            csi_switch_sex.setCheck(Boolean.TRUE.equals(cells.sex));
            csi_switch_school.setCheck(Boolean.TRUE.equals(cells.school));
            csi_switch_grade.setCheck(Boolean.TRUE.equals(cells.grade));
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initOtherView() {
        // orgApi must exist before getData runs below and before any switch tap reaches
        // updateUnifiedCollectionSetting.
        orgApi = retrofit.create(OrgApi.class);
        tvTitle.setText("统一收款码");
        Org curOrg = mSession.getCurOrg();
        if (curOrg != null) {
            // merchant_open is a Boolean, and null counts as not open. An open merchant sees the
            // settings and bottom buttons and triggers the fetch; otherwise only the not-open
            // panel shows and nothing is fetched.
            if (curOrg.merchant_open != null && curOrg.merchant_open) {
                cl_unified_collection_code.setVisibility(View.GONE);
                nsl_unified_collection_code.setVisibility(View.VISIBLE);
                llBottomGroup.setVisibility(View.VISIBLE);
                getData();

            } else {
                cl_unified_collection_code.setVisibility(View.VISIBLE);
                nsl_unified_collection_code.setVisibility(View.GONE);
                llBottomGroup.setVisibility(View.GONE);
            }
        } else {
            // finish does not return from this method, so the listeners below are still installed.
            finish();
        }

        //购买描述和学员名字设置为不可点击
        csi_switch_buy_desc.getSwitchButton().setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                ToastUtils3.showToast("购买描述为必选项目,无法修改");
            }
            return true;
        });
        csi_student_name.getSwitchButton().setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                ToastUtils3.showToast("学员姓名为必选项目,无法修改");
            }
            return true;
        });

        // Each optional switch maps to its cell code in updateUnifiedCollectionSetting.
        csi_switch_mobile.disableSwitchBtnClick(() -> updateUnifiedCollectionSetting(3));
        csi_switch_address.disableSwitchBtnClick(() -> updateUnifiedCollectionSetting(4));
        csi_switch_birthday.disableSwitchBtnClick(() -> updateUnifiedCollectionSetting(5));
        csi_switch_age.disableSwitchBtnClick(() -> updateUnifiedCollectionSetting(6));
        csi_switch_sex.disableSwitchBtnClick(() -> updateUnifiedCollectionSetting(7));
        csi_switch_school.disableSwitchBtnClick(() -> updateUnifiedCollectionSetting(8));
        csi_switch_grade.disableSwitchBtnClick(() -> updateUnifiedCollectionSetting(9));

    }


    @Override
    protected void initData() {


    }

    @Override
    public void onRefresh() {

    }

    @OnClick({R.id.iv_left,
            R.id.tv_btn_contact_customer_service,
            R.id.tv_btn_download_img,
            R.id.tv_btn_open_webview,
    })
    public void onViewClicked(View view) {
        // Dispatches on view id; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_btn_download_img:
                saveBitmap();
                break;
            case R.id.tv_btn_contact_customer_service:
                WXEntryActivity.Companion.openCustomerService(null);
                break;
            case R.id.tv_btn_open_webview:
                // Opens the online page only after a response has supplied a URL.
                if (!TextUtils.isEmpty(qr_code_url)) {
                    WebActivity.Companion.start(this, qr_code_url, R.string.empty_title);
                }
                break;

        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a context that is not an activity,
     * which Android requires for such starts.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UnifiedCollectionCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void getDataFromNet() {

    }

    private void requestPermissions() {
        // The answer arrives in onRequestPermissionsResult with the REQ_STORAGE code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE);
    }


    private void saveBitmap() {
        // When PermissionChecker returns true, the system prompt is requested at once. Otherwise a
        // dialog explaining the photo-sharing use comes first; confirm requests the permission and
        // cancel ends the flow.
        if (PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            requestPermissions();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("乐学需要访问您的相册,用于图片分享")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> requestPermissions())
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Continues only for REQ_STORAGE with the permissions granted: the image panel is captured
        // as it currently looks, then passed on to be saved.
        if (requestCode == REQ_STORAGE && me.minetsh.imaging.gallery.utils.IMGPermissionUtils.isPermissionsGranted(this, permissions)) {
            saveBitmap(DeviceUtils.captureView(cl_image_file));
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        RxPermissions rxPermissions = new RxPermissions(this);


        // Asks for read and write storage through RxPermissions, which emits true only when both
        // are granted. That single result chooses between saving and the deny popup.
        rxPermissions
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Throwable {
                        if (granted) {
                            saveBitmapFile(bitmap);
                        } else {
                            PermissionPageManagement.showPermissionDenyPopup(UnifiedCollectionCodeActivity.this,
                                    "file");
                        }
                    }
                });
    }

    /**
     * Writes the bitmap as JPEG into a new cache file on the calling thread. It then hands the
     * file to saveImage on a one-off single-thread executor; shutdown lets that queued task finish
     * while refusing new ones.
     */
    private void saveBitmapFile(Bitmap bitmap) {
        try {

            File newCacheFile = FileUtil.INSTANCE.getNewCacheFile(this,
                    FileUtil.INSTANCE.getImageType());
            FileUtil.INSTANCE.saveBitmapAsJpeg(bitmap,
                    newCacheFile);

            java.util.concurrent.ExecutorService service = Executors.newSingleThreadExecutor();
            service.execute(() -> {
                        FileUtil.INSTANCE.saveImage(newCacheFile, newCacheFile.getName());
                    });
            service.shutdown();

        } catch (Throwable throwable) {
            Logger.e(throwable, "图片本地化失败");
        }
    }

}
