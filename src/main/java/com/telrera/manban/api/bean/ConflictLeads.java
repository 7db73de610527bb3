/*
 * Parceler-annotated pair of a Student and its follower_desc text.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;
import org.parceler.Parcel;

@Parcel
public class ConflictLeads {
    public String follower_desc;
    public Student student;
}
