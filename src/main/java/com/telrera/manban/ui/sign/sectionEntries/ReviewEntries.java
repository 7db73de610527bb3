/*
 * Wraps a Review as a sectioned, multi-type list entry. Header entries come from the header
 * constructor, and item entries carry a Review plus one of the type constants. getItemType hands
 * that type back to the adapter so it can pick a layout.
 */
package com.telrera.manban.ui.sign.sectionEntries;

import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.telrera.manban.api.bean.base.Review;

public class ReviewEntries extends SectionMultiEntity<Review> {
    private int type;
    public static final int REVIEW_HEADER = 0 + 3;

    public static final int REVIEW_ITEM_LEFT_TEXT = 1+3;
    public static final int REVIEW_ITEM_LEFT_IMAGE = 2+3;
    public static final int REVIEW_ITEM_RIGHT_TEXT = 3+3;
    public static final int REVIEW_ITEM_RIGHT_IMAGE = 4+3;

    public ReviewEntries(boolean isHeader, String header) {
        super(isHeader, header);
    }


    @Override
    public int getItemType() {
        return type;
    }

    public ReviewEntries(Review item, int type) {
        super(item);
        this.type = type;
    }
}
