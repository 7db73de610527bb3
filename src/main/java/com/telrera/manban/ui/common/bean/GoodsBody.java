/*
 * Request body carrying a goods id and an optional status; one factory fills both fields, the
 * other only the id, which leaves status null.
 */
package com.telrera.manban.ui.common.bean;

public class GoodsBody {
    public Integer reward_point_goods_id;
    public Boolean status;

    public static GoodsBody changeGoodsStatus(Integer goodsId, Boolean status) {
        GoodsBody body = new GoodsBody();
        body.reward_point_goods_id = goodsId;
        body.status = status;
        return body;
    }

    public static GoodsBody deleteGoods(Integer goodsId) {
        GoodsBody body = new GoodsBody();
        body.reward_point_goods_id = goodsId;
        return body;
    }
}
