/*
 * Converts a student's tag set to and from JSON text for Room; null stays null both ways, and an
 * empty string reads back as null.
 */
package com.telrera.manban.app.room.student;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stores a student's tags as a JSON array.
 */
public class StudentDatabaseTypeConverters {

    private final Gson gson = new Gson();

    @TypeConverter
    public String setString2String(Set<String> tags) {
        return tags == null ? null : gson.toJson(tags);
    }

    @TypeConverter
    public Set<String> string2SetString(String json) {
        if (json == null || json.isEmpty()) return null;
        // A LinkedHashSet keeps the array's order and drops repeated tags.
        return gson.fromJson(json, new TypeToken<LinkedHashSet<String>>() { }.getType());
    }
}
