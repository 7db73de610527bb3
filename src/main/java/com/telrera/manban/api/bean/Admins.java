/*
 * Holds one list of Teacher objects, kept in the field admins.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Teacher;

import java.util.List;

public class Admins {
    public List<Teacher> admins;
}
