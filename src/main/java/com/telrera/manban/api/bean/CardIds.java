/*
 * Carries a list of integer card ids in the card_ids field.
 */
package com.telrera.manban.api.bean;

import java.util.List;

public class CardIds {

    public List<Integer> card_ids;


}
