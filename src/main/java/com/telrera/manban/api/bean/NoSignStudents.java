/*
 * Data holder for a page of lessons plus paging counters, with a nested bean for individual lesson
 * rows. It has no methods, so callers set and read every field directly.
 */
package com.telrera.manban.api.bean;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.Lesson;

import java.util.LinkedList;

public class NoSignStudents {

    public int total_count;
    public int pn;
    public int cpp;

    /**
     * Both start at -1, so a fresh instance reports no page range until a caller assigns them.
     */
    public int firstPN = -1;
    public int lastPN = -1;
    public int curPN;
    public final int maxCacheNum = 500;

    public LinkedList<Lesson> no_sign_lessons;

    public static class NoSignLessonsBean {

        public int id;
        public int stream_id;
        public String start_time_str;
        public String end_time_str;
        public int start_time;
        public long end_time;
        public StudentBean student;
        /**
         * Gson maps the JSON key "class" onto classX, since class cannot be a Java field name.
         */
        @SerializedName("class")
        public ClassBean classX;
        public String tag;
        public float used_count;

        public boolean isSel;

        public static class StudentBean {

            public int id;
            public String name;

        }

        public static class ClassBean {

            public int id;
            public String name;
            public TeacherBean teacher;

            public static class TeacherBean {

                public String name;
                public int id;

            }
        }
    }
}
