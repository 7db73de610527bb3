/*
 * List-item bean for a scheduled class; its item type comes from classCourseType when that is set,
 * and from the type string otherwise.
 */
package com.telrera.manban.api.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.api.bean.base.MClass;

import org.parceler.Parcel;

/**
 * 排课实体类
 */
@Parcel
public class ClassCourse extends MClass implements MultiItemEntity{

    @Override
    public int getItemType() {
        if(classCourseType != null){
            return classCourseType.getItemType();
        }
        // No type means a course group; any string other than "1v1" is treated as a group class.
        if(type == null){
            return ClassType.classTypeCourseGroup.getItemType();
        } else if(type.equals("1v1")){
            return ClassType.classType1v1.getItemType();
        } else {
            return ClassType.classTypeGroup.getItemType();
        }
    }
}
