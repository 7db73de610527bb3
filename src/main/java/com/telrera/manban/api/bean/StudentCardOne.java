/*
 * Wraps a single StudentCard under the field student_card.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class StudentCardOne {
    public StudentCard student_card;
}
