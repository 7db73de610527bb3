package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.body.student_order.CreateStudentCard;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.SundryItems;
import java.util.List;
import com.telrera.manban.api.bean.StudentCard;
import org.parceler.Parcel;

@Parcel
public class StudentOrdersInfoToCreateResult {
    public List<CardItem> card_items;
    public Order order;
    public Boolean show_add_free;
    public SundryItems sundry_items;

    /**
     * One card line of the order to copy: the card as ordered and how it was achieved (reg, renew ...).
     */
    public static class CardItem {
        public String item_achieve;
        public CreateStudentCard item;
        public Boolean can_change_discount;
        public String item_specs_desc;
        public CardType card_type;
        public StudentCard student_card;
    }
}
