package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Period;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class RewardPointRecordList {
    public List<Period> periods;
}
