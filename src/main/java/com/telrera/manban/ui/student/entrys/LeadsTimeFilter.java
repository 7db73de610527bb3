package com.telrera.manban.ui.student.entrys;

/**
 * A time filter row of the leads filter: its title and the picked range, in seconds (null until
 * both ends are picked).
 */
public class LeadsTimeFilter {
    public String title;
    public Long startTimeStamp;
    public Long endTImeStamp;
}
