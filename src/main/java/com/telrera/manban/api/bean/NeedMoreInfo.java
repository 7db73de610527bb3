package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class NeedMoreInfo {
    // The conflict a trial lesson would make, as the confirm popup shows it
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
