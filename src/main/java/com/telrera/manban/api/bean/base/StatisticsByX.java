/*
 * Carries the list of coordinate points held under added.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

public class StatisticsByX {

    public List<Coordinate> added;//坐标点数组
}
