/*
 * Parceler-parcelable holder of one teacher review, held as a Moment, and the menu strings allowed
 * for it.
 */
package com.telrera.manban.api.bean;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class OneTeacherReview {
    /**
     * Each constant pairs strVal, the same word the menu list uses, with a desc label text. For
     * example, TEACHER_REVIEW_DEL has strVal "delete".
     */
    public enum Menu {
        TEACHER_REVIEW_EDIT("edit", "编辑"),
        TEACHER_REVIEW_DEL("delete", "删除"),
        TEACHER_REVIEW_SHARE("share", "分享");

        public final String strVal;
        public final String desc;

        Menu(String strVal, String desc) {
            this.strVal = strVal;
            this.desc = desc;
        }

        public String getStrVal() {
            return strVal;
        }

        public String getDesc() {
            return desc;
        }
    }

    public Moment teacher_review;
    /** What the viewer may do with the review (edit, delete, share). */
    public List<String> menu;
}
