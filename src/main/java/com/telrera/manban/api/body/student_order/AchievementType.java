/*
 * Four achievement kinds, each carrying a display string in desc, returned by getDesc.
 */
package com.telrera.manban.api.body.student_order;

public enum AchievementType {
    reg("新报"),
    renew("续费"),
    cross("扩科"),
    experience_course("体验课");

    public final String desc;

    AchievementType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
