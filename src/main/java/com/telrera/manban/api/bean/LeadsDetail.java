/*
 * Parceler-annotated detail of one lead: the lead, its follow-up activities, the orders and trial
 * lessons of its current pipeline, counts for earlier ones, conflicting leads, and the menu and
 * button strings. Nested enums name those menu, button and intention values, each with a Chinese
 * label.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.body.student_order.StudentOrder;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class LeadsDetail {
    /**
     * These hold the literal strings activity and A for comparison against response values.
     */
    public static final String TYPE_ACTIVITY = "activity";
    public static final String INTENTION_A = "A";

    /**
     * Lead actions with their Chinese labels; the constant name is the only key, since no separate
     * value string is kept.
     */
    public enum MenuItem {
        edit("编辑"),
        change_salesman("更换跟进人"),
        change_intention("修改意向度"),
        add_order("报名"),
        finished("完成"),
        closed("关闭"),
        abandoned("放弃"),
        reset("重新激活"),
        delete("删除"),
        log("日志"),
        CreateOrEditActivity("写跟进"),
        recordWithoutNextActivityTime("仅记录"),
        setActivityReminder("设置提醒"),
        toCall("拨打电话");

        public final String desc;

        MenuItem(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Intention grades A to D with value and desc equal; INTENTION_A above is the same A as a
     * plain string.
     */
    public enum IntentionItem {
        ITENTION_A("A", "A"),
        ITENTION_B("B", "B"),
        ITENTION_C("C", "C"),
        ITENTION_D("D", "D");

        public final String value;
        public final String desc;

        IntentionItem(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * desc is each button's Chinese label; no separate value string is kept.
     */
    public enum ButtonItem {
        call("拨打"),
        add_activity("写跟进"),
        arrange_trial_lesson("排试听"),
        receive("领取");

        public final String desc;

        ButtonItem(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    public List<ConflictLeads> conflict_leads;
    public List<StudentOrder> current_pipeline_student_orders;
    public List<Lesson> current_pipeline_trial_lessons;
    /**
     * Earlier pipelines come only as counts, while the current pipeline's orders and trial lessons
     * are listed in full.
     */
    public Integer history_pipeline_student_orders_count;
    public Integer history_pipeline_trial_lessons_count;
    public List<String> menu;
    public Leads leads;
    public List<ActivityBean> activities;
    // the bottom bar's buttons, by ButtonItem name
    public List<String> button;
}
