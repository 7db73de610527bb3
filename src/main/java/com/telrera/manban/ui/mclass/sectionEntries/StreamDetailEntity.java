/*
 * Models one row of a stream-detail list for a multi-type adapter. Each constructor fixes the row
 * kind by storing a layout resource id as itemType. Only the fields that constructor sets are
 * non-null. An action row holds the action, its menu keys and an other-organization flag. A sign
 * row holds a sign. A pause row holds one segment, a pause-cancel row holds a list of segments,
 * and the no-argument constructor makes a divider.
 */
package com.telrera.manban.ui.mclass.sectionEntries;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Segment;
import com.telrera.manban.api.bean.base.Action;
import com.telrera.manban.api.bean.base.Sign;

import java.util.List;

public class StreamDetailEntity implements MultiItemEntity {

    /**
     * Fixed menu keys; as Strings they must be compared with equals, not ==.
     */
    public static final String menu_item_cancel_quit_key = "cancel_quit";
    public static final String menu_item_cancel_transfer_key = "cancel_transfer";
    public static final String menu_item_change_transfer_time_key = "change_transfer_time";
    public static final String menu_item_change_quit_time_key = "change_quit_time";
    public static final String menu_item_change_add_time_key = "change_add_time";

    /**
     * The row types are layout resource ids rather than small counters, so each type names its own
     * layout.
     */
    public static final int ACTION = R.layout.item_lv_stream_detail_action;
    public static final int SIGN = R.layout.item_lv_stream_detail_sign;
    public static final int PAUSE = R.layout.item_lv_stream_detail_drop_out;
    public static final int PAUSE_CANCEL = R.layout.item_lv_stream_detail_cancel_drop_out;
    public static final int DIVIDER = R.layout.item_lv_stream_detail_divider;

    /**
     * Set once by whichever constructor ran; nothing changes it afterwards.
     */
    private int itemType;

    private Action action;
    private Sign sign;
    private Segment segmentDropOutDo;
    private List<Segment> segmentDropOuts;
    private List<String> menus;
    private boolean other_org_class;

    /**
     * Only this constructor sets menus and the flag, so on other rows getMenus returns null and
     * getOther returns false.
     */
    public StreamDetailEntity(Action action, List<String> menus, boolean other_org_class) {
        this.itemType = ACTION;
        this.action = action;
        this.menus = menus;
        this.other_org_class = other_org_class;
    }

    public boolean getOther() {
        return other_org_class;
    }

    public List<String> getMenus() {
        return menus;
    }

    public StreamDetailEntity(Sign sign) {
        this.itemType = SIGN;
        this.sign = sign;
    }

    /**
     * The one-argument overloads differ only by type: a null literal fails to compile as
     * ambiguous, while a typed variable picks the overload by its declared type.
     */
    public StreamDetailEntity(List<Segment> segmentDropOuts) {
        this.itemType = PAUSE_CANCEL;
        this.segmentDropOuts = segmentDropOuts;
    }

    public StreamDetailEntity(Segment segmentDropOutDo) {
        this.itemType = PAUSE;
        this.segmentDropOutDo = segmentDropOutDo;
    }

    public StreamDetailEntity() {
        this.itemType = DIVIDER;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public Sign getSign() {
        return sign;
    }

    public List<Segment> getSegmentDropOuts() {
        return segmentDropOuts;
    }

    public Segment getSegmentDropOutDo() {
        return segmentDropOutDo;
    }

    public Action getAction() {
        return action;
    }
}
