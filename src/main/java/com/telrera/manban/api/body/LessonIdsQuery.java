/*
 * Carries lesson ids with an optional change_all string or classroom id, and each constructor sets
 * only its own arguments.
 */
package com.telrera.manban.api.body;

import java.util.List;

public class LessonIdsQuery {

    public List<Integer> lesson_ids;
    public String change_all;
    public Integer classroom_id;

    public LessonIdsQuery(List<Integer> lesson_ids, String change_all) {
        this.lesson_ids = lesson_ids;
        this.change_all = change_all;
    }

    /**
     * Boxes the int argument, so here classroom_id is never null.
     */
    public LessonIdsQuery(List<Integer> lesson_ids, int classroom_id) {
        this.lesson_ids = lesson_ids;
        this.classroom_id = classroom_id;
    }

    public LessonIdsQuery(List<Integer> lesson_ids) {
        this.lesson_ids = lesson_ids;
    }

    public LessonIdsQuery() {
    }

}
