/*
 * Lists six attendance display states, each with a label, a color int parsed from a hex string and
 * two color resource ids. The two resource ids serve as background and text colors.
 */
package com.telrera.manban.api.bean.base;

import android.graphics.Color;

import com.telrera.manban.R;

import org.parceler.ParcelConstructor;

import com.orhanobut.logger.Logger;

@org.parceler.Parcel
public enum SignState {

    /*枚举项  key  color */
    HasSigned("已签到", Color.parseColor("#0D73FC"), R.color.themeColor, R.color.themeColor),
    NotSigned("未签到", Color.parseColor("#FFCCCCCC"), R.color.colorCCCCCC, R.color.colorCCCCCC),
    HasMakeUp("已补课", Color.parseColor("#FFF99A3F"), R.color.colorF99A3F, R.color.colorF99A3F),
    /**
     * The only state whose text color resource differs from its colorID.
     */
    NotMakeUp("补课中", Color.parseColor("#FFCCCCCC"), R.color.colorCCCCCC, R.color.colorThemeOrange),
    MakeUpHasComplete("补课已完成", Color.parseColor("#0D73FC"), R.color.themeColor, R.color.themeColor),
    MakeUpNotComplete("补课未完成", Color.parseColor("#FFCCCCCC"), R.color.colorCCCCCC, R.color.colorCCCCCC);

    public String key;
    /**
     * ARGB int from Color.parseColor; a six-digit hex string yields full alpha.
     */
    public int val;
    public int colorID;
    public int textColorId;

    /**
     * Parceler is pointed at this constructor, but SignState$$Parcelable restores values by name
     * and never calls it.
     */
    @ParcelConstructor
    SignState(String key, int val, int id, int textColorId) {
        this.key = key;
        this.val = val;
        this.colorID = id;
        this.textColorId = textColorId;
    }

    public int getColorID() {
        return colorID;
    }

    public String getKey() {
        return key;
    }

    public int getVal() {
        return val;
    }

    /**
     * Ignores the receiver and maps a constant name to that constant's val. An unknown name logs
     * an error and returns -1 rather than throwing, while a null name throws NullPointerException
     * from the string switch.
     */
    public int matchVal(String name) {
        switch (name) {
            case "HasSigned":
                return HasSigned.getVal();
            case "NotSigned":
                return NotSigned.getVal();
            case "HasMakeUp":
                return HasMakeUp.getVal();
            case "NotMakeUp":
                return NotMakeUp.getVal();
            case "MakeUpHasComplete":
                return MakeUpHasComplete.getVal();
            case "MakeUpNotComplete":
                return MakeUpNotComplete.getVal();
            default:
                Logger.e("异常情况");
                return -1;
        }
    }
}
