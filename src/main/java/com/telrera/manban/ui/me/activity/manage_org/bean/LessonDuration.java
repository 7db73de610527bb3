package com.telrera.manban.ui.me.activity.manage_org.bean;

import java.util.List;
import org.parceler.Parcel;

/**
 * The lesson durations a 1v1 lesson may take, as shown ("45分钟").
 */
@Parcel
public class LessonDuration {
    public List<String> durations;
}
