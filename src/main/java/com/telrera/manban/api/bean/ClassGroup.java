/*
 * Holds a grouped class-list response and flattens it for display. getClassCourse merges the
 * classes, courses, teachers and learning_stations lists into one list, in that order, and stamps
 * each item with the ClassType that sets its list item type. getStudentCardsAllocationInfo joins
 * the chosen class names into a label.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表—— groupby 返回的 json
 */
public class ClassGroup extends EmptyResult{

    public List<ClassCourse> classes;
    private List<ClassCourse> courses;
    private List<ClassCourse> teachers;
    private List<ClassCourse> learning_stations;

    public ArrayList<String> group_by_params;
    public int closed_count;    // 已停课班级数
    public String  kw;
    public int simulate_member;
    public Boolean show_plus;       // 是否显示+号
    public Boolean show_makeup_manage;      // 是否显示:补课管理
    public Boolean show_ask_for_leave_manage;      // 是否显示:请假管理

    /**
     * Only classes is set here; the three private lists start null.
     */
    public ClassGroup(List<ClassCourse> classes) {
        this.classes = classes;
    }

    /**
     * 获取班级列表，并为每一项设置列表类型
     */
    public List<ClassCourse> getClassCourse(){
        // A new list is built on each call, but its items are the same objects, so their
        // classCourseType is overwritten in place every time.
        List<ClassCourse> classList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(classes)) {
            for(ClassCourse classCourse : classes){
                // Items in classes must have the 1v1 or group type key; any other value, null
                // included, throws RuntimeException and no list is returned.
                if(MClass.ClassType.classType1v1.getTypeKey().equals(classCourse.type)){
                    classCourse.classCourseType = MClass.ClassType.classType1v1;
                } else if(MClass.ClassType.classTypeGroup.getTypeKey().equals(classCourse.type)){
                    classCourse.classCourseType = MClass.ClassType.classTypeGroup;
                } else {
                    throw new RuntimeException("未知类型请校验");
                }
                classList.add(classCourse);
            }
        }
        if (!CollectionUtils.isEmpty(courses)) {
            for(ClassCourse classCourse : courses){
                classCourse.classCourseType = MClass.ClassType.classTypeCourseGroup;
                classList.add(classCourse);
            }
        }
        if (!CollectionUtils.isEmpty(teachers)) {
            for(ClassCourse classCourse : teachers){
                classCourse.classCourseType = MClass.ClassType.classTypeTeacherGroup;
                classList.add(classCourse);
            }
        }
        if (!CollectionUtils.isEmpty(learning_stations)) {
            for(ClassCourse classCourse : learning_stations){
                classCourse.classCourseType = MClass.ClassType.classTypeLearningStationGroup;
                classList.add(classCourse);
            }
        }

        return classList;
    }


    /**
     * 获取学生点名卡--选择班级信息
     */
    public String getStudentCardsAllocationInfo() {
        // Null or empty classes gives the prompt text instead of names.
        if (CollectionUtils.isEmpty(classes)) {
            return "请选择班级";
        }
        StringBuilder cardDeductInfoStrBuilder = new StringBuilder();
        // Each name is followed by the separator 、 and the last separator is then cut off: names A
        // and B build "A、B、", which is returned as "A、B". A null name is appended as the text
        // null.
        for (int i = 0; i < classes.size(); i++) {
            cardDeductInfoStrBuilder.append(classes.get(i).name).append("、");
        }
        if (cardDeductInfoStrBuilder.length() > 1) {
            return cardDeductInfoStrBuilder.substring(0, cardDeductInfoStrBuilder.length() - 1);
        }
        return "请选择班级";
    }

}
