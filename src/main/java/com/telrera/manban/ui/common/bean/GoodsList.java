/*
 * Wraps the goods of one search reply in a single list field.
 */
package com.telrera.manban.ui.common.bean;

import java.util.List;

/**
 * Reply of /reward_points/mall/search_goods.
 */
public class GoodsList {
    public List<Goods> goods_list;
}
