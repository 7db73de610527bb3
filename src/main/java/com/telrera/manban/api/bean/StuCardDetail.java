/*
 * Describes one student's course card: the student, a calculation, rights, appointments, bound
 * streams, refunds and the menu and button keys for it, with Parceler support. The two enums name
 * the buttons and menu actions, and StuCardDetailBtn pairs each action with its Chinese label.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.Refund;
import com.telrera.manban.api.bean.base.Rights;
import com.telrera.manban.api.bean.base.Student;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class StuCardDetail {
  public Student student;
  public List<String> buttons;
  public Caculation caculation;
  /**
   * Boxed so that it can be null. The parcel marks null with -1.
   */
  public Integer refunds_count;
  public List<Rights> rights;
  public List<AppointmentClass> appointment_classes;
  public List<String> more_menu;
  public List<Rights> order_rights;
  public List<BindStream> bind_streams;
  public StudentCard student_card;
  public Refund refund;
  public List<Refund> refunds;


  /**
   * Values whose names may appear as keys in buttons.
   */
  public enum Buttons {renew, move_out, free, more}

  /**
   * The refund and refund_v2 constants share the same label text, so desc alone does not tell them
   * apart.
   */
  public enum StuCardDetailBtn {
    cal_method("查看剩余课时计算方式"),
    terminate("终止课卡"),
    cancel_terminate("撤销终止此课卡"),
    change_card_type("修改课卡类型"),
    enable_renew_prompt("恢复待续费提醒"),
    refund("办理退费"),
    refund_v2("办理退费"),
    renew_notify("发续费提醒");

    /**
     * The display text given to each constant; it is public and not final, so it can be
     * reassigned.
     */
    public String desc;

    StuCardDetailBtn(String desc) {
      this.desc = desc;
    }
  }
}
