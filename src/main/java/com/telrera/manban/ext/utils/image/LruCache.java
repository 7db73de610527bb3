package com.telrera.manban.ext.utils.image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calendar marks loaded so far, by day key, for the date range startDate..endDate: at most
 * maxSize entries, in key order of loading; adding at one end drops entries from the other end
 * once full. The map is what the calendar view shows (setSchemeDate).
 */
public class LruCache<T> {

    private final int maxSize;
    private final LinkedHashMap<String, T> map = new LinkedHashMap<>();
    private String startDate;
    private String endDate;

    public LruCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public T get(String key) {
        return map.get(key);
    }

    /** Adds at the end; gives the value the key had, or null. */
    public T put(String key, T value) {
        return putLast(key, value);
    }

    public T putLast(String key, T value) {
        T old = map.remove(key);
        map.put(key, value);
        while (map.size() > maxSize) {
            Iterator<String> it = map.keySet().iterator();
            it.next();
            it.remove();
        }
        return old;
    }

    /** Adds at the start, dropping from the end once full. */
    public T putFirst(String key, T value) {
        T old = map.remove(key);
        List<Map.Entry<String, T>> rest = new ArrayList<>(map.entrySet());
        map.clear();
        map.put(key, value);
        for (Map.Entry<String, T> entry : rest) {
            if (map.size() >= maxSize) {
                break;
            }
            map.put(entry.getKey(), entry.getValue());
        }
        return old;
    }

    public T remove(String key) {
        return map.remove(key);
    }

    /** Drops the entries; the date range stays. */
    public void clear() {
        map.clear();
    }

    public Map<String, T> asMap() {
        return map;
    }

    public Map<String, T> toMap() {
        return map;
    }

    public Map<String, T> getSchemes() {
        return map;
    }

    public Map<String, T> getMap() {
        return map;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
