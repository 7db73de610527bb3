/*
 * Kinds of conflict, each pairing a lower-case type key with a Chinese label that ends in a
 * full-width colon, ready to prefix a message.
 */
package com.telrera.manban.api.bean;

public enum ConflictType {
    LESSON("lesson", "课节冲突："),
    LESSON_RECURRENCE("lesson_recurrence", "排课冲突："),
    TEACHER("teacher", "老师冲突："),
    STUDENT("student", "学员冲突："),
    CLASSROOM("classroom", "教室冲突："),
    /**
     * court alone is named in lower case, so its name() differs in style from the others; its type
     * key still matches the pattern.
     */
    court("court", "场地冲突：");

    public final String type;
    public final String description;

    ConflictType(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
