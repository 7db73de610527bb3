/*
 * Holds a list of matched Student records with the kw string and search_all value, on top of
 * BasePage's members.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.BasePage;
import com.telrera.manban.api.bean.base.Student;

import java.util.List;

public class StudentsSearch extends BasePage {

    public List<Student> students;

    public String kw;

    public Integer search_all;
}
