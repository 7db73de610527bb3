package com.telrera.manban.ui.workbench.entry;

import java.util.List;

/**
 * A page of bookings for the workbench, with the org's booking timetables.
 */
public class AppointmentLessons {
    public int pn;
    public int cpp;
    public int total_count;
    public List<AppointmentLessonsRecords> appointment_lessons_records;
    public List<Object> appointment_timetables;
}
