/*
 * Describes a student's place in a stream: usage counts, card remainder text, segments, menu and
 * button keys, with Parceler support. The static key and label constants name the menu and button
 * entries and are not part of the parcel.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class StreamsDetail {

  /**
   * Each top_menus key is paired with the Chinese text shown for it, as key and val constants.
   */
  public static final transient String top_menus_key_student_detail = "student_detail";
  public static final transient String top_menus_val_student_detail = "查看学员信息";
  public static final transient String top_menus_key_remove_student = "remove_student";
  public static final transient String top_menus_val_remove_student = "从班级移除此学员";

  public static final transient String top_menus_key_export_excel = "export_excel";
  public static final transient String top_menus_val_export_excel = "导出签到表";

  public static final transient String top_menus_key_cancel_bind_card = "cancel_bind_card";
  public static final transient String top_menus_val_cancel_bind_card = "取消关联课卡";

  /**
   * Button keys that the buttons list may hold.
   */
  public static final transient String btn_str_quit = "quit";
  public static final transient String btn_str_transfer = "transfer";
  public static final transient String btn_str_add_temp_lesson = "add_temp_lesson";

  /**
   * This float is written and read ahead of every other field in the parcel.
   */
  public float total_used_count;

  /**
   * Stored as a size and then strings. A null list stays null after a round trip, while an empty
   * one stays empty.
   */
  public ArrayList<String> top_menus;
  public List<String> buttons;
  public Student student;
  public List<Segment> segs;

  public StudentCard student_card;
  /**
   * Carried in the parcel as 1 or 0.
   */
  public boolean other_org_class;
  public int ask_for_leave_count;

  public String use_type;
  public int sign_count;
  public int stream_id;
  public String card_remain;

  public String remain_desc;
  public int absent_count;
}
