/*
 * Holds one crop option: a title, a checked flag, the drawables for each state and a ratio that
 * may be null.
 */
package com.telrera.manban.ui.frame.model;

public class BitmapCrop {
    public String title;
    public boolean isChecked;
    public int checkFalseDrawableId;
    public int checkTrueDrawableId;
    public Float ratio;

    /**
     * Takes the checked drawable id before the unchecked one, the reverse of the field order.
     */
    public BitmapCrop(String title, boolean isChecked, int checkTrueDrawableId, int checkFalseDrawableId, Float ratio) {
        this.title = title;
        this.isChecked = isChecked;
        this.checkTrueDrawableId = checkTrueDrawableId;
        this.checkFalseDrawableId = checkFalseDrawableId;
        this.ratio = ratio;
    }
}
