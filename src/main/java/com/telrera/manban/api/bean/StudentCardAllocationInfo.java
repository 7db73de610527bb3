package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Student;

import java.util.List;

import org.parceler.Parcel;

/**
 * A student card's class allocation: the card, its student, the classes it is in, and whether it
 * may join another.
 */
@Parcel
public class StudentCardAllocationInfo {
    public StudentCard student_card;
    public Student student;
    public List<MClass> classes;
    public Boolean can_allocation;
}
