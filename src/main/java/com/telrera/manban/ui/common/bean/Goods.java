package com.telrera.manban.ui.common.bean;

import com.telrera.manban.api.bean.base.Attachment;

import java.util.ArrayList;

/**
 * One reward-points mall item as the server sends it. isChecked is the list's own selection mark.
 */
public class Goods {
    public int                   reward_point_goods_id;
    public String                name;
    /** Points one item costs. */
    public Integer               redeem_expend;
    /** False when the student cannot redeem it (not enough points, no stock); null means allowed. */
    public Boolean               redeem_available;
    /** "active" on sale, otherwise off the shelf. */
    public String                status;
    public String                description;
    public ArrayList<Attachment> main_image;
    public ArrayList<Attachment> detail_images;

    public boolean isChecked;
    /** Already chosen elsewhere: the list ignores taps on it. */
    public boolean isSelected;
}
