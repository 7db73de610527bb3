/*
 * Holds a segment's action, menu strings and signs. The getters return the fields themselves, so
 * changing a returned list changes the segment.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Action;
import com.telrera.manban.api.bean.base.Sign;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class Segment {
    public Action action;
    public List<String> menus;
    public List<Sign> signs;

    public Action getAction() {
        return action;
    }

    public List<String> getMenus() {
        return menus;
    }

    public List<Sign> getSigns() {
        return signs;
    }
}
