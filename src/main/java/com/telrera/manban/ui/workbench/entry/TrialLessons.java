package com.telrera.manban.ui.workbench.entry;

import java.util.List;

/**
 * A page of the workbench's trial lessons.
 */
public class TrialLessons {
    public int pn;
    public int cpp;
    public int total_count;
    public List<TrialLessonsRecord> trial_lessons;
}
