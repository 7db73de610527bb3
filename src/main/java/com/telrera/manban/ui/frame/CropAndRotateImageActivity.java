/*
 * Shows an image read from a file path and lets the user either crop it (free or with a fixed
 * aspect ratio) or turn it in 90-degree steps, then writes the result to a new file and returns
 * that file's path to the caller. start() passes the path in, getData() decodes it, and initView()
 * wires the crop and rotate tabs. The colours of the two tab labels record which mode is active,
 * and finishCropAndRotate() reads them to pick CropImageTask or SaveRotateImageTask. Either task
 * builds the new bitmap on a worker thread and hands it to saveAndFinish(), which saves it off the
 * main thread and closes the screen with the path. mainBitmap, lastBitmap and firstBitmap are
 * shared by the crop options and both tasks.
 */
package com.telrera.manban.ui.frame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtil;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.frame.adapter.BitmapCropAdapter;
import com.telrera.manban.ui.frame.base.BaseActivity;
import com.telrera.manban.ui.frame.model.BitmapCrop;
import com.telrera.manban.ui.frame.model.FrameTemplateDetail;
import com.telrera.manban.ui.frame.utils.ListUtil;
import com.telrera.manban.ui.frame.utils.Matrix3;
import com.telrera.manban.ui.frame.view.CropImageView;
import com.telrera.manban.ui.frame.view.RotateImageView;
import com.telrera.manban.ui.frame.view.imagezoom.ImageViewTouch;
import com.telrera.manban.ui.frame.view.imagezoom.ImageViewTouchBase;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@SuppressLint("AutoDispose")
public class CropAndRotateImageActivity extends BaseActivity {

    /**
     * Intent extra key for the source image path. It is private, so only start() in this class
     * sets it.
     */
    private static final String EDIT_BITMAP_FILE_PATH = "bitmap_file_path";
    /**
     * Preference key under which saveAndFinish keeps the path of the last rotated result.
     */
    public static final String ROTATE_BITMAP_PATH = "crop_bitmap_path";
    public FrameTemplateDetail frameTemplateDetail;

    @BindView(R.id.clWorkspace)
    ConstraintLayout clWorkspace;

    @BindView(R.id.clCanvasGroup)
    ConstraintLayout clCanvasGroup;

    @BindView(R.id.ivFinish)
    ImageView ivFinish;

    @BindView(R.id.tvCrop)
    TextView tvCrop;

    @BindView(R.id.tvRotate)
    TextView tvRotate;

    @BindView(R.id.llRotateGroup)
    LinearLayout llRotateGroup;

    @BindView(R.id.tvRotateLeft90)
    TextView tvRotateLeft90;

    @BindView(R.id.tvRotateRight90)
    TextView tvRotateRight90;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    //image preview
    @BindView(R.id.clMainImageGroup)
    public ConstraintLayout clMainImageGroup;
    @BindView(R.id.main_image)
    public ImageViewTouch mainImage;
    @BindView(R.id.crop_panel)
    public CropImageView mCropPanel;
    @BindView(R.id.rotate_panel)
    public RotateImageView  mRotatePanel;
    @BindView(R.id.progress_root)
    public ViewGroup progressRoot;
    @BindView(R.id.statusBarPlaceholder)
    public View statusBarPlaceholder;

    /**
     * Titles of the crop options. The switch in initAdapter compares BitmapCrop.title against
     * these constants, so a title built from any other text falls through to the default branch
     * and does nothing.
     */
    public final String BITMAP_CROP_ORIGIN_IMAGE = "原型";
    public final String BITMAP_CROP_ORIGIN_NONE = "自由";
    public final String BITMAP_CROP_ORIGIN_SQUARE = "正方形";
    public final String BITMAP_CROP_ORIGIN_PROPORTION_3_4 = "3:4";
    public final String BITMAP_CROP_ORIGIN_PROPORTION_4_3 = "4:3";
    public final String BITMAP_CROP_ORIGIN_PROPORTION_9_16 = "9:16";
    public final String BITMAP_CROP_ORIGIN_PROPORTION_16_9 = "16:9";


    /**
     * Created once by initAdapter and reused; its item list is bitmapCrops itself.
     */
    public BitmapCropAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 操作次数，为0时无需保存
     */
    public int mOpTimes = 0;
    /**
     * 标志关闭时是否做了保存动作
     */
    protected boolean isBeenSaved = false;
    /**
     * Set to true when the 原型 or 自由 option is checked, and to false when a fixed-ratio option is
     * chosen or the option list is rebuilt.
     */
    public boolean recovery;


    /**
     * One list instance for the whole activity. initCropData clears and refills it in place, so
     * the adapter keeps seeing the current items.
     */
    private ArrayList<BitmapCrop> bitmapCrops = new ArrayList<>();

    /**
     * mainBitmap is the image on screen and is the input to both save tasks. lastBitmap is
     * whatever was on screen before the most recent changeMainBitmap call, and firstBitmap is the
     * decoded starting image.
     */
    private Bitmap mainBitmap, firstBitmap, lastBitmap;
    private CropAndRotateImageActivity mContext;
    /**
     * Running total of the rotate buttons, never wrapped: three right taps give 270, and one left
     * tap from 0 gives -90. It returns to 0 each time the rotate tab is opened.
     */
    public int rotateAngle = 0;
    Handler handler = new Handler(Looper.myLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkMode(this);
        setContentView(R.layout.activity_image_crop_and_rotate);
        // Binding must come before getData, because changeMainBitmap writes into mainImage.
        // initView runs last so the crop rect is set up after a bitmap is already shown.
        ButterKnife.bind(this);
        initStatusBar();
        getData();
        initView();
    }

    private void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.DARK,
                    statusBarPlaceholder, R.color.color000000, R.color.color000000);
        }
    }

    /**
     * The image passed in the intent is shown; the path saved in preferences is used only when the
     * intent carries none. saveAndFinish stores it after a rotate and removes it after a crop.
     * firstBitmap keeps the decoded starting image for the 原型 and 自由 reset.
     */
    private void getData() {
        String spBitmapFilePath = MvpSpUtils.getString(ROTATE_BITMAP_PATH);

        if (!TextUtils.isEmpty(spBitmapFilePath) && TextUtils.isEmpty(getIntent().getStringExtra(EDIT_BITMAP_FILE_PATH))) {
            // If decoding fails, the empty-image toast below is shown.
            Bitmap bitmap = BitmapFactory.decodeFile(spBitmapFilePath);
            if (bitmap != null) {
                changeMainBitmap(bitmap);
                firstBitmap = bitmap;
                return;
            }
        }
        String imagePath = getIntent().getStringExtra(EDIT_BITMAP_FILE_PATH);
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils3.showToast("图片为空");
            return;
        }
        // If decoding fails, changeMainBitmap ignores the null and firstBitmap stays null.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        changeMainBitmap(bitmap);
        firstBitmap = bitmap;
    }


    /**
     * An empty path shows a toast and starts nothing. Otherwise the result arrives at the caller
     * under requestCode, and the slide-in here pairs with the slide-out in finish().
     */
    public static void start(Activity activity, String imagePath, int requestCode) {
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(activity, "图片不能为null", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent starter = new Intent(activity, CropAndRotateImageActivity.class);
        starter.putExtra(EDIT_BITMAP_FILE_PATH, imagePath);
        activity.startActivityForResult(starter, requestCode);

        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    public Bitmap getFirstBitmap() {
        return firstBitmap;
    }

    /**
     * Null until a second, different bitmap has been shown through changeMainBitmap.
     */
    public Bitmap getLastBitmap() {
        return lastBitmap;
    }

    public Bitmap getMainBit() {
        return mainBitmap;
    }

    /**
     * Makes the option list act as one choice that can be toggled off. A click unchecks every
     * other item, then flips the clicked one, so clicking the checked item again leaves none
     * checked.
     */
    private BitmapCropAdapter initAdapter() {
        if (adapter == null) {
            adapter = new BitmapCropAdapter(bitmapCrops);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                // Guards against stale positions, for example a click that is delivered while the
                // list is being rebuilt.
                if (position<0 || position>=bitmapCrops.size()){
                    return;
                }
                if (!ListUtil.isEmpty(bitmapCrops)) {
                    for (BitmapCrop bitmapCrop : bitmapCrops) {
                        if (bitmapCrops.indexOf(bitmapCrop) != position) {
                            bitmapCrop.isChecked = false;
                        }
                    }
                }
                BitmapCrop bitmapCrop = bitmapCrops.get(position);
                bitmapCrop.isChecked = !bitmapCrop.isChecked;
                switch (bitmapCrop.title) {
                    // Checking restores the starting image; unchecking goes back to lastBitmap.
                    // changeMainBitmap ignores null and the bitmap already shown, so on a fresh
                    // screen, where mainBitmap is firstBitmap and lastBitmap is null, both
                    // branches leave the picture unchanged.
                    case BITMAP_CROP_ORIGIN_NONE:
                    case BITMAP_CROP_ORIGIN_IMAGE:
                        if (bitmapCrop.isChecked) {
                            recovery = true;
                            changeMainBitmap(getFirstBitmap());
                            mCropPanel.setVisibility(View.VISIBLE);
                        } else {
                            changeMainBitmap(getLastBitmap());
                            mCropPanel.setVisibility(View.INVISIBLE);
                        }
                        // Resets the crop frame to the full displayed image, whichever branch ran
                        // above.
                        mCropPanel.setOriginImageCropRect(mainImage.getBitmapRect());
                        break;
                    case BITMAP_CROP_ORIGIN_SQUARE:
                    case BITMAP_CROP_ORIGIN_PROPORTION_3_4:
                    case BITMAP_CROP_ORIGIN_PROPORTION_4_3:
                    case BITMAP_CROP_ORIGIN_PROPORTION_9_16:
                    case BITMAP_CROP_ORIGIN_PROPORTION_16_9:
                        if (bitmapCrop.isChecked) {
                            mCropPanel.setVisibility(View.VISIBLE);
                            recovery = false;
                            // Fits a frame of the option's ratio inside the displayed image rect;
                            // the 3:4 item carries 0.75.
                            mCropPanel.setRatioCropRect(mainImage.getBitmapRect(), bitmapCrop.ratio);
                        } else {
                            mCropPanel.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                // Refreshes every row so that the check icons of the items unchecked above are
                // redrawn too.
                adapter.notifyDataSetChanged();
            });
        }
        return adapter;
    }


    /**
     * The check compares references, so passing the bitmap already shown does nothing and keeps
     * lastBitmap as it was. FIT_TO_SCREEN sets the display that getBitmapRect and the crop frame
     * are measured against.
     */
    public void changeMainBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (mainBitmap == null || mainBitmap != bitmap) {

            lastBitmap = mainBitmap;
            mainBitmap = bitmap;


            mainImage.setImageBitmap(null);
            mainImage.setImageBitmap(mainBitmap);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    protected void onSaveTaskDone() {
        finish();
    }

    /**
     * True once a save has been made or when no operation has been counted.
     */
    public boolean canAutoExit() {
        return (this.isBeenSaved || this.mOpTimes == 0);
    }


    private void initView() {
        mContext = this;
        // Zooming is turned off, so the only mapping between screen and image is the one set by
        // FIT_TO_SCREEN, which CropImageTask inverts.
        mainImage.setScaleEnabled(false);
        // Closes without calling setResult, so the caller gets RESULT_CANCELED and no path.
        ivClose.setOnClickListener(v -> finish());
        ivFinish.setOnClickListener(v -> {
            finishCropAndRotate();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(initAdapter());
        // The label colours here also act as the mode state: white crop and dimmed rotate is read
        // by finishCropAndRotate as crop mode.
        tvCrop.setOnClickListener(v -> {
            tvCrop.setTextColor(getResources().getColor(R.color.colorFFFFFF));
            tvRotate.setTextColor(getResources().getColor(R.color.color80ffffff));
            mainImage.setVisibility(View.VISIBLE);
            mRotatePanel.setVisibility(View.GONE);
            mCropPanel.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            llRotateGroup.setVisibility(View.GONE);
            initCropData();
        });

        tvRotate.setOnClickListener(v -> {
            recyclerView.setVisibility(View.GONE);
            llRotateGroup.setVisibility(View.VISIBLE);
            // Resets the crop frame before the crop panel is hidden, so a later return to crop
            // mode starts from the full image.
            mCropPanel.setOriginImageCropRect(mainImage.getBitmapRect());
            tvRotate.setTextColor(getResources().getColor(R.color.colorFFFFFF));
            tvCrop.setTextColor(getResources().getColor(R.color.color80ffffff));
            mainImage.setVisibility(View.GONE);
            mCropPanel.setVisibility(View.GONE);
            // Gives the rotate panel the current bitmap and its on-screen rect, then clears any
            // earlier turn so the panel and rotateAngle both start at 0.
            mRotatePanel.addBit(getMainBit(), mainImage.getBitmapRect());
            mRotatePanel.reset();
            rotateAngle = 0;
            mRotatePanel.setVisibility(View.VISIBLE);

        });

        tvRotateLeft90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateAngle = rotateAngle - 90;
                // The panel receives the running total, not the step: after two left taps it gets
                // -180.
                mRotatePanel.rotateImage(rotateAngle);
            }
        });

        tvRotateRight90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateAngle = rotateAngle + 90;
                mRotatePanel.rotateImage(rotateAngle);
            }
        });

        mCropPanel.setVisibility(View.VISIBLE);
        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mainImage.setScaleEnabled(false);
        // getBitmapRect is read inside post(), so it runs after the current layout pass rather
        // than before the view has been measured.
        mainImage.post(new Runnable() {
            @Override
            public void run() {
                RectF initRect = mainImage.getBitmapRect();
                mCropPanel.setCropRect(initRect);
            }
        });
        // Starts in crop mode with the same view and colour state that a tap on the crop tab sets.
        tvCrop.setTextColor(getResources().getColor(R.color.colorFFFFFF));
        tvRotate.setTextColor(getResources().getColor(R.color.color80ffffff));
        mainImage.setVisibility(View.VISIBLE);
        mRotatePanel.setVisibility(View.GONE);
        mCropPanel.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        llRotateGroup.setVisibility(View.GONE);
        initCropData();
    }

    private void initCropData() {
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Rebuilds all seven options each time, with 自由 checked by default; ratios are stored as
        // fractions, so 16:9 is 16.0/9, about 1.778.
        bitmapCrops.clear();
        bitmapCrops.add(new BitmapCrop(BITMAP_CROP_ORIGIN_IMAGE, false, R.drawable.icon_photo_editor_crop_origin_image_check_true, R.drawable.icon_photo_editor_crop_origin_image_check_false, Float.valueOf(0)));
        bitmapCrops.add(new BitmapCrop(BITMAP_CROP_ORIGIN_NONE, true, R.drawable.icon_photo_editor_crop_none_check_true, R.drawable.icon_photo_editor_crop_none_check_false, Float.valueOf(0)));
        bitmapCrops.add(new BitmapCrop(BITMAP_CROP_ORIGIN_SQUARE, false, R.drawable.icon_photo_editor_crop_square_check_true, R.drawable.icon_photo_editor_crop_square_check_false, Float.valueOf(1)));
        bitmapCrops.add(new BitmapCrop(BITMAP_CROP_ORIGIN_PROPORTION_3_4, false, R.drawable.icon_photo_editor_crop_proportion_3_4_check_true, R.drawable.icon_photo_editor_crop_proportion_3_4_check_false, Float.valueOf((float) (3.0 / 4))));
        bitmapCrops.add(new BitmapCrop(BITMAP_CROP_ORIGIN_PROPORTION_4_3, false, R.drawable.icon_photo_editor_crop_proportion_4_3_check_true, R.drawable.icon_photo_editor_crop_proportion_4_3_check_false, Float.valueOf((float) (4.0 / 3))));
        bitmapCrops.add(new BitmapCrop(BITMAP_CROP_ORIGIN_PROPORTION_9_16, false, R.drawable.icon_photo_editor_crop_proportion_9_16_check_true, R.drawable.icon_photo_editor_crop_proportion_9_16_check_false, Float.valueOf((float) (9.0 / 16))));
        bitmapCrops.add(new BitmapCrop(BITMAP_CROP_ORIGIN_PROPORTION_16_9, false, R.drawable.icon_photo_editor_crop_proportion_16_9_check_true, R.drawable.icon_photo_editor_crop_proportion_16_9_check_false, Float.valueOf((float) (16.0 / 9))));
        // Reads the image rect 50 ms later instead of immediately, so the crop frame is measured
        // after the pending layout has had a chance to run.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                mCropPanel.setOriginImageCropRect(mainImage.getBitmapRect());
            }
        }, 50);

        recovery = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Chooses the task by the two label colours that the tab listeners set. If neither colour pair
     * matches, the tap does nothing.
     */
    private void finishCropAndRotate() {
        if (tvCrop.getCurrentTextColor() == getResources().getColor(R.color.colorFFFFFF) && tvRotate.getCurrentTextColor() == getResources().getColor(R.color.color80ffffff)) {
            CropImageTask cropImageTask = new CropImageTask();
            cropImageTask.execute(mainBitmap);
        } else if (tvCrop.getCurrentTextColor() == getResources().getColor(R.color.color80ffffff) && tvRotate.getCurrentTextColor() == getResources().getColor(R.color.colorFFFFFF)) {
            SaveRotateImageTask saveRotateImageTask = new SaveRotateImageTask();
            saveRotateImageTask.execute(mainBitmap);
        }
    }


    private final class CropImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... arg) {
            // The crop rect is in view coordinates. Inverting the image view's matrix maps it back
            // into bitmap pixels: with a scale of 0.5 and an offset of (100, 50), a left edge at
            // view x 300 maps to (300 - 100) / 0.5 = 400.
            RectF rect = mCropPanel.getCropRect();
            //求逆矩阵
            Matrix print = mainImage.getImageViewMatrix();
            float[] val = new float[9];
            print.getValues(val);
            Matrix3 oM = new Matrix3(val);
            Matrix3 iM = oM.inverseMatrix();
            float[] iv = iM.getValues();
            Matrix inverse = new Matrix();
            inverse.setValues(iv);
            inverse.mapRect(rect);

            // Float edges are cut to int by truncation. The mapped rect must lie inside the source
            // bitmap and be at least one pixel wide and high, or createBitmap throws.
            Bitmap result = Bitmap.createBitmap(arg[0], //Source
                    (int) rect.left,
                    (int) rect.top,
                    (int) rect.width(),
                    (int) rect.height());
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            // Type 1 marks a crop, so saveAndFinish removes the stored rotate path.
            saveAndFinish(result, 1);
        }

        @Override
        @TargetApi(11)
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

    }

    private final class SaveRotateImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... arg) {
            // The canvas takes the size of the rotated bounds that the panel reports, and the
            // source is drawn centred in it. For a 400x300 bitmap and a 300x400 rect: centre (200,
            // 150), canvas middle (150, 200), so dx = -50 and dy = 50, giving a destination of
            // (-50, 50, 350, 350).
            RectF rect = mRotatePanel.getImageNewRect();
           Bitmap bitmap = arg[0];
            //创建一块画布，将图片通过画布旋转后得到新的图片
            Bitmap newBitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            // The shift by one halves the size, truncating odd sizes: a width of 401 gives 200.
            int centerX = bitmap.getWidth() >> 1;
            int centerY = bitmap.getHeight() >> 1;
            float px = rect.width() / 2;
            float py = rect.height() / 2;
            float dx = px - centerX;
            float dy = py - centerY;
            //图片在画布中居中的位置
            RectF rotateDst = new RectF(dx, dy, dx + bitmap.getWidth(), dy + bitmap.getHeight());
            // The turn is made around the canvas centre, which is also the centre of rotateDst, so
            // the turned image stays centred. restore() takes the rotation back off the canvas
            // after drawing.
            canvas.save();
            //做旋转的中心点在画布的中心,canvas.rotate()的参数是要旋转的角度
            canvas.rotate(mRotatePanel.getRotateAngle(), rect.width() / 2, rect.height() / 2);
            //画bitmap
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rotateDst, null);
            canvas.restore();

            return newBitmap;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            // Type 2 marks a rotate, so saveAndFinish stores the new path in preferences.
            saveAndFinish(result, 2);
        }

        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

    }

    /**
     * The dialog cannot be dismissed by the user; it is closed only in onNext or onError. Writing
     * the file runs on the io scheduler, and the result is handled on the main thread, where the
     * path is returned under "photo_editor_bitmap_file_path" and the screen closes. On error the
     * screen stays open, so the user can try again.
     */
    private void saveAndFinish(Bitmap bitmap, int type) {
        Dialog dialog= BaseActivity.getLoadingDialog(this, "正在保存...", false);
        dialog.show();
        Observable.create((ObservableEmitter<String> emitter) -> {
            emitter.onNext(FileUtil.INSTANCE.saveShareImage(CropAndRotateImageActivity.this, bitmap));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String s) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("photo_editor_bitmap_file_path", s);
                        if (type == 2) {
                            MvpSpUtils.saveApply(ROTATE_BITMAP_PATH, s);
                        } else {
                            MvpSpUtils.remove(ROTATE_BITMAP_PATH);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        ToastUtils3.showToast("图片生成失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * With nothing to keep, it finishes straight away. Otherwise a dialog asks for confirmation;
     * confirming finishes without saving, and cancelling only closes the dialog.
     */
    private void onBackPressedAction() {
        if (canAutoExit()) {
            this.onSaveTaskDone();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("编辑的图片还未保存,确认退出吗？")
                .setCancelable(false).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.finish();
                    }
                }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * With no counted operation it just finishes; otherwise it saves a capture of the canvas
     * group.
     */
    public final class SaveBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mOpTimes == 0) {
                onSaveTaskDone();
            } else {
                doSaveImage();
            }
        }
    }

    protected void doSaveImage() {
        Dialog dialog = BaseActivity.getLoadingDialog(this, "正在保存...", false);
        // The view is captured into a bitmap on the main thread before the work moves to the io
        // scheduler. Unlike saveAndFinish, this path leaves the stored rotate path as it is.
        Bitmap bitmap = DeviceUtils.captureView(clCanvasGroup);
        dialog.show();
        Observable.create((ObservableEmitter<String> emitter) -> {
            emitter.onNext(FileUtil.INSTANCE.saveShareImage(CropAndRotateImageActivity.this, bitmap));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String s) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("photo_editor_bitmap_file_path", s);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        ToastUtils3.showToast("图片生成失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        onBackPressedAction();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }


}
