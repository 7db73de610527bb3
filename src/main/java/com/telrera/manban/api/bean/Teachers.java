/*
 * Holds one list of Teacher objects in the field teachers.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Teacher;

import java.util.List;

public class Teachers{
    public List<Teacher> teachers;
}
