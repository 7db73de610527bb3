package com.telrera.manban.ui.me.activity.student_info.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class StudentWalletDetail {
    public List<String> menu;
    /** The page sent (from 0), the records per page, and how many records there are in all. */
    public int pn;
    public int cpp;
    public int total_count;
    public StudentWallet student_wallet;
    public List<RecordPeriod> student_wallet_records;

    /**
     * The wallet records of one period (e.g. a month), under its label.
     */
    public static class RecordPeriod {
        public String period_str;
        public List<StudentWallet> list;
    }
}
