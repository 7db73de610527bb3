/*
 * Drives a read-only SeekBar and a TextView label together, animating both from preset start
 * values to end values set beforehand. Callers first store end values through
 * setSeekBarAnimEndVal, or through its three setters, and then call startAnim or animStart, which
 * builds fresh animators from those fields and starts them with one shared duration. Progress uses
 * a 0–10000 scale, and the label moves by translationX so that it tracks the filled part of the
 * bar. The setReuse methods apply the end state at once with no animation, taking the bar width
 * from the caller instead of measuring it.
 */
package com.telrera.manban.ui.common.view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.RequiresApi;

import com.telrera.manban.R;

import java.util.Locale;

public class CustomSeekBar extends LinearLayout {
    private final String TAG = "CustomSeekBar";
    private final int max = 10000;
    /**
     * Field initializers run after the super constructor returns, so getContext() is usable here;
     * at density 2.0 this gives 10 px.
     */
    private final int thumbWidth = dp2px(getContext(), 5);// dp 转为 px
    //滑块末尾距离seekbar最右边的距离
    private final int seekBarMarginEnd= dp2px(getContext(), 8);
    private SeekBar seekBar;
    private TextView textView;
    /**
     * The three animators are kept so that the next startAnim can end a run still in progress
     * before it replaces them.
     */
    private ObjectAnimator sbAnimator;
    private ObjectAnimator tvPositonAnimator;
    private ValueAnimator tvTextAnimator;
    private int sbPaddingStart = 0;
    private int sbPaddingEnd = 0;
    private int tvPaddingStart = 0;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        customSeekBar(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        customSeekBar(context, attrs);
    }

    /**
     * Inflates the layout with this view as its parent and then reads the CustomSeekBar
     * attributes, matching them by their styleable index as the case labels name them.
     */
    private void customSeekBar(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        //将xml布局文件和Java文件相关联
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_seekbar_with_text, this);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        // Disabling the bar stops the user from dragging it, so it changes only through code and
        // animation.
        seekBar.setEnabled(false);
        textView = (TextView) view.findViewById(R.id.text_view);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        int indexCount = ta.getIndexCount();
        // With no styled attributes the max falls back to 10000; if some attributes are present
        // but not max, the bar keeps the max it already has.
        if (indexCount > 0) {
            for (int i = 0; i < indexCount; ++i) {
                int attr = ta.getIndex(i);
                switch (attr) {
                    case 2:// seekbar padding start
                        sbPaddingStart = ta.getDimensionPixelSize(attr, 0);
                        // Both padding fields are written together so that whichever padding
                        // attribute comes second keeps the value of the first.
                        seekBar.setPadding(sbPaddingStart, 0, sbPaddingEnd, 0);
                        break;
                    case 1:// seekbar padding end
                        sbPaddingEnd = ta.getDimensionPixelSize(attr, 0);
                        seekBar.setPadding(sbPaddingStart, 0, sbPaddingEnd, 0);
                        break;
                    case 4:// seekbar progress drawable
                        Drawable drawable = ta.getDrawable(attr);
                        if (drawable != null) {
                            seekBar.setProgressDrawable(drawable);
                        }
                        break;
                    case 0:// seekbar max
                        seekBar.setMax(ta.getInt(attr, 10000));
                        break;
                    case 3:// seekbar progress
                        seekBar.setProgress(ta.getInt(attr, 0));
                        break;
                    case 5:// text padding
                        tvPaddingStart = ta.getDimensionPixelSize(attr, 16);
                        textView.setPadding(tvPaddingStart, 0, 0, 0);
                        break;
                    case 7:// text size
                        // getDimension returns pixels, so the size is applied in PX units to avoid
                        // scaling it a second time.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(attr, 5));
                        break;
                    case 6:// text color
                        textView.setTextColor(ta.getColor(attr, Color.GRAY));
                        break;
                }
            }
        } else {
            seekBar.setMax(10000);
        }

        ta.recycle();
    }

    public void animStart() {
        startAnim();
    }

    /**
     * Rounds half up for positive input: at density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
     */
    public int dp2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getTextView() {
        return textView;
    }

    public String printData() {
        return String.format(Locale.CHINA, "Seekbar: curProgress = %d , tvX = %.1f tvTX = %.1f "
                , seekBar.getProgress(), textView.getX(), textView.getTranslationX());
    }

    /**
     * 复用seekbar 设置
     * textview 可拖动的情况
     * @param progress 进度
     * @param tvTransX 滑块移动的距离
     */
    public void setReuseSeekBarEndProgress(float progress , int tvTransX) {
        // Example: progress 0.5 with tvTransX 200 gives progress 4832 and a label translationX of
        // -100.
        progressEndVal = (int) (9665 * progress);
        // Any progress below about 0.0001 truncates to 0; the label is then pinned past the left
        // end and the bar is hidden.
        if (progressEndVal == 0) {
            tvPositionStartVal = -(tvTransX + seekBarMarginEnd);
            tvPositionEndVal = -(tvTransX + seekBarMarginEnd);
        } else {
            tvPositionStartVal = -(tvTransX) + thumbWidth;
            tvPositionEndVal = -(1 - progress) * tvTransX;
        }

        seekBar.setProgress(progressEndVal);
        seekBar.setVisibility(progressEndVal == 0 ? INVISIBLE : VISIBLE);

        textView.setTranslationX(tvPositionEndVal);
    }

    /**
     * 复用textview 的情况
     */
    public void setReuseTextViewEndStr(float textEndVal, String textSuffix){
        // A null or empty suffix becomes "", so the label never contains the text "null".
        if(TextUtils.isEmpty(textSuffix)){
            strSuffix = "";
        }else{
            strSuffix = textSuffix;
        }

        this.tvTextEndVal = textEndVal;
        int integerPart = (int) textEndVal;

        String label;

        // Whole numbers print with no decimals, so 20 with suffix " pts" shows "20 pts", while
        // 12.5 shows "12.5 pts".
        if (textEndVal > integerPart) {
            label = String.format(Locale.CHINA, "%.1f%s", textEndVal, strSuffix);
        } else {
            label = integerPart + strSuffix;
        }
        textView.setText(label);
    }

    /**
     * 设置seekbar和textview动画的终点值
     *
     * @param progress     进度
     * @param duration     动画持续时间
     * @param textEndVal   文本尾值 最后要跑到该值
     * @param textSuffix   文本后缀
     * @param withTextAnim 是否启动文本动画
     */
    public void setSeekBarAnimEndVal(@FloatRange(from = 0, to = 1) float progress, long duration,
                                     float textEndVal, String textSuffix, boolean withTextAnim) {

        // These calls only store state; nothing moves until startAnim is called.
        setSeekBarEndProgress(progress);

        setTextViewEndStr(textEndVal, textSuffix);

        setWithTextAnim(withTextAnim);

        setDuration(duration);
    }

    /**
     * 视具体数据而定textView具体显示
     * @param progress 进度
     */
    public void setSeekBarEndProgress(float progress) {
        // Reads the current layout, so it must run after the view has been measured; before the
        // first layout, width and X are both 0.
        progressEndVal = (int) (9665 * progress);
        if (progressEndVal == 0) {
            tvPositionStartVal = -(textView.getX());
            tvPositionEndVal = -(textView.getX());
        } else {
            tvPositionStartVal = -(seekBar.getWidth()) + thumbWidth;
            // Example: with a width of 600 and progress 0.75, the label ends at translationX -150,
            // and it starts near -600 plus the thumb width.
            tvPositionEndVal = -(1 - progress) * seekBar.getWidth();
        }
    }

    /**
     * 设置文本最后显示的字符串内容 eg: 20 学生
     * @param textEndVal 数字
     * @param textSuffix 后缀
     */
    public void setTextViewEndStr(float textEndVal, String textSuffix) {
        if(TextUtils.isEmpty(textSuffix)){
            strSuffix = "";
        }else{
            strSuffix = textSuffix;
        }

        this.tvTextEndVal = textEndVal;
        int integerPart = (int) textEndVal;

        String label;

        if (textEndVal > integerPart) {
            label = String.format(Locale.CHINA, "%.1f%s", textEndVal, strSuffix);
        } else {
            label = integerPart + strSuffix;
        }
        textView.setText(label);
    }

    public void setWithTextAnim(boolean withTextAnim) {
        this.withTextAnim = withTextAnim;
    }

    public void startAnim() {
        // A zero end value hides the bar, even though it still animates from the start value.
        if (progressEndVal > 0) {
            seekBar.setVisibility(VISIBLE);
        } else {
            seekBar.setVisibility(INVISIBLE);
        }

        //seekbar 动画
        if (sbAnimator != null) {
            // end() jumps a running animation to its final value, so the new run does not fight
            // with the old one.
            sbAnimator.end();
        }
        // Always starts from the fixed start value rather than the current progress, so each run
        // replays from the same point.
        sbAnimator = ObjectAnimator.ofInt(seekBar, "progress", progressStartVal, progressEndVal);
        //动画持续时间
        sbAnimator.setDuration(duration);

        //textview 位置移动动画
        if (tvPositonAnimator != null) {
            tvPositonAnimator.end();
        }
        tvPositonAnimator = ObjectAnimator.ofFloat(textView, "translationX",tvPositionStartVal,tvPositionEndVal);
        //动画持续时间
        tvPositonAnimator.setDuration(duration);

        // When withTextAnim is false, no text animator is built, and the label keeps the string
        // set by setTextViewEndStr.
        if (withTextAnim) {
            //textview 文字变化动画
            if (tvTextAnimator != null) {
                tvTextAnimator.end();
            }
            tvTextAnimator = ValueAnimator.ofObject(new TextTypeEvaluator(), 0f, tvTextEndVal);
            tvTextAnimator.setDuration(duration);
        }

        tvPositonAnimator.start();

        if (withTextAnim) tvTextAnimator.start();

        sbAnimator.start();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Ignores startValue and scales endValue by the fraction, so the count always runs up from 0
     * and updates the label as a side effect.
     */
    private class TextTypeEvaluator implements TypeEvaluator<Float> {

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            fraction = endValue * fraction;

            // 四舍五入到 0.5 的整数倍
            int integerTimes = (int) fraction;
            float resultValue;
            // Snaps to the nearest 0.5: with endValue 20 and fraction 0.53, 10.6 falls between
            // 10.25 and 10.75 and becomes 10.5.
            if (fraction > integerTimes + 0.75) {
                resultValue = integerTimes + 1;
            } else if (fraction > integerTimes + 0.25) {
                resultValue = integerTimes + 0.5f;
            } else {
                resultValue = integerTimes;
            }

            // Always prints one decimal, so the final frame shows "20.0" even where
            // setTextViewEndStr would show "20".
            String label = String.format(Locale.CHINA, "%.1f%s", resultValue, strSuffix);

            // Skips setText when the label is unchanged, which avoids a redraw on frames that
            // round to the same step.
            if (!textView.getText().equals(label)) {
                textView.setText(label);
            }

            return resultValue;
        }
    }

    /**
     * Every animated run starts at 335 on the 0–10000 scale.
     */
    private final int progressStartVal = 335;//0.03352 * 10000
    private int progressEndVal = 0;
    /**
     * The label starts at thumbWidth until an end-progress setter changes it.
     */
    private float tvPositionStartVal = thumbWidth;//开始位置
    private float tvPositionEndVal;
    private float tvTextStartVal;
    private float tvTextEndVal;
    private final float startValPresent = 0.03352f;
    private String strSuffix = "";
    /**
     * Duration in milliseconds, shared by all three animators.
     */
    public long duration = 500;
    private boolean withTextAnim;
}
