/*
 * One page of assignments with its pn, cpp and total_count and a filter_condition string; @Parcel
 * makes it Parceler-serialisable.
 */
package com.telrera.manban.ui.workbench.entry;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class AssignmentsDetail {
    /**
     * strVal is the lowercase string value of each type, and strDesc its Chinese label.
     */
    public enum ASSIGNMENT_TYPE {
        NORMAL("normal", "普通作业"),
        DAKA("daka", "打卡作业");

        public final String strVal;
        public final String strDesc;

        ASSIGNMENT_TYPE(String strVal, String strDesc) {
            this.strVal = strVal;
            this.strDesc = strDesc;
        }

        public String getStrVal() {
            return strVal;
        }
    }

    public enum CONDITION {
        LESSON_TIME("lesson_time"),
        TEACHER("teacher"),
        /**
         * THECLASS carries the string "class".
         */
        THECLASS("class");

        public final String strVal;

        CONDITION(String strVal) {
            this.strVal = strVal;
        }
    }

    public List<Assignment> assignments;
    public Integer cpp;
    public String filter_condition;
    public Integer pn;
    public Integer total_count;
}
