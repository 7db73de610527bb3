package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class DraftMoudle {
    public String attachmentMoudles;
    public String content;
    public String visual_range;
}
