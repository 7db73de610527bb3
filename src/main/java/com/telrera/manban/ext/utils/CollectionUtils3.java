package com.telrera.manban.ext.utils;

import android.util.SparseArray;

import androidx.collection.SimpleArrayMap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class CollectionUtils3 {
  /**
   * Every overload treats null the same as empty, so callers need no separate null check.
   */
  public static boolean isEmpty(SparseArray array) {
    return array == null || array.size() == 0;
  }

  public static boolean isEmpty(Collection collection) {
    return collection == null || collection.size() == 0;
  }

  /**
   * Same result as isEmpty(Collection); isNotEmpty is its exact negation.
   */
  public static boolean isNullOrEmpty(Collection collection) {
    return collection == null || collection.size() == 0;
  }

  public static boolean isNotEmpty(Collection collection) {
    return collection != null && collection.size() > 0;
  }

  public static boolean isEmpty(Map map) {
    return map == null || map.size() == 0;
  }

  public static boolean isEmpty(Set set) {
    return set == null || set.size() == 0;
  }

  public static boolean isEmpty(SimpleArrayMap array) {
    return array == null || array.size() == 0;
  }

}
