package com.telrera.manban.api.bean;

import java.util.List;

import org.parceler.Parcel;

/**
 * Answer of lesson/recent_content: the topic contents of the lessons near a lesson.
 */
@Parcel
public class LessonContents {
    public List<LessonContent> lesson_content_list;

    @Parcel
    public static class LessonContent {
        public Integer lesson_id;
        /** The lesson's start, in seconds. */
        public String start_time;
        public String topic;
        public String content;
    }
}
