package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Attachment;

import org.parceler.Parcel;

import java.util.List;

/**
 * Answer of /teach_contents (a lesson's topic content): null teach_content when none was set.
 */
@Parcel
public class LessonTopicContent {
    public TeachContent teach_content;

    @Parcel
    public static class TeachContent {
        public String topic;
        public String content;
        public List<Attachment> attachments;
    }
}
