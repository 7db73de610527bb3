/*
 * Parcel bean holding two Lesson values (origin and to_temp_shift), a title and a list of menu
 * strings, each returned unchanged by a getter.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class TempShiftLesson {
    public List<String> menu;
    public Lesson origin;
    public String title;
    public Lesson to_temp_shift;

    public List<String> getMenu() {
        return menu;
    }

    public Lesson getOrigin() {
        return origin;
    }

    public String getTitle() {
        return title;
    }

    public Lesson getTo_temp_shift() {
        return to_temp_shift;
    }
}
