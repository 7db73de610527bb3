/*
 * A Parceler reply to a card-type search, with read-only getters for both its fields.
 */
package com.telrera.manban.ui.me.activity.entry;

import com.telrera.manban.api.bean.base.CardType;

import org.parceler.Parcel;

import java.util.List;

@Parcel
public class SearchCardType {

    /** The search text this reply answers. */
    public String kw;

    /**
     * The card types found for kw.
     */
    public List<CardType> card_types;

    public String getKw() {
        return kw;
    }

    public List<CardType> getCard_types() {
        return card_types;
    }
}
