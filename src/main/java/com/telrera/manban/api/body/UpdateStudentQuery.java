/*
 * Student profile fields, all reference or boxed types, so any of them can be left null. mobiles
 * carries a list of Mobile entries and salesman_id an id.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.base.Mobile;

import java.util.List;

public class UpdateStudentQuery {

    public Integer org_id;

    public String name;
    public String sex;
    public String address;
    public String birthday;
    public Long age;
    public String school;
    public String grade;
    public String intention;
    public String note;
    public String avatar;
    public Integer id;
    public String status;
    public List<Mobile> mobiles;
    public String channel_name;

    public Integer server_id;

    /**
     * 销售
     */
    public Integer salesman_id;
    public String member_no;
    public String description;
    public String source;

}
