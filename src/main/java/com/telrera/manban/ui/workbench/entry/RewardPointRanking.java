package com.telrera.manban.ui.workbench.entry;

import com.telrera.manban.api.bean.base.Student;

/**
 * A student's place in the reward point ranking; rank is the position as text.
 */
public class RewardPointRanking {
    public String rank;
    public Student student;
}
