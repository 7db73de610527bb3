/*
 * Plain data holder nesting one NeedMoreInfo, whose Boolean flags can be null as well as true or
 * false.
 */
package com.telrera.manban.api.bean;

public class MoreInfo {

    public NeedMoreInfo need_more_info;

    public static class NeedMoreInfo {

        public Boolean default_use;
        public Boolean set_limit;
        public String sign_use_count;
        public String sign_use_explain;
        public String accord_explain;

    }
}
