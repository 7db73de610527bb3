/*
 * Container for a list of MClass plus a kw string.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.MClass;

import java.util.List;

public class MClasses {
    public List<MClass> classes;
    public String kw;
}
