package com.telrera.manban.ext.utils;

import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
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

  /** An ArrayMap is both a Map and a SimpleArrayMap; this settles which overload it takes. */
  public static boolean isEmpty(ArrayMap map) {
    return map == null || map.size() == 0;
  }

  /** A new modifiable list of the items, in order. */
  @SafeVarargs
  public static <T> ArrayList<T> toArrayList(T... items) {
    return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
  }

  /** The same for an array that Kotlin passes as one value. */
  public static <T> ArrayList<T> arrayToList(T[] items) {
    return toArrayList(items);
  }

  /** The keys of map, in its iteration order. */
  public static <K> ArrayList<K> keysToList(Map<K, ?> map) {
    return map == null ? new ArrayList<>() : new ArrayList<>(map.keySet());
  }
}
