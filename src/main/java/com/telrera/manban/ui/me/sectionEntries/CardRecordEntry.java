/*
 * Holds one row of a multi-type list adapter: each argument constructor fixes the row type and
 * fills only the fields that type uses, and getItemType reports that type to the adapter. Divider
 * and group-edge flags are set afterward through setters, two of which return this so calls can be
 * chained. For the row with bound classes, the constructor joins the class names into a builder,
 * and getHasBindClassNames returns them without the final separator.
 */
package com.telrera.manban.ui.me.sectionEntries;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.MClass;

import java.util.List;

public class CardRecordEntry implements MultiItemEntity {

    // item types
    public static final int CARD_RECORD_CLASS_ASSIGNMENT_ITEM = 0x1234;
    /**
     * The type codes are six consecutive values; only the argument constructors assign one of them
     * to type.
     */
    public static final int CARD_RECORD_CLASS_NORMAL_ITEM = 0x1235;
    public static final int CARD_RECORD_CREATE_CARD_HEADER = 0x1236;
    public static final int CARD_RECORD_THEME_HEADER = 0x1237;
    public static final int CARD_RECORD_CLASS_NORMAL_ITEM_WITH_RECORD_CLASS = 0x1238;
    public static final int CARD_RECORD_CLASS_FINISH_COUNT = 0x1239;

    /**
     * Stays 0 for the no-argument constructor, a value that matches none of the type codes.
     */
    private int type;

    /**
     * for header;
     */
    private int studentID;
    private boolean topDividerVisible = false;
    /**
     * item 之间的隔线
     */
    private boolean itemFinishCountDividerVisible = false;
    /**
     * section（同一个type 的多条 Item）
     */
    private boolean groupLast = false;
    private boolean groupFirst = false;

    public CardRecordEntry() {}

    public BindStream getBindStream() {
        return bindStream;
    }

    /**
     * for bindStream Item;
     */
    private BindStream bindStream;

    /**
     * bound class names, each followed by a separator
     */
    private StringBuilder hasBindClassNames;

    /**
     * Only the List<BindStream> constructor creates the builder, so call this only on entries
     * built that way.
     */
    public String getHasBindClassNames() {

        // For names "A" and "B" the builder holds "A、B、" (length 4), and substring(0, 3) gives
        // "A、B"; an empty builder returns "".
        if (hasBindClassNames.length() > 0) {
            // drop the trailing separator
            return hasBindClassNames.substring(0, hasBindClassNames.length() - 1);
        }

        return "";
    }

    public int getItemType() {
        return type;
    }

    public StudentCard getStudentCard() {
        return studentCard;
    }

    private StudentCard studentCard;

    /**
     * No constructor assigns this field, so it returns -1 unless other code changes it.
     */
    public int getStudentCardID() {
        return studentCardID;
    }

    /**
     * for item;
     */
    private int studentCardID = -1;



    public int getStudentID() {
        return studentID;
    }

    public boolean isGroupFirst() {
        return groupFirst;
    }

    public boolean isGroupLast() {
        return groupLast;
    }

    public boolean isItemFinishCountDividerVisible() {
        return itemFinishCountDividerVisible;
    }

    public boolean isTopDividerVisible() {
        return topDividerVisible;
    }

    /**
     * Returns this so calls can be chained, as in setGroupFirst(true).setGroupLast(true).
     */
    public CardRecordEntry setGroupFirst(boolean groupFirst) {
        this.groupFirst = groupFirst;
        return this;
    }

    public CardRecordEntry setGroupLast(boolean groupLast) {
        this.groupLast = groupLast;
        return this;
    }

    /**
     * Unlike the group setters this returns void, so it cannot be chained.
     */
    public void setItemFinishCountDividerVisible(boolean itemFinishCountDividerVisible) {
        this.itemFinishCountDividerVisible = itemFinishCountDividerVisible;
    }

    /**
     * Assignment row: keeps the student id together with the card.
     */
    public CardRecordEntry(int studentID, StudentCard studentCard) {
        this.type = CARD_RECORD_CLASS_ASSIGNMENT_ITEM;
        this.studentID = studentID;
        this.studentCard = studentCard;
    }

    //finish count!
    public CardRecordEntry(StudentCard studentCard, boolean itemFinishCountDividerVisible) {
        // Finish-count row: the card plus whether its divider shows.
        this.type = CARD_RECORD_CLASS_FINISH_COUNT;
        this.studentCard = studentCard;
        this.itemFinishCountDividerVisible = itemFinishCountDividerVisible;
    }

    /**
     * Row that lists every class with a current_class name, joined for getHasBindClassNames.
     */
    public CardRecordEntry(List<BindStream> bindStreams, StudentCard studentCard) {
        this.type = CARD_RECORD_CLASS_NORMAL_ITEM_WITH_RECORD_CLASS;
        this.studentCard = studentCard;
        if (hasBindClassNames == null) {
            hasBindClassNames = new StringBuilder();
        } else {
            //clear
            hasBindClassNames.setLength(0);
        }
        for (BindStream bindStream : bindStreams) {
            // Skips null streams, streams without a current class, and names that are null or
            // empty.
            if (bindStream != null && bindStream.current_class != null && !TextUtils.isEmpty(bindStream.current_class.name)) {
                // A separator follows every name, including the last one, which the getter strips.
                hasBindClassNames.append(bindStream.current_class.name).append("、");
            }
        }
    }

    /**
     * Plain class row built from one bound stream, with an optional top divider.
     */
    public CardRecordEntry(BindStream bindStream, boolean topDividerVisible) {
        this.type = CARD_RECORD_CLASS_NORMAL_ITEM;
        this.bindStream = bindStream;
        this.topDividerVisible = topDividerVisible;
    }

    /**
     * Create-card header: reuses the studentID and bindStream fields that other row types also
     * use.
     */
    public CardRecordEntry(int studentID, BindStream bindStream) {
        this.type = CARD_RECORD_CREATE_CARD_HEADER;
        this.studentID = studentID;
        this.bindStream = bindStream;
    }

    /**
     * Theme header built from a card alone.
     */
    public CardRecordEntry(StudentCard studentCard) {
        this.type = CARD_RECORD_THEME_HEADER;
        this.studentCard = studentCard;
    }


}
