/*
 * Lets the user rotate the activity's main bitmap with a seek bar and writes the rotated result
 * back. onShow hides the zoomable main image and hands its bitmap to the activity's rotate panel.
 * Each seek bar change turns that panel. applyRotateImage either returns to the main view at once
 * or renders the rotation on a background task. The mode flag, the main image and the panel all
 * live on the host activity, and backToMain restores the normal view.
 */
package com.telrera.manban.ui.frame.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.telrera.manban.R;
import com.telrera.manban.ui.frame.base.BaseEditFragment;
import com.telrera.manban.ui.frame.view.CropRotateImageView;
import com.telrera.manban.ui.frame.view.imagezoom.ImageViewTouchBase;

/**
 * 旋转编辑界面
 */
public class RotateFragment extends BaseEditFragment {
    public static final String TAG = RotateFragment.class.getName();
    public static final int INDEX = 2;

    private View mainView;

    /**
     * Public because the host reaches it as mRotateFragment.mSeekBar; its progress goes unchanged
     * to the panel as the angle.
     */
    public SeekBar mSeekBar;

    /**
     * Cached from the activity in onActivityCreated; backToMain and the task use this copy, so
     * that step must run first.
     */
    private CropRotateImageView mRotatePanel;

    /**
     * construct
     *
     * @return RotateFragment
     */
    public static RotateFragment newInstance() {
        return new RotateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        mainView = inflater.inflate(R.layout.fragment_edit_image_rotate, null);
        return mainView;
    }

    @Override
    public void onShow() {
        // 旋转模式
        activity.mode = 2;

        activity.mainImage.setImageBitmap(activity.getMainBit());
        activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        activity.mainImage.setVisibility(View.GONE);
        //显示旋转视图
        activity.mRotatePanel.addBit(activity.getMainBit(), activity.mainImage.getBitmapRect());
        // Resetting to 0 calls the listener only if the value changes, which turns the panel back;
        // reset follows either way.
        activity.mRotateFragment.mSeekBar.setProgress(0);
        activity.mRotatePanel.reset();
        activity.mRotatePanel.setVisibility(View.VISIBLE);
    }

    /**
     * apply ratate image
     */
    public void applyRotateImage() {
        //没有旋转或者旋转360
        if(mSeekBar.getProgress() == 0 || mSeekBar.getProgress() == 360){
            backToMain();
            return;
        }
        // Any other angle is rendered off the UI thread, and onPostExecute swaps in the result.
        SaveRotateImageTask task = new SaveRotateImageTask();
        task.execute(activity.getMainBit());
    }

    @Override
    public void backToMain() {
        activity.mode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImage.setVisibility(View.VISIBLE);
        this.mRotatePanel.setVisibility(View.GONE);
        activity.refreshBottomTitleAndLayoutStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * save rotate image
     */
    private final class SaveRotateImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // The output bitmap takes the size of the panel's new rect, truncated to whole pixels;
            // a side under one pixel makes createBitmap throw.
            RectF rf = mRotatePanel.getImageNewRect();

            Bitmap result = null;
            Bitmap bm = params[0];

            result = Bitmap.createBitmap((int) rf.width(), (int) rf.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Centers the source in the output: a 400x300 bitmap in a 500x500 rect gives wid 200,
            // hei 150 and rf2 = (50, 100, 450, 400); shifting floors odd sizes, so odd ones sit
            // half a pixel off center.
            int wid = bm.getWidth() >> 1;
            int hei = bm.getHeight() >> 1;
            float cX = rf.width() / 2.0f;
            float cY = rf.height() / 2.0f;

            float left = cX - wid;
            float top = cY - hei;
            RectF rf2 = new RectF(left,top,left + bm.getWidth() ,top + bm.getHeight());

            canvas.save();
            // Rotates about the output's center, matching the centered placement; restore keeps
            // the rotation from outlasting this draw.
            canvas.rotate(mRotatePanel.getRotateAngle(), rf.width() / 2.0f, rf.height() / 2.0f);

            canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), rf2, null);
            canvas.restore();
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
            activity.changeMainBitmap(result);
            backToMain();
        }

        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }
    }

    /**
     * rotate control listener
     */
    private final class RotateAngleChange implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so progress set in code rotates the panel too.
            mRotatePanel.rotateImage(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * back to main panel
     */
    private final class BackToMenuClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            backToMain();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSeekBar = (SeekBar) mainView.findViewById(R.id.rotate_bar);
        mSeekBar.setProgress(0);

        mRotatePanel = ensureEditActivity().mRotatePanel;
        mSeekBar.setOnSeekBarChangeListener(new RotateAngleChange());
    }
}
