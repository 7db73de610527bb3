/*
 * Holds one page of a student's follow-up records as public fields, each also exposed through a
 * getter. The page carries cpp and a list of StudentActivitiesBean, and each entry pairs an
 * optional follow-up activity with an optional leads record. The nested types only carry data.
 * Nothing here checks any field, so a value the reply leaves out keeps its Java default.
 */
package com.telrera.manban.ui.me.activity.student_info.bean;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.user.Salesman;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a student's follow-up records as FollowUpAdapter reads them: each entry holds either a
 * follow-up activity or a finished leads record. Times are in seconds.
 */
public class StudentActBean {
    /**
     * Boxed, so it stays null when the reply has no value, unlike the primitive fields below,
     * which fall back to 0 or false.
     */
    public Integer cpp;
    /**
     * May be null as well as empty, and readers need to handle both.
     */
    public List<StudentActivitiesBean> student_activities;

    public static class StudentActivitiesBean {
        /**
         * Nothing here makes exactly one of student_activity and leads set; both are plain
         * references that may be null together.
         */
        public StudentActivityBean student_activity;
        public LeadsBean leads;

        public StudentActivityBean getStudent_activity() {
            return student_activity;
        }

        public LeadsBean getLeads() {
            return leads;
        }

        public static class StudentActivityBean {
            public int id;
            public String activity_title;
            public String content;
            public String type_desc;
            public String contact_method_desc;
            /**
             * Held as a long; a missing value reads as 0.
             */
            public long create_time;
            /**
             * Primitive, so a missing value reads as false.
             */
            public boolean save_to_moment;
            public List<String> menu;
            public ArrayList<Attachment> attachments;

            public int getId() {
                return id;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public String getContent() {
                return content;
            }

            public String getType_desc() {
                return type_desc;
            }

            public String getContact_method_desc() {
                return contact_method_desc;
            }

            public long getCreate_time() {
                return create_time;
            }

            public boolean isSave_to_moment() {
                return save_to_moment;
            }

            public List<String> getMenu() {
                return menu;
            }

            public ArrayList<Attachment> getAttachments() {
                return attachments;
            }
        }

        public static class LeadsBean {
            public int id;
            public String activity_title;
            public String description;
            public String status;
            public String abandoned_reason;
            public long create_time;
            /**
             * A missing value reads as 0, which a reader cannot tell apart from a real zero.
             */
            public long last_terminal_time;
            public Salesman last_followed_salesman;
            public Student student;

            public int getId() {
                return id;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public String getDescription() {
                return description;
            }

            public String getStatus() {
                return status;
            }

            public String getAbandoned_reason() {
                return abandoned_reason;
            }

            public long getCreate_time() {
                return create_time;
            }

            public long getLast_terminal_time() {
                return last_terminal_time;
            }

            public Salesman getLast_followed_salesman() {
                return last_followed_salesman;
            }

            public Student getStudent() {
                return student;
            }
        }
    }
}
