/*
 * Holds one list of lesson ids, kept as the same list object passed in.
 */
package com.telrera.manban.api.body;

import java.util.List;

public class AddFollow {

    public List<Integer> lesson_ids;

    public AddFollow(List<Integer> lesson_ids) {
        this.lesson_ids = lesson_ids;
    }
}
