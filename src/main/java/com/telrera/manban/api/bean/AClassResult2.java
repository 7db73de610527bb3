/*
 * Holds the full class list, mapping each single-character key to its classes.
 */
package com.telrera.manban.api.bean;

import androidx.collection.ArrayMap;

import com.telrera.manban.api.bean.base.MClass;

import java.util.List;

//全部班级接口
public class AClassResult2 {
   public ArrayMap<Character, List<MClass>> classes;
}
