/*
 * A Parceler bean pairing a student id with a score kept as text; either field may be null.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class StudentScore {
    public Integer student_id;
    public String score;

    public StudentScore() {
    }

    public StudentScore(Integer student_id, String score) {
        this.student_id = student_id;
        this.score = score;
    }
}
