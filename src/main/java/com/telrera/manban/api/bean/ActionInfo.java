/*
 * Plain holder for a current value, a list of button labels and a list of Action entries.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Action;

import java.util.List;

public class ActionInfo {
    public String current;
    public List<String> buttons;
    public List<Action> actions;
}
