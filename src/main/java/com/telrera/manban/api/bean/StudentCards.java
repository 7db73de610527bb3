/*
 * Groups what a student's card page carries: the student, wallet and pause details, several
 * nullable display flags, menu entries, followed leads, active and expired StudentCard lists and
 * their counts. Paging fields are inherited from BasePage, and @Parcel lets the page pass through
 * an Android Parcel.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.BasePage;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 *
 * 包含
 *
 * - {@link Leads}
 *
 *
 * - {@link StudentPause}
 *
 */
@Parcel
public class StudentCards extends BasePage{
    public Student student;
    public Boolean show_student_cards;
    public StudentWallet student_wallet;
    public Boolean show_top_menu;
    public Boolean show_student_order;
    public Boolean reward_point_available;
    public Boolean view_student_mobiles;
    public StudentPause student_pause;
    public List<String> menu;
    public ArrayList<Leads> followed_leads;
    public int closed_card_count;
    public List<StudentCard> expire_student_cards;
    public int stream_id;
    public String no_relate_msg;
    public String comment;
    public String can_not_bind_msg;
    public double total_price;
    public List<StudentCard> student_cards;


    /**
     * Each constant stores a key equal to its own name plus a display text. Only one constant is
     * declared.
     */
    public static enum Menu{
        create_and_bind_card("create_and_bind_card","创建并关联课卡"),;

        public String key;
        public String desc;


        private Menu(String key,String desc){
            this.key = key;
            this.desc = desc;
        }
    }
}
