/*
 * Serializable holder whose constructor sets only student_id. The purchaser, card-creation and
 * card fields stay null until assigned, and Mode offers a string constant for mode.
 */
package com.telrera.manban.api.body;

import java.io.Serializable;

public class BillReq implements Serializable {
    public int student_id;
    public String mode;
    public Integer purchaser_id;
    public String purchaser_name;
    public Boolean student_card_creating;
    public Object student_card_type;
    public Object custom_card;

    public BillReq(int student_id) {
        this.student_id = student_id;
    }

    public static final int CREATE_BILL_CHOICE_GOODS_REQUEST_CODE = 1001;

    public static final class Mode {
        public static final String STUDENT_MODE = "student";
    }
}
