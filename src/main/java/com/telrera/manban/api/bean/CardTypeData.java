/*
 * Groups the card types offered under one organization name.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.CardType;

import java.util.ArrayList;

public class CardTypeData {

    public String org_name;
    public ArrayList<CardType> card_types;
}
