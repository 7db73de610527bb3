package com.telrera.manban.ui.mclass.adapter;

import com.telrera.manban.api.bean.ClassCourse;

import java.util.List;

/**
 * The class list adapter of the class tab, its search and the course screens: the rows of ClassesAdapter_BACK.
 */
public class ClassesAdapter extends ClassesAdapter_BACK {

    public ClassesAdapter(List<ClassCourse> data) {
        super(data);
    }
}
