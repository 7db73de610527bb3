/*
 * Groups WeChatNotify entries with a help_url string and a student count.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.WeChatNotify;

import java.util.List;

public class WeChatNotifyList {
    public List<WeChatNotify> list;
    public String help_url;
    public int student_count;
}
