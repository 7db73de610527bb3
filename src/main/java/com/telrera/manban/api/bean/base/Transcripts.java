package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Transcripts {
    public enum Menu {
        TRANSCRIPTS_EDIT("edit", "编辑"),
        TRANSCRIPTS_DEL("delete", "删除"),
        TRANSCRIPTS_SHARE("share", "分享");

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

    /** The transcript (GET /transcripts): its lesson, class and the students' scores. */
    public com.telrera.manban.api.bean.Moment transcripts;
    /** What the user may do with it (values of Menu). */
    public java.util.List<String> menu;
}
