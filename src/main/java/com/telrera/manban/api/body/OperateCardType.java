/*
 * Pairs an org id with a card type id, both given to the constructor.
 */
package com.telrera.manban.api.body;

public class OperateCardType {

    public int org_id;
    public int card_type_id;

    public OperateCardType(int org_id, int card_type_id) {
        this.org_id = org_id;
        this.card_type_id = card_type_id;
    }
}
