/*
 * Holds a group buy's status as a plain string.
 */
package com.telrera.manban.api.body.student_order;

import org.parceler.Parcel;

@Parcel
public class GroupBuy {
    /**
     * Pairs each status key with a description. The status field is a String and nothing here
     * checks it against these keys.
     */
    public enum Status {
        INPROGRESS("in_progress", "拼团中"),
        SUCCEEDED("succeeded", "拼团成功"),
        FAILED("failed", "拼团失败");

        public final String key;
        public final String desc;

        Status(String key, String desc) {
            this.key = key;
            this.desc = desc;
        }

        public String getKey() {
            return key;
        }

        public String getDesc() {
            return desc;
        }
    }

    public String status;
}
