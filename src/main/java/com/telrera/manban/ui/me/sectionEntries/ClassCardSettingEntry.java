/*
 * List row for a multi-type adapter that is either a section header carrying a title or an item
 * carrying a CardType; getItemType reports the type given at construction.
 */
package com.telrera.manban.ui.me.sectionEntries;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.api.bean.base.CardType;

public class ClassCardSettingEntry implements MultiItemEntity {
    public static final int TYPE_HEADER = 2457;
    public static final int TYPE_ITEM = 2184;

    private CardType cardType;
    private int type;
    private String header;

    /**
     * Leaves cardType null; nothing checks that type matches the constructor used.
     */
    public ClassCardSettingEntry(String header, int type) {
        this.header = header;
        this.type = type;
    }
    public CardType getCardType() {
        return cardType;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public ClassCardSettingEntry(CardType cardType, int type) {
        this.cardType = cardType;
        this.type = type;
    }
}
