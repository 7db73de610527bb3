package com.telrera.manban.api.bean.base;

import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

/** The classes a card may be allocated to, grouped by their names' first letter. */
@Parcel
public class MClassGroupByCharacter {
    public Map<Character, List<MClass>> classes;

    public Map<Character, List<MClass>> getClasses() {
        return classes;
    }
}
