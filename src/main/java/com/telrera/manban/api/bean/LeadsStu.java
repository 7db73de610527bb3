package com.telrera.manban.api.bean;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * Answer of the conflict checks on a new student: the existing leads/students that share the name
 * or a phone number.
 */
@Parcel
public class LeadsStu {
    public ArrayList<Leads> students;

    public ArrayList<Leads> getStudents() {
        return students;
    }
}
