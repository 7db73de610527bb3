/*
 * Holds boxed Boolean display flags beside the student, leads and order data they pair with; each
 * flag can be null as well as true or false.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Students;

public class StudentsMain {

    /**
     * 显示学员信息板块
     */
    public Boolean show_student_block;
    public Students students;

    //显示leads信息板块
    public Boolean show_leads_block;
    public Leads leads; //显示信息板块需要的leads

    //显示学员订单板块
    public Boolean show_student_orders_block;
    public StudentOrders student_orders;

    //显示renew manage
    public Boolean show_renew_manage;

    public Boolean show_pending_loss_list;

    public Boolean show_need_to_allocation_cards;

}
