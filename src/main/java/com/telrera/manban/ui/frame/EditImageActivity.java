/*
 * Edits one image inside a decorative frame template and returns a rendered copy to the caller.
 * The start methods pass a file path. onCreate injects dependencies, binds views, decodes that
 * file into mainBitmap and loads the template list into the main menu page of a four-page bottom
 * pager. Picking a template fetches its detail, and initComponents colors the canvas and sizes the
 * canvas, photo, nine-patch frame and text overlays from the template's pixel values scaled to the
 * screen width. Filters render through a hidden GPUImageView whose capture replaces what mainImage
 * shows, while saving snapshots the canvas view, writes it on an IO thread and finishes with the
 * saved path.
 */
package com.telrera.manban.ui.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrera.manban.R;
import com.telrera.manban.api.FrameApi;
import com.telrera.manban.app.MSession;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtil;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.ninepatch.NinePatchBuilder;
import com.telrera.manban.ui.frame.base.BaseActivity;
import com.telrera.manban.ui.frame.fragment.AdjustmentsFragment;
import com.telrera.manban.ui.frame.fragment.CropFragment;
import com.telrera.manban.ui.frame.fragment.MainMenuFragment;
import com.telrera.manban.ui.frame.fragment.RotateFragment;
import com.telrera.manban.ui.frame.model.CanvasText;
import com.telrera.manban.ui.frame.model.FrameRawInset;
import com.telrera.manban.ui.frame.model.FrameTemplate;
import com.telrera.manban.ui.frame.model.FrameTemplateDetail;
import com.telrera.manban.ui.frame.model.TemplateAdjustments;
import com.telrera.manban.ui.frame.view.CropRotateImageView;
import com.telrera.manban.ui.frame.view.CustomViewPager;
import com.telrera.manban.ui.frame.view.StrokeTextView;
import com.telrera.manban.ui.frame.view.imagezoom.ImageViewTouch;
import com.telrera.manban.ui.frame.view.imagezoom.ImageViewTouchBase;
import com.telrera.manban.ui.util.MvpSpUtils;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Retrofit;

/**
 * Most views, the tool fragments and the fields mode, mOpTimes and rotateAngle are public, so the
 * pages held by the bottom pager can read and change this activity's state directly.
 */
@SuppressLint("AutoDispose")
public class EditImageActivity extends BaseActivity {
    @Inject
    protected Retrofit retrofit;
    /**
     * Intent extra key under which both start methods pass the source image path and getData reads
     * it back.
     */
    private static final String EDIT_BITMAP_FILE_PATH = "bitmap_file_path";
    @Inject
    protected MSession mSession;
    @BindView(R.id.main_image)
    public ImageViewTouch mainImage;
    @BindView(R.id.bottom_gallery)
    public CustomViewPager bottomGallery;
    @BindView(R.id.tvSaveBtn)
    public TextView tvSaveBtn;

    @BindView(R.id.clCounterfeitGroup)
    ConstraintLayout clCounterfeitGroup;
    @BindView(R.id.clPicFrameGroup)
    ConstraintLayout clPicFrameGroup;
    @BindView(R.id.clWorkspace)
    ConstraintLayout clWorkspace;
    @BindView(R.id.clCanvasGroup)
    ConstraintLayout clCanvasGroup;

    @BindView(R.id.clMainImageGroup)
    public ConstraintLayout clMainImageGroup;
    @BindView(R.id.gpuImage)
    GPUImageView gpuImage;
    /**
     * Built in onCreate from the injected Retrofit; both the template list and the template detail
     * requests go through it.
     */
    private FrameApi frameApi;

    /**
     * 当前模式
     **/
    public int mode = MODE_NONE;
    /**
     * The mode values double as page indexes in BottomGalleryAdapter, so each constant is the
     * position of its tool page in bottomGallery.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_CROP = 1;  // 裁剪
    public static final int MODE_ROTATE = 2; // 旋转
    public static final int MODE_ADJUSTMENTS = 3;   //调整

    /**
     * 底部画廊
     **/
    private BottomGalleryAdapter mBottomGalleryAdapter; // 底部画廊适配器
    private MainMenuFragment mMainMenuFragment;           // 主菜单 Fragment
    public CropFragment mCropFragment;                  // 裁剪 Fragment
    public RotateFragment mRotateFragment;
    public AdjustmentsFragment mAdjustmentsFragment;
    /**
     * Within this class it is raised only by addFiltersToGpuImage; canAutoExit lets back leave
     * without asking only while it is 0 or isBeenSaved is true.
     */
    public int mOpTimes = 0;     // 总操作次数
    protected boolean isBeenSaved = false;
    private EditImageActivity mContext;

    @BindView(R.id.crop_panel)
    public CropRotateImageView mCropPanel;
    @BindView(R.id.rotate_panel)
    public CropRotateImageView mRotatePanel;
    public int rotateAngle = 0;
    @BindView(R.id.titleGroup)
    public FrameLayout titleGroup;
    public String bitmapFilePath; // 图片路径

    /**
     * 主图
     **/
    private Bitmap firstBitmap;
    /**
     * mainBitmap is the working image that layout, palette and filters read; lastBitmap keeps the
     * bitmap it replaced, and firstBitmap keeps the one decoded from the start path.
     */
    private Bitmap mainBitmap;
    private Bitmap lastBitmap;
    /**
     * Source handed to gpuImage; the filter methods set it to mainBitmap right before rendering,
     * so filters never stack on an earlier filtered result.
     */
    private Bitmap willAddFilterBitmap;


    /**
     * Created lazily by addDisposable and disposed in onDestroy.
     */
    private CompositeDisposable compositeDisposable = null;

    /**
     * Template currently applied; set by initComponents and reused by the filters, the canvas
     * color and the relayout in onActivityResult. It stays null until a detail load succeeds.
     */
    public FrameTemplateDetail frameTemplateDetail;
    @BindView(R.id.progressRoot)
    public ViewGroup progressRoot;
    @BindView(R.id.statusBarPlaceholder)
    public View statusBarPlaceholder;
    @BindView(R.id.backBtn)
    public AppCompatImageView backBtn;

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, and
     * used to delay showing a new bitmap.
     */
    Handler handler = new Handler(Looper.myLooper());

    /**
     * Launches the editor for a result; an empty or null path shows a toast and starts nothing.
     * After a save the result intent carries the saved file path under
     * photo_editor_bitmap_file_path.
     */
    public static void start(Activity activity, String filePath, int requestCode) {
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(activity, "图片不能为null", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(EDIT_BITMAP_FILE_PATH, filePath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the activity variant, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, String filePath, int requestCode) {
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(fragment.getActivity(), "图片不能为null", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), EditImageActivity.class);
        intent.putExtra(EDIT_BITMAP_FILE_PATH, filePath);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before retrofit is used below, because frameApi
        // is built from the injected field.
        AppComponentProvider.getAppComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkMode(this);
        setContentView(R.layout.activity_image_edit);
        // Binding must come before initView and the other setup calls, which all use the bound
        // views.
        ButterKnife.bind(this);

        frameApi = retrofit.create(FrameApi.class);

        initStatusBar();
        initView();
        // getData runs last because changeMainBitmap needs mainImage and getDataFromNet hands its
        // results to the menu fragment created in initView.
        getData();

    }

    private void initStatusBar() {
        // The placeholder is only set up when the layout binds it.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.DARK, statusBarPlaceholder, R.color.color000000, R.color.color000000);
        }
    }

    private void initView() {

        mContext = this;
        backBtn.setOnClickListener(view -> onBackPressed());
        tvSaveBtn.setOnClickListener(new SaveBtnClick());
        mMainMenuFragment = MainMenuFragment.newInstance();
        mBottomGalleryAdapter = new BottomGalleryAdapter(super.getSupportFragmentManager());
        mCropFragment = CropFragment.newInstance();
        mRotateFragment = RotateFragment.newInstance();
        mAdjustmentsFragment = AdjustmentsFragment.newInstance();
        // Set only after all four page fragments exist, since getItem returns these fields rather
        // than creating new ones.
        bottomGallery.setAdapter(mBottomGalleryAdapter);
        // Pinch zoom stays off for the main photo.
        mainImage.setScaleEnabled(false);
    }

    private void getData() {
        bitmapFilePath = getIntent().getStringExtra(EDIT_BITMAP_FILE_PATH);

        // Without a path nothing is decoded and the template list is never requested.
        if (TextUtils.isEmpty(bitmapFilePath)) {
            ToastUtils3.showToast("图片为空");
            return;
        }

        // Decoded at full size on the main thread. A file that cannot be decoded yields null,
        // which changeMainBitmap ignores, and the template list is still requested.
        firstBitmap = BitmapFactory.decodeFile(bitmapFilePath);
        changeMainBitmap(firstBitmap);

        getDataFromNet();
    }

    /**
     * 获取模板列表数据
     */
    public void getDataFromNet() {
        // A loading layout covers progressRoot until the request ends; the id of its refresh
        // button is passed along.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.btnRefresh);
        // Fetched on the IO scheduler and delivered on the main thread. The subscription is kept
        // so onDestroy can dispose it.
        addDisposable(frameApi.getImageBeautifyFrameTemplates()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // An empty or null list leaves the menu unchanged.
                            if (!CollectionUtils.isEmpty(result.frames)) {
                                //成功 更新好数据
                                mMainMenuFragment.addDataToList(result.frames);
                            }
                        },
                        throwable -> {
                            // Errors and completion both go to RequestUiUtils with progressRoot,
                            // which owns the loading layout shown above.
                            RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                        },
                        () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }

    /**
     * 获取某一个模板的详细数据
     */
    public void getFrameTemplateDetail(FrameTemplate frameTemplate) {

        // A null template is ignored without showing the loading layout.
        if (frameTemplate == null) {
            return;
        }

        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.btnRefresh);

        // The detail is requested by template id; on success the response's frame_template
        // rebuilds the canvas through initComponents.
        addDisposable(frameApi.getImageBeautifyFrameTemplateDetail(frameTemplate.id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            //成功 更新好数据
                            initComponents(result.frame_template);
                        },
                        throwable -> {
                            RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                        },
                        () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }

    /**
     * 初始化控件的方法
     */
    public void initComponents(FrameTemplateDetail frameTemplateDetail) {
        // A null detail leaves the current canvas and the stored template unchanged.
        if (frameTemplateDetail == null) {
            return;
        }
        this.frameTemplateDetail = frameTemplateDetail;
        // 设置画布颜色
        if (!TextUtils.isEmpty(frameTemplateDetail.canvas_bg)) {
            // An empty canvas_bg or the value auto takes the dominant color of mainBitmap, falling
            // back to white. Any other value must be a color string that Color.parseColor accepts,
            // or it throws.
            if ("auto".equals(frameTemplateDetail.canvas_bg)) {
                addBitmapThemeColorToCanvas(mainBitmap);
            } else {
                // The dominant color is still computed and kept in autoColor, even though the
                // canvas uses the parsed color and isAutoColor is set false.
                int colorPrimary = androidx.palette.graphics.Palette.from(mainBitmap).generate().getDominantColor(Color.WHITE);
                if (this.frameTemplateDetail != null) {
                    this.frameTemplateDetail.autoColor = colorPrimary;
                    this.frameTemplateDetail.canvasBgColor = Color.parseColor(frameTemplateDetail.canvas_bg);
                    this.frameTemplateDetail.isAutoColor = false;
                    this.updateCanvasBackgroundColor();
                }
            }
        } else {
            addBitmapThemeColorToCanvas(mainBitmap);
        }

        // 添加拉伸图片
        addNinePatchFrameToLayoutAndRefreshCanvasPaddingAndWidthAndHeight(frameTemplateDetail);
    }

    /**
     * 添加拉伸图片
     */
    private void addNinePatchFrameToLayoutAndRefreshCanvasPaddingAndWidthAndHeight(FrameTemplateDetail frameTemplateDetail) {
        // Old text overlays and the old frame background are cleared first, so applying a template
        // again does not stack them.
        clCounterfeitGroup.removeAllViews();
        clPicFrameGroup.setBackground(null);

        float screenWidth = DeviceUtils.getScreenWidth(this);
        // The available height is the workspace minus the pager; before layout has run both
        // heights can be 0.
        float screenHeight = clWorkspace.getHeight() - bottomGallery.getHeight();

        // The ratios map template pixels to screen pixels. Example: canvas_w 1080 on a 360 px wide
        // screen gives 3, so every template size below is divided by 3.
        float horizontalCompressionRatio = frameTemplateDetail.canvas_w / screenWidth;
        float verticalCompressionRatio = frameTemplateDetail.canvas_h / screenHeight;

        // A zero ratio means canvas_w or canvas_h is 0. The vertical ratio serves only this check;
        // all later sizes are divided by the horizontal ratio.
        if (horizontalCompressionRatio == 0 || verticalCompressionRatio == 0) {
            ToastUtils3.showToast("参数无效：canvas_w or canvas_h == 0");
            return;
        }

        ViewGroup.MarginLayoutParams clCanvasGroupParams = (ViewGroup.MarginLayoutParams) clCanvasGroup.getLayoutParams();
        // The width works out to the screen width and the height keeps the canvas aspect ratio:
        // with canvas_w 1080, canvas_h 1440 and a 360 px screen, the group is 360 by 480.
        clCanvasGroupParams.width = (int) ((this.frameTemplateDetail.canvas_w) / horizontalCompressionRatio);
        clCanvasGroupParams.height = (int) (((this.frameTemplateDetail.canvas_w) / horizontalCompressionRatio) * (this.frameTemplateDetail.canvas_h) / (this.frameTemplateDetail.canvas_w));
        clCanvasGroup.setLayoutParams(clCanvasGroupParams);

        FrameRawInset rawInset = this.frameTemplateDetail.resize_inset;
        FrameRawInset realSize = this.frameTemplateDetail.raw_frame_size;
        FrameRawInset innerInset = this.frameTemplateDetail.inner_inset;

        ViewGroup.MarginLayoutParams clMainImageGroupParams = (ViewGroup.MarginLayoutParams) this.clMainImageGroup.getLayoutParams();
        ViewGroup.MarginLayoutParams clCounterfeitGroupParams = (ViewGroup.MarginLayoutParams) this.clCounterfeitGroup.getLayoutParams();
        ViewGroup.MarginLayoutParams clPicFrameGroupParams = (ViewGroup.MarginLayoutParams) this.clPicFrameGroup.getLayoutParams();
        ViewGroup.MarginLayoutParams mainImageParams = (ViewGroup.MarginLayoutParams) this.mainImage.getLayoutParams();

        // The photo area is the canvas minus the outer padding and the inner frame inset, in
        // template pixels, divided by the horizontal ratio; the height uses that same ratio.
        int mainImageWidth = (int) ((frameTemplateDetail.canvas_w - frameTemplateDetail.canvas_left_padding - frameTemplateDetail.canvas_right_padding - innerInset.left - innerInset.right) / horizontalCompressionRatio);
        int mainImageHeight = (int) ((frameTemplateDetail.canvas_h - frameTemplateDetail.canvas_top_padding - frameTemplateDetail.canvas_bottom_padding - innerInset.top - innerInset.bottom) / horizontalCompressionRatio);

        int bitmapWidth = mainBitmap.getWidth();
        int bitmapHeight = mainBitmap.getHeight();

        // A landscape photo fills the area width and takes its height from its aspect ratio, with
        // a left margin of padding plus inset and vertical centering. Square or portrait photos
        // fill the height and center horizontally. Example: area width 300 and a 4000 by 3000
        // bitmap give 300 by 225 in integer math.
        if (bitmapWidth > bitmapHeight) {
            mainImageParams.width = mainImageWidth;
            mainImageParams.height = mainImageWidth * bitmapHeight / bitmapWidth;
            clMainImageGroupParams.width = mainImageWidth;
            clMainImageGroupParams.height = mainImageWidth * bitmapHeight / bitmapWidth;
            clMainImageGroupParams.setMargins((int) ((this.frameTemplateDetail.canvas_left_padding + innerInset.left) / horizontalCompressionRatio), (clCanvasGroupParams.height - mainImageParams.height) / 2, 0, 0);
        } else {
            mainImageParams.width = mainImageHeight * bitmapWidth / bitmapHeight;
            mainImageParams.height = mainImageHeight;
            clMainImageGroupParams.width = mainImageHeight * bitmapWidth / bitmapHeight;
            clMainImageGroupParams.height = mainImageHeight;
            clMainImageGroupParams.setMargins((clCanvasGroupParams.width - mainImageParams.width) / 2, (int) ((this.frameTemplateDetail.canvas_top_padding + innerInset.top) / horizontalCompressionRatio), 0, 0);
        }

        mainImage.setLayoutParams(mainImageParams);
        //设置圆角边框
        mainImage.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), EditImageActivity.this.frameTemplateDetail.image_corner);
            }
        });
        // Clipping to the outline is what makes the rounded corners show.
        mainImage.setClipToOutline(true);
        clMainImageGroup.setLayoutParams(clMainImageGroupParams);

        // The text overlay group covers exactly the photo area, so text margins are measured from
        // the photo's edges.
        clCounterfeitGroupParams.width = clMainImageGroupParams.width;
        clCounterfeitGroupParams.height = clMainImageGroupParams.height;
        clCounterfeitGroup.setLayoutParams(clCounterfeitGroupParams);

        // Inner insets scaled to screen pixels; the frame group grows around the photo by these
        // amounts on each side.
        int insetLeft = (int) (innerInset.left / horizontalCompressionRatio);
        int insetRight = (int) (innerInset.right / horizontalCompressionRatio);
        int insetTop = (int) (innerInset.top / horizontalCompressionRatio);
        int insetBottom = (int) (innerInset.bottom / horizontalCompressionRatio);

        clPicFrameGroupParams.width = mainImageParams.width + insetLeft + insetRight;
        clPicFrameGroupParams.height = mainImageParams.height + insetTop + insetBottom;

        // raw_frame holds the frame image as base64. It is scaled by the horizontal ratio on both
        // axes, so its proportions are kept.
        Bitmap decodeBase64Bitmap = ImageLoader2.decodeBase64Bitmap(frameTemplateDetail.raw_frame);
        Bitmap bitmap = sizeBitmap(decodeBase64Bitmap, decodeBase64Bitmap.getWidth() / horizontalCompressionRatio, decodeBase64Bitmap.getHeight() / horizontalCompressionRatio);
        NinePatchBuilder builder = new NinePatchBuilder(getResources(), bitmap);

        // Stretch bounds are fractions of the raw frame size. Example: width 200 with left and
        // right insets of 40 gives a horizontal stretch range from 0.2 to 0.8. The vertical bounds
        // work the same way with height.
        float leftPercent = (float) rawInset.left / realSize.width;
        float rightPercent = 1.0f - rawInset.right / (float) realSize.width;
        float topPercent = (float) rawInset.top / realSize.height;
        float bottomPercent = 1.0f - rawInset.bottom / (float) realSize.height;
        builder.addXPercentBounds(leftPercent, rightPercent);
        builder.addYPercentBounds(topPercent, bottomPercent);

        clPicFrameGroup.setBackground(builder.toDrawable());

        // Negative left and top margins push the frame outward by the inset, and the matching
        // padding places its content area over the photo.
        clPicFrameGroupParams.setMargins(-insetLeft, -insetTop, 0, 0);

        clPicFrameGroup.setLayoutParams(clPicFrameGroupParams);
        clPicFrameGroup.setPadding(insetLeft, insetTop, insetRight, insetBottom);

        // 如果图层有文字添加文字
        if (!CollectionUtils.isEmpty(frameTemplateDetail.texts)) {
            // Text sizes and offsets are scaled by the same horizontal ratio as the frame.
            initCanvasTexts(frameTemplateDetail, horizontalCompressionRatio);
        }
    }

    /**
     * Scales bmp to the given size through a matrix, without bilinear filtering; null input
     * returns null. Example: a 300 by 600 frame with ratio 3 becomes 100 by 200.
     */
    public static Bitmap sizeBitmap(Bitmap bmp, float newWidth, float newHeight) {
        if (bmp == null) {
            return null;
        } else {
            int oldWidth = bmp.getWidth();
            int oldHeight = bmp.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(newWidth / (float) oldWidth, newHeight / (float) oldHeight);
            return Bitmap.createBitmap(bmp, 0, 0, oldWidth, oldHeight, matrix, false);
        }
    }


    /**
     * 生成并添加文字标签
     */
    private void initCanvasTexts(FrameTemplateDetail frameTemplateDetail, float horizontalCompressionRatio) {
        ArrayList<CanvasText> texts = frameTemplateDetail.texts;
        // Nothing is added when the template has no texts.
        if (CollectionUtils.isEmpty(texts)) {
            return;
        }

        for (int i = 0; i < texts.size(); i++) {
            CanvasText canvasText = texts.get(i);
            // A null entry returns from the method, so no text after it is added.
            if (canvasText == null) {
                return;
            }
            StrokeTextView strokeTextView = new StrokeTextView(this);
            strokeTextView.setText(canvasText.text);
            clCounterfeitGroup.addView(strokeTextView);

            // The id must be set before the clone below, because ConstraintSet.clone rejects
            // children that have no id.
            strokeTextView.setId(View.generateViewId());
            if (canvasText.size != null) {
                // size is in template pixels and is set as raw px after scaling; a null size keeps
                // the view's default.
                strokeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, canvasText.size / horizontalCompressionRatio);
            }
            if (!TextUtils.isEmpty(canvasText.text_color)) {
                strokeTextView.setTextColor(Color.parseColor(canvasText.text_color));
            }
            // A border width of 0 leaves the stroke unset.
            if (canvasText.border_width != 0) {
                strokeTextView.setStrokeWidth((int) (canvasText.border_width / horizontalCompressionRatio));
            }
            if (!TextUtils.isEmpty(canvasText.border_color)) {
                strokeTextView.setStrokeColor(Color.parseColor(canvasText.border_color));
            }
            // 约束到父布局: 6 = start, 7 = end, 4 = bottom, 3 = top
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(clCounterfeitGroup);
            constraintSet.connect(strokeTextView.getId(), 6, 0, 6);
            constraintSet.connect(strokeTextView.getId(), 7, 0, 7);
            // Only one vertical side is attached, chosen by which of top or bottom the text
            // defines. When both or neither are set, no vertical constraint and no margin are
            // applied.
            if (canvasText.bottom != null && canvasText.top == null) {
                constraintSet.connect(strokeTextView.getId(), 4, 0, 4);
            } else if (canvasText.bottom == null && canvasText.top != null) {
                constraintSet.connect(strokeTextView.getId(), 3, 0, 3);
            }
            constraintSet.applyTo(clCounterfeitGroup);

            ViewGroup.MarginLayoutParams strokeTextViewLayoutParams = (ViewGroup.MarginLayoutParams) strokeTextView.getLayoutParams();
            if (canvasText.bottom != null && canvasText.top == null) {
                // The bottom margin is minus bottom, minus size, minus 25, all divided by the
                // ratio. Example: bottom 30, size 40 and ratio 3 give -95 / 3, so -31 px.
                strokeTextViewLayoutParams.setMargins((int) (canvasText.center_x / horizontalCompressionRatio), 0, 0,
                        (int) ((-canvasText.bottom - (canvasText.size != null ? canvasText.size : 0) - 25) / horizontalCompressionRatio));
            } else if (canvasText.bottom == null && canvasText.top != null) {
                // Here 25 is subtracted after dividing. Example: top 30, size 40 and ratio 3 give
                // -70 / 3 - 25, so -48 px.
                strokeTextViewLayoutParams.setMargins((int) (canvasText.center_x / horizontalCompressionRatio),
                        (int) ((-canvasText.top - (canvasText.size != null ? canvasText.size : 0)) / horizontalCompressionRatio - 25),
                        0, 0);
            }

            strokeTextView.setLayoutParams(strokeTextViewLayoutParams);
        }
    }

    // 添加滤镜
    public void addFiltersToGpuImage() {
        // Starts from mainBitmap on each call, so a new call replaces the earlier filtered look.
        // The operation count rises even when no filter ends up in the group.
        willAddFilterBitmap = mainBitmap;
        mOpTimes++;
        GPUImageFilterGroup gpuGroupImageFilter = new GPUImageFilterGroup();
        ArrayList<GPUImageLookupFilter> list = getGpuImageLookUpFilter(frameTemplateDetail.luts);
        // Lookup filters are added only when filterSwitch is on and at least one lut name
        // resolves; otherwise filterSwitch is left false.
        if (frameTemplateDetail.filterSwitch && !CollectionUtils.isEmpty(list)) {
            for (GPUImageLookupFilter gpuImageLookupTableTwoImageFilter : list) {
                gpuGroupImageFilter.addFilter(gpuImageLookupTableTwoImageFilter);
            }
        } else {
            frameTemplateDetail.filterSwitch = false;
        }

        // 调整滤镜
        TemplateAdjustments adjustments = frameTemplateDetail.adjustments;
        // Adjustments are appended after the lookup tables in a fixed order: brightness, exposure,
        // contrast, saturation, gamma, temperature, tint. A null value adds no filter.
        if (adjustments != null) {

            Float brightness = adjustments.brightness;
            Float exposure = adjustments.exposure;
            Float contrast = adjustments.contrast;
            Float saturation = adjustments.saturation;
            Float gamma = adjustments.gamma;
            Float temperature = adjustments.temperature;
            Float tint = adjustments.tint;

            if (brightness != null) {
                GPUImageBrightnessFilter gpuImageBrightnessFilter = new GPUImageBrightnessFilter(brightness);
                gpuGroupImageFilter.addFilter(gpuImageBrightnessFilter);
            }
            if (exposure != null) {
                GPUImageExposureFilter gpuImageExposureFilter = new GPUImageExposureFilter(exposure);
                gpuGroupImageFilter.addFilter(gpuImageExposureFilter);
            }
            if (contrast != null) {
                GPUImageContrastFilter gpuImageContrastFilter = new GPUImageContrastFilter(contrast);
                gpuGroupImageFilter.addFilter(gpuImageContrastFilter);
            }
            if (saturation != null) {
                GPUImageSaturationFilter gpuImageSaturationFilter = new GPUImageSaturationFilter(saturation);
                gpuGroupImageFilter.addFilter(gpuImageSaturationFilter);
            }
            if (gamma != null) {
                GPUImageGammaFilter gpuImageGammaFilter = new GPUImageGammaFilter(gamma);
                gpuGroupImageFilter.addFilter(gpuImageGammaFilter);
            }
            if (temperature != null) {
                // Temperature and tint each get their own white balance filter: temperature is
                // paired with tint 0, and tint with a temperature of 5000.
                GPUImageWhiteBalanceFilter gpuImageWhiteBalanceFilter = new GPUImageWhiteBalanceFilter(temperature, 0);
                gpuGroupImageFilter.addFilter(gpuImageWhiteBalanceFilter);
            }
            if (tint != null) {
                GPUImageWhiteBalanceFilter gpuImageWhiteBalanceFilter = new GPUImageWhiteBalanceFilter(5000, tint);
                gpuGroupImageFilter.addFilter(gpuImageWhiteBalanceFilter);
            }
        }

        List<GPUImageFilter> gpuGroupImageFilterFilters = gpuGroupImageFilter.getFilters();
        // With an empty group nothing is rendered and mainImage keeps its current picture.
        if (!CollectionUtils.isEmpty(gpuGroupImageFilterFilters)) {
            gpuImage.setVisibility(View.VISIBLE);
            gpuImage.setImage(willAddFilterBitmap);
            gpuImage.setFilter(gpuGroupImageFilter);
            gpuImage.requestRender();

            try {
                // capture waits for the rendered frame and returns it as a bitmap. The result is
                // only displayed; mainBitmap is not replaced, so saving picks it up through the
                // canvas snapshot.
                Bitmap bitmap = gpuImage.capture();
                mainImage.setImageBitmap(null);
                mainImage.setImageBitmap(bitmap);
                gpuImage.setVisibility(View.GONE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加亮度
     */
    public void addBrightnessFilter(float value) {
        // Shows a single brightness filter on mainBitmap the same way. Unlike
        // addFiltersToGpuImage, it does not count as an operation and ignores the template's other
        // filters.
        willAddFilterBitmap = mainBitmap;
        GPUImageBrightnessFilter gpuImageBrightnessFilter = new GPUImageBrightnessFilter(value);
        gpuImage.setVisibility(View.VISIBLE);
        gpuImage.setImage(willAddFilterBitmap);
        gpuImage.setFilter(gpuImageBrightnessFilter);
        gpuImage.requestRender();

        try {
            Bitmap bitmap = gpuImage.capture();
            mainImage.setImageBitmap(bitmap);
            gpuImage.setVisibility(View.GONE);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each name is looked up as a drawable in this package and decoded as the lookup table image;
     * a null or empty list gives an empty result.
     */
    private ArrayList<GPUImageLookupFilter> getGpuImageLookUpFilter(ArrayList<String> lookUpList) {
        ArrayList<GPUImageLookupFilter> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(lookUpList)) {
            for (String filterName : lookUpList) {
                GPUImageLookupFilter gpuImageLookupTableTwoImageFilter = new GPUImageLookupFilter();
                gpuImageLookupTableTwoImageFilter.setBitmap(BitmapFactory.decodeResource(getResources(), getDrawableByDrawableName(filterName)));
                list.add(gpuImageLookupTableTwoImageFilter);
            }
        }
        return list;
    }

    private int getDrawableByDrawableName(String drawableName) {
        // getIdentifier returns 0 when no drawable has that name.
        return EditImageActivity.this.getResources().getIdentifier(drawableName, "drawable", EditImageActivity.this.getPackageName());
    }

    public Bitmap getMainBit() {
        return mainBitmap;
    }

    public Bitmap getLastBitmap() {
        return lastBitmap;
    }

    public Bitmap getFirstBitmap() {
        return firstBitmap;
    }

    /**
     * Null, or the same instance as the current bitmap, is ignored. Otherwise the old bitmap moves
     * to lastBitmap, and the view is cleared now and refilled 100 ms later, fitted to the screen.
     */
    public void changeMainBitmap(Bitmap newBit) {
        if (newBit == null) {
            return;
        }

        if (mainBitmap != null) {
            if (mainBitmap == newBit) {
                return;
            }
        }

        lastBitmap = mainBitmap;
        mainBitmap = newBit;
        mainImage.setImageBitmap(null);

        handler.postDelayed(() -> {
            mainImage.setImageBitmap(mainBitmap);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }, 100L);
    }

    /**
     * 保存裁剪图片
     */
    public void saveAndUpdateCrop() {
        // mode picks which tool page confirms; in crop mode the fragment's recovery flag chooses
        // going back instead of applying the crop.
        switch (mode) {
            case MODE_CROP:
                if (mCropFragment.recovery) {
                    mCropFragment.backToMain();
                } else {
                    mCropFragment.applyCropImage();
                }
                break;
            case MODE_ROTATE:
                mCropFragment.applyRotateImage();
                break;
            case MODE_ADJUSTMENTS:
                mAdjustmentsFragment.backToMain();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedAction();
    }

    private void onBackPressedAction() {
        // In a tool mode, back returns that tool to the main menu. In MODE_NONE the activity
        // closes at once if canAutoExit allows it; otherwise a dialog asks before finishing.
        switch (mode) {
            case MODE_CROP:
                mCropFragment.backToMain();
                break;
            case MODE_ROTATE:
                mRotateFragment.backToMain();
                break;
            case MODE_ADJUSTMENTS:
                mAdjustmentsFragment.backToMain();
                break;
            default:
                if (canAutoExit()) {
                    onSaveTaskDone();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("编辑的图片还未保存,确认退出吗？").setCancelable(false).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming finishes without setting a result, so the caller gets
                            // RESULT_CANCELED.
                            mContext.finish();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    /**
     * 保存图片
     */
    protected void doSaveImage() {
        final Dialog dialog = getLoadingDialog(this, "正在保存...", false);
        // The snapshot of clCanvasGroup, frame and texts included, is taken on the main thread;
        // only the file write runs on the IO scheduler.
        Bitmap saveBitmap = DeviceUtils.captureView(clCanvasGroup);


        dialog.show();
        Observable
                .<String>create(emitter -> {
                    String filePath = FileUtil.INSTANCE.saveShareImage(EditImageActivity.this, saveBitmap);
                    emitter.onNext(filePath);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(String filePath) {
                        // Success clears the stored crop path, returns the saved file path with
                        // RESULT_OK and finishes.
                        dialog.dismiss();
                        MvpSpUtils.remove("crop_bitmap_path");

                        Intent intent = new Intent();
                        intent.putExtra("photo_editor_bitmap_file_path", filePath);
                        setResult(RESULT_OK, intent);
                        EditImageActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed write only closes the dialog and shows a toast, leaving the
                        // editor open.
                        dialog.dismiss();
                        ToastUtils3.showToast("图片生成失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void refreshBottomTitleAndLayoutStatus() {
    }

    public boolean canAutoExit() {
        // True once a save is recorded, or before any filter pass has run. Back in MODE_NONE then
        // exits without a prompt.
        return isBeenSaved || mOpTimes == 0;
    }

    protected void onSaveTaskDone() {
        // Finishes without setting a result.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 155 is handled.
        if (resultCode != RESULT_OK || requestCode != 155) {
            return;
        }
        if (data != null) {
            String retrieve_path = data.getStringExtra("photo_editor_bitmap_file_path");

            // The returned path must be non-empty and decode to a bitmap.
            if (TextUtils.isEmpty(retrieve_path)) {
                ToastUtils3.showToast("图片路径为空！！！");
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(retrieve_path);

            if (bitmap == null) {
                return;
            }
            // Swaps bitmaps the same way changeMainBitmap does. After 200 ms it also reruns
            // initComponents with the current template, so the frame is laid out for the new
            // image's aspect ratio; with no template chosen that call returns at once.
            if (mainBitmap != null) {
                if (mainBitmap == bitmap) {
                    return;
                }
            }
            lastBitmap = mainBitmap;
            mainBitmap = bitmap;
            mainImage.setImageBitmap(null);
            handler.postDelayed(() -> {
                mainImage.setImageBitmap(mainBitmap);
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

                initComponents(frameTemplateDetail);
            }, 200L);
        }
    }

    public final class SaveBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doSaveImage();
        }
    }

    /**
     * Pages are indexed by the mode constants, so the page position for a mode equals its value.
     */
    private final class BottomGalleryAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public BottomGalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case MODE_NONE:
                    return mMainMenuFragment;
                case MODE_CROP:
                    return mCropFragment;
                case MODE_ROTATE:
                    return mRotateFragment;
                case MODE_ADJUSTMENTS:
                    return mAdjustmentsFragment;
                // Not reached while getCount returns 4.
                default:
                    return MainMenuFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Four pages, one for each mode from MODE_NONE to MODE_ADJUSTMENTS.
            return 4;
        }
    }

    /**
     * 设置画布背景色
     */
    public void updateCanvasBackgroundColor() {
        // A color of 0, fully transparent black, counts as unset and leaves the background as it
        // is.
        if (frameTemplateDetail != null && frameTemplateDetail.canvasBgColor != 0) {
            clCanvasGroup.setBackgroundColor(frameTemplateDetail.canvasBgColor);
        }
    }

    /**
     * 添加bitmap主题色到画布
     */
    private void addBitmapThemeColorToCanvas(Bitmap bitmap) {
        // Palette picks the bitmap's dominant color, or white when none is found, on the calling
        // thread. The template is then marked auto-colored, and both color fields are set.
        int colorPrimary = androidx.palette.graphics.Palette.from(bitmap).generate().getDominantColor(Color.WHITE);
        if (frameTemplateDetail != null) {
            frameTemplateDetail.isAutoColor = true;
            frameTemplateDetail.canvasBgColor = colorPrimary;
            frameTemplateDetail.autoColor = colorPrimary;
            updateCanvasBackgroundColor();
        }
    }

    /**
     * 简单地将订阅添加到CompositeDisposable中
     */
    private void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // Null or already disposed subscriptions are not tracked; the container is created on
        // first use.
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any template request still running, so its callbacks do not reach
        // views of a destroyed activity.
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
