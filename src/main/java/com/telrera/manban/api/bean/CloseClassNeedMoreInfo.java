package com.telrera.manban.api.bean;

import org.parceler.Parcel;

/** The answer to closing or reopening a class: a question to confirm first, or empty when it is done. */
@Parcel
public class CloseClassNeedMoreInfo {
    public String need_more_info;

    public String getNeed_more_info() {
        return need_more_info;
    }
}
