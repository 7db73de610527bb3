/*
 * Parceler-annotated pairing of a CardType with card_remain and in_progress_class, both kept as
 * text.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.CardType;
import org.parceler.Parcel;

@Parcel
public class CardDict {
    public String card_remain;
    public CardType card_type;
    public String in_progress_class;
}
