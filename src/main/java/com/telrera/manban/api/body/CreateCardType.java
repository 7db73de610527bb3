/*
 * Public-field bundle describing a card type: org, name, specs, note, a nullable renew-notify
 * flag, limit lists, and a nullable card type id.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.base.Spec;

import java.util.ArrayList;
import java.util.List;

public class CreateCardType {

    public int org_id;
    public String name;
    public List<Spec> specs;

    /**
     * 这个小备注
     */
    public String note;

    public Boolean ignore_renew_notify;

    /**
     * 添加卡种的时候可选择机构
     */
    public ArrayList<Integer> limited_org_ids;

    /**
     * 添加卡种的时候可选择机构的学习点
     */
    public ArrayList<Integer> limited_learning_station_ids;

    /**
     * 添加/编辑卡种的可选择对应的课程
     */
    public ArrayList<Integer> limited_course_ids;

    /**
     * Boxed, so unlike org_id it can be left null.
     */
    public Integer card_type_id;
}
