/*
 * Parceler-annotated bundle of one Student, a list of StudentCard and a list of CardType.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.Student;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class CardTypesByStudent {
    public List<CardType> card_types;
    public Student student;
    public List<StudentCard> student_cards;
}
