package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class OneStudentWork {
    public enum Menu {
        STUDENT_WORK_EDIT("edit", "编辑"),
        STUDENT_WORK_DEL("delete", "删除"),
        STUDENT_WORK_SHARE("share", "分享");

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

    /** The work (GET /student_works) and what the user may do with it (values of Menu). */
    public com.telrera.manban.api.bean.Moment student_works;
    public java.util.List<String> menu;
}
