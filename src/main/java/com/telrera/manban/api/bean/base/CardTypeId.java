/*
 * Holds a single integer org card id and has no behaviour.
 */
package com.telrera.manban.api.bean.base;

public class CardTypeId {
    public int org_card_id;
}
