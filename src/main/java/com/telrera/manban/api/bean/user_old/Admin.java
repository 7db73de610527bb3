/*
 * Holds an organisation administrator's details and responsibility scope, and turns the scope key
 * into a display label. The class is marked for Parceler, whose helper copies its public fields in
 * and out of a Parcel.
 */
package com.telrera.manban.api.bean.user_old;

import android.text.TextUtils;

import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.Student;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Admin {
    /**
     * Key and label pairs for the three scope values that getScopeValue recognises; the keys are
     * what the scope field holds.
     */
    public static final transient String scopeAllKey = "all";
    public static final transient String scopeAllVal = "所有学员和班级";
    public static final transient String scopeStuKey = "subset_students";
    public static final transient String scopeStuVal = "作为学管师，负责部分学员";
    public static final transient String scopeCourseKey = "subset_courses";
    public static final transient String scopeCourseVal = "作为班主任，负责部分课程";

    public List<Course>   courses;
    public Boolean        finance_auth;
    public String         scope;
    public String         name;
    public String         mobile;
    public boolean        view_out_of_scope; //能否查看超出负责范围内的内容 true 可以；
    public List<Student>  students;
    public int            id;
    public String         avatar_uri;
    public Boolean        unactivated; //账户是否未激活，true 为未激活；
    public Boolean        course_arrangement_auth; //允许安排课程上课

    /**
     * 机构管理员负责范围
     *
     * @return 返回负责范围
     */
    public String getScopeValue() {
        // A null or empty scope yields null before the switch is reached, because switching on a
        // null String would throw.
        if (TextUtils.isEmpty(scope)) return null;

        switch (scope) {
        case scopeAllKey:
            return scopeAllVal;
        case scopeCourseKey:
            return scopeCourseVal;
        case scopeStuKey:
            return scopeStuVal;
        }
        // Any key not matched above also yields null, so callers must handle a missing label.
        return null;
    }

}
