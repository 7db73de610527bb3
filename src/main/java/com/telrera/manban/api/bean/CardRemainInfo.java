package com.telrera.manban.api.bean;

import java.util.List;

import org.parceler.Parcel;

/**
 * Answer of /students/lessons/card_remain_info: the card balance check of each student asked for.
 */
@Parcel
public class CardRemainInfo {
    public List<StudentPayCheck> list;
}
