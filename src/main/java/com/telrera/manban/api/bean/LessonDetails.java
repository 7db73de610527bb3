/*
 * Data behind one lesson's details: the lesson itself, student and work counts, assignments,
 * transcripts, menu entry lists, view configs and several flags. Parceler's generated wrapper
 * carries every field listed here across a Parcel.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.AskForLeave;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.ShareWxMiniInfo;
import com.telrera.manban.api.bean.base.Transcript;
import com.telrera.manban.api.bean.base.ViewConfig;
import com.telrera.manban.ui.workbench.entry.Assignment;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class LessonDetails {
    public int remove_student_count;
    public ArrayList<Assignment> assignments;
    public ArrayList<Transcript> transcripts;
    public ArrayList<String> interactive_menu;
    public List<String> plus_sign_menu;
    public Lesson lesson;
    public int temp_shift_student_count;
    public LessonDetailMenuPopupViewConfig menu_view_configs;
    public boolean have_signed_student;
    public AskForLeave ask_for_leave;       //学生请假记录
    public boolean enable_search;
    /**
     * Boxed so that null stays distinct from false when parceled.
     */
    public Boolean lesson_dict_flag;
    public String lesson_sign_desc;
    public NeedMoreInfo need_more_info;
    public int teacher_review_count;
    public ViewConfig view_config;
    public ShareWxMiniInfo shareWXMini;
    public int student_work_count;


    /**
     * Each constant carries a display description in desc, which the constructor sets once.
     */
    public enum PlusMenu {
        add_temp("临时上课(学员保留在原课节)"),
        add_temp_shift("临时调课(学员从原课节移除)"),
        add_appointment("增加约课学员"),
        add_makeup("跟班补课");

        public String desc;

        PlusMenu(String desc) {
            this.desc = desc;
        }
    }
}
