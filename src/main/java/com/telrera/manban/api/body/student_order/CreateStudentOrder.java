package com.telrera.manban.api.body.student_order;

import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet;
import com.telrera.manban.api.bean.Achievement;
import com.telrera.manban.api.bean.Commission;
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
}
