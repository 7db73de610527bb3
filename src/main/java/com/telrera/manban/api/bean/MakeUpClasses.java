package com.telrera.manban.api.bean;

import b.b.a_2;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.MClass;

import java.util.List;

public class MakeUpClasses {

    /**
     * The JSON key classes maps to an a_2 keyed by Character, and each key holds a list of MClass.
     */
    @SerializedName("classes")
    public a_2<Character, List<MClass>> classesGroupMap;
}
