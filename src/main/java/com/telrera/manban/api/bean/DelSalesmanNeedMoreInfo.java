package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class DelSalesmanNeedMoreInfo {
    public enum NeedMoreInfoValue {
        need_to_user_id("need_to_user_id");

        public final String value;

        NeedMoreInfoValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * need_to_user_id when the salesman still has leads or students: the caller must name who
     * takes them over.
     */
    public String need_more_info;
}
