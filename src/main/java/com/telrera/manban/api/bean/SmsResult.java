/*
 * Holds purchased, total and reward SMS counts, each kept as a string.
 */
package com.telrera.manban.api.bean;

public class SmsResult {
    public Sms sms;

    public static class Sms {
        public String buy_count;
        public String total_count;
        public String reward_count;
    }
}
