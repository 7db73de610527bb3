/*
 * An edition option with its names, price, quota limits and year list. Equality compares only the
 * descriptive and numeric fields.
 */
package com.telrera.manban.api.bean.base;

import androidx.annotation.Nullable;

import java.util.List;

public class Edition {
    public String name;
    public String title;
    public boolean selected;
    public boolean defSel;
    public String description_image_uri;
    public List<EditionYear> years;
    public Integer max_student_quota;
    public Integer min_price;
    public Integer min_student_quota;

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof Edition){
            Edition e = (Edition)o;
            // selected, defSel and years are not compared, so two editions that differ only in
            // selection or years are equal.
            return (strEqual(name, e.name) && strEqual(title, e.title) && strEqual(description_image_uri, e.description_image_uri) && strEqual(max_student_quota, e.max_student_quota) && strEqual(min_price, e.min_price) && strEqual(min_student_quota, e.min_student_quota));
        }else {
            return false;
        }
    }

    /**
     * Null-safe equality: two nulls match, a null first argument never matches a non-null,
     * otherwise equals decides; Integer values compare by value.
     */
    public boolean strEqual(Object o1, Object o2){
        if (o1 == null && o2 == null)return true;
        if (o1 != null)return o1.equals(o2);
      return false;
    }
}
