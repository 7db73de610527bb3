/*
 * Parceler-annotated container whose only content is the SubFilterEnum option set.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class LeadsFilters {
    /**
     * Only unlimited is defined; its Chinese label means no limit, and key and value are the same
     * string.
     */
    public enum SubFilterEnum {
        unlimited("unlimited", "不限");

        public final String key;
        public final String desc;

        SubFilterEnum(String key, String desc) {
            this.key = key;
            this.desc = desc;
        }

        public String getKey() {
            return key;
        }

        public String getDesc() {
            return desc;
        }

        /** The value a filter sends: its key. */
        public String getValue() {
            return key;
        }
    }

}
