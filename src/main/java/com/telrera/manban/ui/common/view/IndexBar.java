/*
 * Custom view that draws a column of index letters, one equal-height cell per letter, and maps
 * touches to those cells. onDraw and onTouchEvent both divide the view height by the letter count,
 * so a touch selects the letter drawn at that height. touchedIndex remembers the last reported
 * cell, so the listener is called only when the finger enters a different cell. The field is
 * cleared when the touch ends.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical letter index beside a list. It draws its letters top to bottom and, while touched,
 * reports the letter under the finger (with its position) to the listener.
 */
public class IndexBar extends View {

    public interface OnLetterChangeListener {
        void onLetterChange(int position, String letter);
    }

    /**
     * Defaults to A–Z plus "#". setLetters replaces the contents in place, and an empty list turns
     * off both drawing and touch handling.
     */
    private final List<String> letters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no touch is in progress, so the first ACTION_DOWN always reports, even for index 0.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#8B8B8B"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        // A null list leaves the bar empty; it does not restore the default letters.
        if (letters != null) this.letters.addAll(letters);
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) return;
        // For example, a height of 540 px with 27 letters gives 20 px cells.
        float cell = (float) getHeight() / letters.size();
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            // Centres each glyph vertically in its cell. Ascent is negative, so subtracting half
            // of descent plus ascent moves the baseline below the cell's middle by half the text
            // height.
            float y = cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Uses the same cell size as onDraw. For example, y 250 in a 540 px bar with 27
                // letters gives 250 / 540 * 27 = 12.5, which truncates to 12 ("M").
                int index = (int) (event.getY() / getHeight() * letters.size());
                // While the finger moves above or below the view, the index is clamped to the
                // first or last letter.
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // Moving within one cell reports nothing; only a change of cell calls the
                // listener.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) listener.onLetterChange(index, letters.get(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                // Reports the finished touch as a click, so click listeners and accessibility
                // services see it.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
