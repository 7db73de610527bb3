/*
 * Extends EmptyResult with a list of channel strings and one nested ItemBean, whose price is kept
 * as text.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

public class PayInfo extends EmptyResult {
    public List<String> channel;
    public ItemBean item;

    public static class ItemBean {
        public int certify_id;
        public String content;
        public String name;
        public String price;
        public String title;
    }
}
