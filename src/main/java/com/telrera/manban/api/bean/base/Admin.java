/*
 * Holds an administrator's fields for Parceler, and turns the scope code into display text.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Admin {
    public String scope;
    public String name;
    public String mobile;
    public List<Course> courses;
    public Boolean finance_auth;
    public boolean view_out_of_scope;
    public List<Student> students;
    public int id;
    public String avatar_uri;

    public Boolean course_arrangement_auth;

    public Admin() {

    }

    /**
     * Three pairs of constants: each Key is a scope code, and its Val is the text getScopeValue
     * returns for it.
     */
    public static final transient String scopeAllKey = "all";
    public static final transient String scopeAllVal = "所有学员和班级";

    public static final transient String scopeStuKey = "subset_students";
    public static final transient String scopeStuVal = "作为学管师，负责部分学员";

    public static final transient String scopeCourseKey = "subset_courses";
    public static final transient String scopeCourseVal = "作为班主任，负责部分课程";

    /**
     * The null check comes first because a switch on a null String throws NullPointerException;
     * unknown codes fall through to null. For example scope "subset_courses" returns
     * scopeCourseVal.
     */
    public String getScopeValue() {
        if (scope != null) {
            switch (scope) {
                case Admin.scopeAllKey:
                    return Admin.scopeAllVal;
                case Admin.scopeCourseKey:
                    return Admin.scopeCourseVal;
                case Admin.scopeStuKey:
                    return Admin.scopeStuVal;
            }
        }
        return null;
    }

}
