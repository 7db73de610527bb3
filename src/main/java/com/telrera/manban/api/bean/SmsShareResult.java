/*
 * Holds a title, description, link and image link for sharing, all as strings.
 */
package com.telrera.manban.api.bean;

public class SmsShareResult {
    public SmsShare sms_share;

    public static class SmsShare {
        public String title;
        public String description;
        public String url;
        public String image_url;
    }
}
