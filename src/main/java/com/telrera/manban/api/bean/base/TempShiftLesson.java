package com.telrera.manban.api.bean.base;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class TempShiftLesson {
    public List<String> menu;
    public Origin origin;
    public String title;
    public String to_temp_shift;

    public List<String> getMenu() {
        return menu;
    }

    public Origin getOrigin() {
        return origin;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_temp_shift() {
        return to_temp_shift;
    }
}
