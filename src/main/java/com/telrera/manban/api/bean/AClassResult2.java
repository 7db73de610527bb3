package com.telrera.manban.api.bean;

import b.b.a_2;

import com.telrera.manban.api.bean.base.MClass;

import java.util.List;

//全部班级接口
public class AClassResult2 {
   public a_2<Character, List<MClass>> classes;
}
