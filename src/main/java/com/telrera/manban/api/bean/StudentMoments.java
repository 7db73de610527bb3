/*
 * A list of Moment entries together with an Integer cpp.
 */
package com.telrera.manban.api.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class StudentMoments {
    public Integer cpp;
    public List<Moment> student_moments;
}
