/*
 * Holder for a lesson's topic, content, attachments and notify flag, all assigned together by its
 * one constructor; any of them may be null.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.base.AttachmentModel;
import java.util.List;

public class TeachContentUpdate {
    public Integer lesson_id;
    public String topic;
    public Boolean notify;
    public String content;
    public List<AttachmentModel> attachments;

    public TeachContentUpdate(Integer lesson_id, String topic, Boolean notify, String content, List<AttachmentModel> attachments) {
        this.lesson_id = lesson_id;
        this.topic = topic;
        this.notify = notify;
        this.content = content;
        this.attachments = attachments;
    }
}
