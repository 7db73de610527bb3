/*
 * Wrapper around a single list of Lesson objects.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Lesson;

import java.util.List;

public class MakeUpLessons {

    public List<Lesson> lessons;
}
