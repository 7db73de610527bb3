/*
 * Holds a type string, a flag, ids of related records, attachments, a message time, a redirect URL
 * and a teacher name. The two @TypeConverter methods turn an instance into Gson JSON and back, so
 * the whole object can be stored as one string column. Null maps to null in both directions.
 */
package com.telrera.manban.api.bean;

import com.google.gson.Gson;
import androidx.room.TypeConverter;
import com.telrera.manban.api.bean.base.Attachment;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class RoutingSystemExtras {
    public Integer msg_id;
    public String type;
    public Boolean a;
    public Integer ask_for_leave_id;
    public Integer assignment_id;
    public List<Attachment> attachments;
    public Integer child_org_id;
    public Integer homework_id;
    public Integer leads_id;
    public Integer lesson_id;
    public String msg_time;
    public Integer org_id;
    public String redirect_url;
    public Integer renew_plan_item_id;
    public Integer smart_form_id;
    public Integer staff_id;
    public Integer student_activity_id;
    public Integer student_id;
    public Integer student_order_id;
    public Integer student_works_id;
    public String teacher_name;
    public Integer user_id;

    public Integer getMsg_id() {
        return msg_id;
    }

    public Integer getOrg_id() {
        return org_id;
    }

    /**
     * Each call makes a new Gson, and the instance the method is called on plays no part in the
     * result.
     */
    @TypeConverter
    public String pushReceiverExtras2String(RoutingSystemExtras extras) {
        return extras == null ? null : new Gson().toJson(extras);
    }

    @TypeConverter
    public RoutingSystemExtras string2PushReceiverExtras(String json) {
        return json == null ? null : new Gson().fromJson(json, RoutingSystemExtras.class);
    }
}
