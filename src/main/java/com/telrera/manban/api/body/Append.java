package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.base.Attachment;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class Append {
    /** Each a single-entry map: the media type (image, video) to its OSS key. */
    public List<java.util.Map<String, String>> attachments;
    public String content;
    public Integer student_id;

    public void setAttachments(List<java.util.Map<String, String>> attachments) {
        this.attachments = attachments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStudent_id(Integer student_id) {
        this.student_id = student_id;
    }
}
