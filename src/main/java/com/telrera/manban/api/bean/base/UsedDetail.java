package com.telrera.manban.api.bean.base;

import java.util.List;

/**
 * How an order right has been used: the lesson consumption and the expiry, each shown as a
 * foldable group on the rights detail screen.
 */
public class UsedDetail {
    public LessonConsume lesson_consume;
    public Expired expired;

    public static class LessonConsume {
        public List<String> used_classes;   // one line per class that consumed from this right
    }

    public static class Expired {
        public String expired_desc;
    }
}
