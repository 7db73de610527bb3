/*
 * Wraps a single Teacher for Parcel transport.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.user_old.Teacher;

@org.parceler.Parcel
public class TeacherResult {
    public Teacher teacher;
}
