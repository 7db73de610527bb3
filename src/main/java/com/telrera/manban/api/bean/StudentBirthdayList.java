/*
 * Holds birthday entries, a notify flag with its message text, and a student list; it has no
 * Parcel support.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.StudentBirthday;

import java.util.List;

public class StudentBirthdayList {

  public List<StudentBirthday> list;
  public Boolean birthday_notify;
  public String notify_content;
  public List<Student> students;
}
