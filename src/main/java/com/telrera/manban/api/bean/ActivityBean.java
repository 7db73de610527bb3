/*
 * Parceler-annotated data for one follow-up record on a lead: its text, attachments, author, the
 * lead it belongs to, timing strings and call-recording fields, with getters only for attachments,
 * creation time and id.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.base.Attachment;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class ActivityBean {
    /**
     * Names of the actions a record can offer; the menu field holds plain strings, not this enum.
     */
    public enum MenuItem {
        update,
        delete;
    }

    public List<Attachment> attachments;
    public String contact_method_desc;
    public String content;
    public String next_follow_time;
    public String create_time;
    public Integer id;
    public User user;
    public String format_class_name;
    /**
     * Leads is the bean that Leads$$Parcelable moves through a Parcel as Gson JSON.
     */
    public Leads leads;
    public List<String> menu;
    public String save_to_moment;
    public String type_desc;
    public String user_name;
    // the follow-up's kind (1 a call, 4 a recorded lesson, 15 a call recording) and its recording
    public Integer activity_type;
    public Integer leads_id;
    public Boolean isCall;
    public String wave_url;
    public String waveSource;
    public Integer audio_len;
    public String audio_asr_text;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Integer getId() {
        return id;
    }
}
