/*
 * Holds an achievement's owners with their percentages; getOwner joins them into "name(percent%)"
 * entries separated by "、".
 */
package com.telrera.manban.api.bean;

import android.text.TextUtils;

import com.telrera.manban.api.bean.user_old.Owner;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Achievement {
    public List<Owner> owner;
    public Boolean isCustom;
    public String type;

    /**
     * Returns null for a null list and "" for an empty one. Two owners X at 60 and Y at 40 give
     * "X(60%)、Y(40%)", because the trailing separator is cut off.
     */
    public String getOwner() {
        if (owner == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (Owner owner : owner) {
            buffer.append(owner.getName());
            buffer.append('(');
            buffer.append(owner.percent.toString());
            buffer.append("%)");
            buffer.append("、");
        }
        if (TextUtils.isEmpty(buffer)) {
            return buffer.toString();
        } else {
            return buffer.substring(0, buffer.length() - 1);
        }
    }
}
