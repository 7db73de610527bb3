/*
 * Nullable flags for student details, where null means unset. Each static factory builds an
 * instance with exactly one flag set and all others null; for example, CellsAge(true) yields
 * age=true and every other field null.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

public class Cells {
    public Boolean student_mobile;
    public Boolean address;
    public Boolean birthday;
    public Boolean age;
    public Boolean sex;
    public Boolean school;
    public Boolean grade;
    /**
     * Neither description nor student_name has a single-field factory, so callers set them
     * directly.
     */
    public Boolean description;
    public Boolean student_name;

    public static Cells CellsStudentMobile(Boolean student_mobile) {
        Cells cells = new Cells();
        cells.student_mobile = student_mobile;
        return cells;
    }

    public static Cells CellsAddress(Boolean address) {
        Cells cells = new Cells();
        cells.address = address;
        return cells;
    }

    public static Cells CellsBirthday(Boolean birthday) {
        Cells cells = new Cells();
        cells.birthday = birthday;
        return cells;
    }

    public static Cells CellsAge(Boolean age) {
        Cells cells = new Cells();
        cells.age = age;
        return cells;
    }

    public static Cells CellsSex(Boolean sex) {
        Cells cells = new Cells();
        cells.sex = sex;
        return cells;
    }

    public static Cells CellsSchool(Boolean school) {
        Cells cells = new Cells();
        cells.school = school;
        return cells;
    }

    public static Cells CellsGrade(Boolean grade) {
        Cells cells = new Cells();
        cells.grade = grade;
        return cells;
    }

}
