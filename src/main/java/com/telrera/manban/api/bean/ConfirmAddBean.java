package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class ConfirmAddBean {
    public NeedMoreInfo need_more_info;

    public NeedMoreInfo getNeed_more_info() {
        return need_more_info;
    }

    /** What the server asks the user to confirm before the add goes through. */
    @Parcel
    public static class NeedMoreInfo {
        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
