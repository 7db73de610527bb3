package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Period;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class RewardPointRecordList {
    public List<Period> periods;
    /** The student's point balance, and the page sent (from 0), its size and the number of records in all. */
    public Long total_point;
    public int pn;
    public int cpp;
    public int total_count;
}
