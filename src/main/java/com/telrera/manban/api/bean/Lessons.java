/*
 * Holds a date range of lessons, with view configs, teacher ids and denied permission keys.
 * Helpers scan the lessons list in order to build an id string, a filtered list, an index or a
 * count. Each helper checks for a null or empty list through CollectionUtils.isEmpty. Three of
 * them test each lesson's start_time with DateUtils.isTodayOrFuture.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.ViewConfig;
import com.telrera.manban.api.bean.base.ViewConfigs;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Lessons {
    public String date;
    public String start_date;
    public String end_date;
    public List<Lesson> lessons;
    public int simulate_member;
    public String sign_statistic_desc;
    public List<Integer> teacher_ids;
    public ViewConfig view_config;

    public ViewConfigs view_configs;
    /** The permission keys ("view", "edit") the user lacks for these lessons. */
    public Set<String> deny;

    //返回全部课节id字符串，以","分割
    public String getLessonsIDS() {
        if (CollectionUtils.isEmpty(lessons)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Lesson lesson : lessons) {
            sb.append(lesson.id);
            sb.append(',');
        }
        // Each id is followed by a comma, so the last character is cut off. Example: ids 3 and 7
        // build "3,7," and return "3,7".
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Returns a new list, empty when there are no lessons, with the lessons whose isNoSign() is
     * true, in list order.
     */
    public List<Lesson> getNoSignLessons() {
        List<Lesson> temps = new ArrayList<>();
        if (!CollectionUtils.isEmpty(lessons)) {
            for (Lesson lesson : lessons) {
                if (lesson.isNoSign()) {
                    temps.add(lesson);
                }
            }
        }
        return temps;
    }

    /**
     * Returns the index of the first lesson whose start_time passes isTodayOrFuture, or 0 when
     * none does or the list is empty.
     */
    public int getScrollPosition() {
        if (!CollectionUtils.isEmpty(lessons)) {
            for (int i = 0; i < lessons.size(); i++) {
                if (DateUtils.isTodayOrFuture(lessons.get(i).start_time)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public int getTodayLessonIndex() {
        if (!CollectionUtils.isEmpty(lessons)) {
            for (int i = 0; i < lessons.size(); i++) {
                if (DateUtils.isTodayOrFuture(lessons.get(i).start_time)) {
                    return i;
                }
            }
        }
        // Unlike getScrollPosition, this falls back to the last index when no lesson qualifies.
        // Example: five lessons that all fail the check give 4, and an empty list gives 0.
        return CollectionUtils.isEmpty(lessons) ? 0 : lessons.size() - 1;
    }

    /**
     * Counts every lesson whose start_time passes isTodayOrFuture; 0 for a null or empty list.
     */
    public int noStartLessonNum() {
        int num = 0;
        if (!CollectionUtils.isEmpty(lessons)) {
            for (Lesson lesson : lessons) {
                if (DateUtils.isTodayOrFuture(lesson.start_time)) {
                    num++;
                }
            }
        }
        return num;
    }
}
