/*
 * Holds one nullable Boolean flag, so null is a third state besides true and false.
 */
package com.telrera.manban.api.bean;

public class BindCardBeforeClass {
    /**
     * 是否是需要绑卡才能上课的机构
     */
    public Boolean bind_card_before_class;
}
