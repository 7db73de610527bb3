/*
 * Groups the parts of one student order: an achievement, attachments, commissions, a note, wallet
 * items, card entries and sundry items. The ids are nullable Integer, so an unset id stays null
 * rather than 0.
 */
package com.telrera.manban.api.body.student_order;

import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet;
import com.telrera.manban.api.bean.Achievement;
import com.telrera.manban.api.bean.Commission;
import com.telrera.manban.api.bean.SundryItems;
import com.telrera.manban.api.bean.base.Attachment;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class CreateStudentOrder {
    public Achievement achievement;
    public List<Attachment> attachments;
    public List<Commission> commissions;
    public String note;
    public List<StudentWallet> wallet_items;
    public Integer student_id;
    public Integer leads_id;
    public Integer student_order_id;
    public List<CreateStudentCard> card_items;
    public SundryItems sundry_items;
}
