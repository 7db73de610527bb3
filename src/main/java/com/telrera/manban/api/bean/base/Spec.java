/*
 * Holds one course option: BigDecimal class hours, price, yuan and free count, optional validity
 * lengths, a description and custom/upgrade flags. Parceler fills it through the nine-argument
 * constructor and then sets free_ask_for_leave_count and is_upgrade directly. The comparison
 * methods decide whether two specs count as the same option. equal picks one of them by a type
 * string, and equalAll is a separate stricter check. In most comparisons two null values count as
 * equal, but price in equalAll and equalFee only matches when both sides are non-null.
 */
package com.telrera.manban.api.bean.base;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class Spec {
    public BigDecimal class_hour;//多少节课
    public BigDecimal price;//课程费用
    public BigDecimal free_count;
    public Integer expire_days;//多少天内有效
    public Integer days;
    public String desc;//课程描述
    public Integer free_ask_for_leave_count;

    public BigDecimal yuan;
    public String expire_date;//到什么时候过期

    public boolean is_upgrade;

    public boolean is_custom;

    public Spec() {
    }

    /**
     * Parceler builds instances through this constructor; free_ask_for_leave_count and is_upgrade
     * are not parameters and stay at their defaults until assigned.
     */
    @ParcelConstructor
    public Spec(BigDecimal class_hour, BigDecimal price, BigDecimal yuan, BigDecimal free_count, String expire_date, Integer expire_days, Integer days, String desc, boolean is_custom) {
        this.class_hour = class_hour;
        this.price = price;
        this.yuan = yuan;
        this.free_count = free_count;
        this.expire_date = expire_date;
        this.expire_days = expire_days;
        this.days = days;
        this.desc = desc;
        this.is_custom = is_custom;
    }

    public boolean equal(@NotNull String type, @NotNull Spec spec) {
        // A null type throws NullPointerException, as any switch on a String does. "stage",
        // "lesson_times" and unknown types always give false.
        switch (type) {
            case "class_hour":
                return equalClassHour(spec);
            case "fee":
                return equalFee(spec);
            case "duration":
                return equalDuration(spec);
            case "stage":
                return false;
            case "lesson_times":
                return false;
            default:
                return false;
        }
    }

    public boolean equalAll(@NonNull Spec spec) {
        // When this spec is custom, only the other spec's is_custom decides and no fields are
        // compared. When this spec is not custom, the other spec's flag is not looked at.
        if (this.is_custom) return spec.is_custom;
        // Comparing doubleValue ignores scale, so class hours of 2 and 2.00 count as equal.
        boolean class_hour = (this.class_hour == null && spec.class_hour == null) || (this.class_hour != null && spec.class_hour != null && this.class_hour.doubleValue() == spec.class_hour.doubleValue());
        boolean expire_days = (this.expire_days == null && spec.expire_days == null) || (this.expire_days != null && spec.expire_days != null && this.expire_days.doubleValue() == spec.expire_days.doubleValue());

        boolean days;
        if (this.days == null && spec.days == null) {
            days = true;
        } else if (this.days == null || spec.days == null) {
            days = false;
        } else {
            days = this.days.equals(spec.days);
        }

        // Two null prices give false here, which makes equalAll false whatever the other fields
        // hold.
        boolean price = this.price != null && spec.price != null && this.price.doubleValue() == spec.price.doubleValue();

        boolean desc;//课程描述
        if (this.desc == null && spec.desc == null) {
            desc = true;
        } else if (this.desc == null || spec.desc == null) {
            desc = false;
        } else {
            desc = this.desc.equals(spec.desc);
        }


        return class_hour && expire_days && days && price && desc;
    }

    public boolean equalClassHour(@NonNull Spec spec) {
        // class_hour and expire_days are matched numerically, while free_count and price below use
        // BigDecimal.equals.
        boolean class_hour = (this.class_hour == null && spec.class_hour == null) || (this.class_hour != null && spec.class_hour != null && this.class_hour.doubleValue() == spec.class_hour.doubleValue());
        boolean expire_days = (this.expire_days == null && spec.expire_days == null) || (this.expire_days != null && spec.expire_days != null && this.expire_days.doubleValue() == spec.expire_days.doubleValue());

        boolean free_count;
        if (this.free_count == null && spec.free_count == null) {
            free_count = true;
        } else if (this.free_count == null || spec.free_count == null) {
            free_count = false;
        } else {
            // BigDecimal.equals also compares scale, so 1.0 and 1.00 are unequal here, unlike the
            // doubleValue checks.
            free_count = this.free_count.equals(spec.free_count);
        }

        boolean price;
        if (this.price == null && spec.price == null) {
            price = true;
        } else if (this.price == null || spec.price == null) {
            price = false;
        } else {
            // Here two null prices match, whereas equalFee and equalAll treat a null price as a
            // mismatch.
            price = this.price.equals(spec.price);
        }

        return class_hour && expire_days && free_count && price;
    }

    /**
     * Matches on days, free_count and price only; each of them counts as equal when both sides are
     * null.
     */
    public boolean equalDuration(@NotNull Spec spec) {
        boolean days;
        if (this.days == null && spec.days == null) {
            days = true;
        } else if (this.days == null || spec.days == null) {
            days = false;
        } else {
            days = this.days.equals(spec.days);
        }

        boolean free_count;
        if (this.free_count == null && spec.free_count == null) {
            free_count = true;
        } else if (this.free_count == null || spec.free_count == null) {
            free_count = false;
        } else {
            free_count = this.free_count.equals(spec.free_count);
        }

        boolean price;
        if (this.price == null && spec.price == null) {
            price = true;
        } else if (this.price == null || spec.price == null) {
            price = false;
        } else {
            price = this.price.equals(spec.price);
        }

        return days && free_count && price;
    }

    public boolean equalFee(@NotNull Spec spec) {
        // The price must be present on both sides and is compared by doubleValue, so a scale
        // difference such as 5 versus 5.0 still matches.
        final boolean price = this.price != null && spec.price != null && this.price.doubleValue() == spec.price.doubleValue();
        final boolean expire_days = (this.expire_days == null && spec.expire_days == null) || (this.expire_days != null && spec.expire_days != null && this.expire_days.doubleValue() == spec.expire_days.doubleValue());

        boolean free_count;
        if (this.free_count == null && spec.free_count == null) {
            free_count = true;
        } else if (this.free_count == null || spec.free_count == null) {
            free_count = false;
        } else {
            free_count = this.free_count.equals(spec.free_count);
        }

        return price && expire_days && free_count;
    }

}
