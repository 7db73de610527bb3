package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.SundryItems;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class StudentOrdersInfoToCreateResult {
    public List<String> card_items;
    public Order order;
    public Boolean show_add_free;
    public SundryItems sundry_items;
}
