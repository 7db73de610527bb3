/*
 * Holds an area type and a nullable flag for showing a teacher assistant.
 */
package com.telrera.manban.api.bean;

public class LessonsMakeUpCreateConfig {
    public String area_type;
    public Boolean show_teacher_assistant;
}
