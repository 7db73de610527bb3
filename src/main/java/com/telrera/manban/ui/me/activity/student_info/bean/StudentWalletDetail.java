package com.telrera.manban.ui.me.activity.student_info.bean;

import org.parceler.Parcel;

@Parcel
public class StudentWalletDetail {
    public String menu;
    public StudentWallet student_wallet;
    public String student_wallet_records;
}
