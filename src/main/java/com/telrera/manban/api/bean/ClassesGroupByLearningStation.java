/*
 * Grouped class list for one teaching station, adding the station's details to the ClassGroup
 * fields.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;

import java.util.List;

/**
 * 教学站中的班级列表
 */
public class ClassesGroupByLearningStation extends ClassGroup {

    public LearningStation learning_station; //教学站的信息

    public ClassesGroupByLearningStation(List<ClassCourse> classes) {
        super(classes);
    }
}
