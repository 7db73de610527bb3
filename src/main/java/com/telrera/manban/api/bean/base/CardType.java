/*
 * Describes a card type: its category, its limited courses, organisations and learning stations,
 * and its display flags. It also provides a lookup from category keys to display metadata. The
 * CategoryDetail enum ties each category key constant to a label and three drawable resource ids.
 * getCategoryEnum and getCategoryDesc resolve a raw category string, such as the category field,
 * to that entry. The Parcelable wrapper copies the non-transient instance fields, while isSel and
 * checked are not carried across.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.R;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CardType {

    /**
     * The category string is compared against these keys, and each key is bound to one
     * CategoryDetail value below.
     */
    transient public static final String category_stage_key = "stage";
    transient public static final String category_class_hour_key = "class_hour";
    transient public static final String category_fee_key = "fee";
    transient public static final String category_lesson_times_key = "lesson_times";
    transient public static final String category_duration_key = "duration";

    /**
     * Display data for one category: its key, a label, and three background drawable ids, passed
     * in the order two-corner, four-corner, left-bottom.
     */
    public enum CategoryDetail {
        CATEGORY_CLASS_HOUR(category_class_hour_key, "按课时", R.drawable.shape_bg_left_bottom_top_right_8dp_fa4e3f_to_fa7b50, R.drawable.shape_bg_corner_2dp_fa4e3f_to_fa7b50, R.drawable.shape_bg_left_bottom_8dp_fa4e3f_to_fa7b50),
        CATEGORY_DURATION(category_duration_key, "按时段", R.drawable.shape_bg_left_bottom_top_right_8dp_40cb59_to_59e9ae, R.drawable.shape_bg_corner_2dp_40cb59_to_40cb59_to_59e9ae, R.drawable.shape_bg_left_bottom_8dp_40cb59),
        CATEGORY_FEE(category_fee_key, "按金额", R.drawable.shape_bg_left_bottom_top_right_8dp_eee061_to_bcca063, R.drawable.shape_bg_corner_2dp_eee061_to_bcca063, R.drawable.shape_bg_left_bottom_8dp_eee061_to_bcca063),
        CATEGORY_STAGE(category_stage_key, "按阶段", R.drawable.shape_bg_left_bottom_top_right_8dp_34cbd7_to_63bfed, R.drawable.shape_bg_corner_2dp_34cbd7_to_63bfed, R.drawable.shape_bg_left_bottom_8dp_34cbd7_to_63bfed),
        CATEGORY_LESSON_TIMES(category_lesson_times_key, "按次", R.drawable.shape_bg_left_bottom_top_right_8dp_f66695_to_ff6464, R.drawable.shape_bg_corner_2dp_f66695_to_ff6464, R.drawable.shape_bg_left_bottom_8dp_f66695_to_ff6464);


        CategoryDetail(String categoryKey, String desc, int twoCornerBgDrawableID, int fourCornerBgDrawableID, int lbCornerBgDrawableID) {
            key = categoryKey;
            this.desc = desc;
            _twoCornerBgDrawableID = twoCornerBgDrawableID;
            _fourCornerBgDrawableID = fourCornerBgDrawableID;
            _lbCornerBgDrawableID = lbCornerBgDrawableID;
        }


        public String key;
        public String desc;

        public int _twoCornerBgDrawableID;
        public int _fourCornerBgDrawableID;
        public int _lbCornerBgDrawableID;

    }

    /**
     * Compares the key exactly and case-sensitively against each constant; null and unrecognised
     * strings both return null. Example: "fee" yields CATEGORY_FEE, while "Fee" yields null.
     */
    public static CategoryDetail getCategoryEnum(String categoryKey) {

        if (categoryKey == null) {
            return null;
        }

        if (categoryKey.equals(CategoryDetail.CATEGORY_STAGE.key)) {
            return CategoryDetail.CATEGORY_STAGE;
        }
        if (categoryKey.equals(CategoryDetail.CATEGORY_CLASS_HOUR.key)) {
            return CategoryDetail.CATEGORY_CLASS_HOUR;
        }

        if (categoryKey.equals(CategoryDetail.CATEGORY_FEE.key)) {
            return CategoryDetail.CATEGORY_FEE;
        }

        if (categoryKey.equals(CategoryDetail.CATEGORY_DURATION.key)) {
            return CategoryDetail.CATEGORY_DURATION;
        }

        if (categoryKey.equals(CategoryDetail.CATEGORY_LESSON_TIMES.key)) {
            return CategoryDetail.CATEGORY_LESSON_TIMES;
        }

        return null;

    }

    /**
     * Returns null whenever getCategoryEnum does; otherwise returns the entry's label.
     */
    public static String getCategoryDesc(String categoryKey) {
        CategoryDetail categoryOb = getCategoryEnum(categoryKey);
        if (categoryOb == null) return null;
        return categoryOb.desc;
    }


    /**
     * The flags are boxed Booleans, so the wrapper can carry an unset state that is distinct from
     * false.
     */
    public Boolean deleted;
    public Boolean shared;
    public int id;
    public List<Course> limited_courses;
    public List<LearningStation> limited_learning_stations;
    public String courses_name;
    public String name;
    public String category;  //上面的分类
    public String type;
    public String specs_name;
    public String note;
    public List<Spec> specs;
    /**
     * Both flags are transient and the Parcelable wrapper never writes them, so a round trip
     * resets both to false.
     */
    public transient boolean isSel = false;// 未持久化
    public transient boolean checked = false;// 未持久化
    public String avl_orgs_name;
    public List<Org> limited_orgs;
    public Boolean can_relate;
    /**
     * Read through isCanBind, which treats null as true.
     */
    public Boolean can_bind;
    public String avl_courses_name;
    public String avl_learning_stations_name;
    public String card_remain; //卡剩余
    public Boolean ignore_renew_notify;
    public String status;

    /**
     * 是否可以直接绑定，未设置时默认可以
     */
    public boolean isCanBind() {
        if (can_bind == null) {
            return true;
        } else {
            // Unboxes the stored value, so false is returned only when it is explicitly set.
            return can_bind;
        }
    }

    /**
     * No-arg constructor used by the wrapper's read, which fills in the fields afterwards.
     */
    public CardType() {

    }

    /**
     * Sets only name and category; every other field keeps its default, so the lists stay null.
     */
    public CardType(String name, String category) {
        this.name = name;
        this.category = category;
    }
}
