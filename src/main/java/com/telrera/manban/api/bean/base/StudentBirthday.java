package com.telrera.manban.api.bean.base;

import java.util.Locale;

public class StudentBirthday {
    public Student student;
    public int age;
    private int count_down;

    public String getCountDown() {
        String str = "";
        switch (count_down) {
            case 0:
                str = "今日生日";
                break;
            case 1:
                str = "明天生日";
                break;
            // Any other value, negatives included, prints as a count, so 5 gives "5天后生日".
            default:
                str = String.format(Locale.CHINA, "%d天后生日", count_down);
        }
        return str;
    }

}
