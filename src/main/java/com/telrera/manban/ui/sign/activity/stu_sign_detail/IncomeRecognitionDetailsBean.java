/*
 * Holds the income recognition details response: the student card whose card type supplies the
 * title name, and the list of recognition records. Each record holds amounts, a count, a
 * recognition time and the order rights it was drawn from.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IncomeRecognitionDetailsBean {
    public ArrayList<IncomeRecognitions> income_recognitions;
    public StudentCard student_card;

    public class CardType {
        public String name;
    }

    public class StudentCard {
        public CardType card_type;
    }

    public class IncomeRecognitions {
        /**
         * The amount and order_rights_amount values are divided by 100 before display, and either
         * may be null.
         */
        public BigDecimal amount;
        public BigDecimal count;
        public OrederRights order_rights;
        public BigDecimal order_rights_amount;
        /**
         * The recognition time, like create_time, is in seconds and is passed to
         * DateUtils.formatSeconds.
         */
        public long recg_time;
    }

    public class OrederRights {
        /**
         * A category of "class_hour" selects lesson_count as the quantity, and any other category
         * selects yuan.
         */
        public String category;
        public long create_time;
        public int days;
        public String expire_date;
        public int id;
        public String lesson_count;
        public String note;
        public int remain_days;
        public String remain_desc;
        public String source_type;
        public String start_date;
        public long start_used_date;
        public String status;
        public int student_order_id;
        public String yuan;
    }
}
