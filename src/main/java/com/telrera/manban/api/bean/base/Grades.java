/*
 * Grade names plus the ViewConfig that goes with them.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

public class Grades {

    public List<String> grades_names;

    public ViewConfig view_config;

}
