/*
 * Groups a pinyin_name, a reason string and a Student object into one plain data holder.
 */
package com.telrera.manban.api.bean.base;

public class WeChatNotify {
    public String pinyin_name;
    public String reason;
    public Student student;
}
