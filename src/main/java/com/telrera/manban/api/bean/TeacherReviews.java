/*
 * Holds a teacher_reviews list of Moment objects plus the cpp, pn and total_count integers.
 */
package com.telrera.manban.api.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class TeacherReviews {
    public Integer cpp;
    public Integer pn;
    public List<Moment> teacher_reviews;
    public Integer total_count;
}
