package com.telrera.manban.api.bean;

import java.util.List;
import org.parceler.Parcel;

/** One page of the org's smart forms. */
@Parcel
public class SmartFormList {
    public int pn;
    public int cpp;
    public int total_count;
    public List<SmartFormWithOpt> smart_forms;
}
