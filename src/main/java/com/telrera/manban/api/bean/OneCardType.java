/*
 * Pairs one CardType with a list of menu strings; no methods.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.CardType;

import java.util.ArrayList;

public class OneCardType {

    public CardType card_type;
    public ArrayList<String> menu;

}
