package com.telrera.manban.api.bean;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.MClass;

import java.util.List;

public class MakeUpClasses {

    /**
     * The JSON key classes maps to an ArrayMap keyed by Character, and each key holds a list of MClass.
     */
    @SerializedName("classes")
    public ArrayMap<Character, List<MClass>> classesGroupMap;

    public static class Class {
        public Integer id;
        public String name;
        public String teacher_name;
    }
}
