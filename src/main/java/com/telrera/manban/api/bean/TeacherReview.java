package com.telrera.manban.api.bean;

import org.parceler.Parcel;

/**
 * A teacher's review of a student in a lesson: an Interaction of type teacher_review.
 */
@Parcel
public class TeacherReview extends Interaction {
}
