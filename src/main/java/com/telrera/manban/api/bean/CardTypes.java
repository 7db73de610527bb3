/*
 * Holds a list of card types with numeric counters and purchase options. can_add_fee_card is a
 * Boolean, so it may be null as well as true or false.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.CardType;

import java.util.HashSet;
import java.util.List;

public class CardTypes {

    public int cpp;
    public int total_count;
    public int pn;
    public int stream_id;

    public List<CardType> card_types;

    public Boolean can_add_fee_card;

    public HashSet<String> support_card_categories;//可以购买的课时卡类别
}
