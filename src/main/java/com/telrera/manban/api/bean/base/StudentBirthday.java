/*
 * Pairs a student with an age and a day count to their birthday, and turns that count into a short
 * Chinese label.
 */
package com.telrera.manban.api.bean.base;

import java.util.Locale;

public class StudentBirthday {
    public Student student;
    public int age;
    /**
     * Private with no setter here; getCountDown only reads it.
     */
    private int count_down;

    public String getCountDown() {
        String countDownText = "";
        // 0 gives today's birthday and 1 tomorrow's. Every other value, negatives included, uses
        // the formatted text, so 5 gives "5天后生日".
        switch (count_down) {
            case 0:
                countDownText = "今日生日";
                break;
            case 1:
                countDownText = "明天生日";
                break;
            default:
                countDownText = String.format(Locale.CHINA, "%d天后生日", count_down);
        }
        return countDownText;
    }

}
