/*
 * Mutable holder of a CreateStuCard plus card name, category and type strings, which
 * ReporterCardItemHolder$$Parcelable copies field by field. The no-argument constructor is the one
 * parcel reading uses. The update overloads overwrite fields in place, and the shorter overloads
 * leave the omitted fields unchanged: update(card) keeps the earlier name, category and type.
 */
package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.body.student_order.CreateStuCard;

import org.parceler.Parcel;

@Parcel
public class ReporterCardItemHolder {
    public CreateStuCard createStuCard;
    public String cardName;
    public String category;
    public String type;

    public ReporterCardItemHolder() {

    }

    public void update(CreateStuCard card, String cardName, String category, String type) {
        this.createStuCard = card;
        this.cardName = cardName;
        this.category = category;
        this.type = type;
    }

    public ReporterCardItemHolder(CreateStuCard card, String cardName, String category, String type) {
        this.createStuCard = card;
        this.cardName = cardName;
        this.category = category;
        this.type = type;
    }

    public void update(CreateStuCard card, String cardName, String category) {
        this.createStuCard = card;
        this.cardName = cardName;
        this.category = category;
    }

    /**
     * The three strings stay null until an update overload sets them.
     */
    public ReporterCardItemHolder(CreateStuCard createStuCard) {
        this.createStuCard = createStuCard;
    }

    public void update(CreateStuCard card) {
        this.createStuCard = card;

    }
}
