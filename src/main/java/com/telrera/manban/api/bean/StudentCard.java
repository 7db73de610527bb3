/*
 * Holds the fields of a card tied to a student: counts, prices, status, and the streams and specs
 * it is bound to. The @Parcel annotation lets its public fields pass through an Android Parcel.
 * getStatusDesc turns the raw status string into display text, and getFilterNormalStreams narrows
 * bind_streams to the bindings that pass its checks.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class StudentCard {

    //是否可以绑定
    public boolean can_bind;
    public String error_msg;
    public float total_price;
    public Student student;
    public float total_count;
    public float remain_count;
    public CardType card_type;
    public String card_count;
    public List<BindStream> bind_streams;
    public Boolean not_found_or_deleted;
    public List<Spec> specs;
    public Boolean renew_notify;
    public String card_remain;
    public String card_remain_note;
    public Float price;
    public int id;
    public String in_progress_class;
    public String can_not_bind_msg;
    public Integer renew_notify_count;
    public boolean selected;
    public boolean isUpdate;

    public String status;

    /**
     * Each status key pairs with a display value. The active value is null, so an active card
     * reports no status text.
     */
    public static final transient String StatusActiveKey = "active";
    public static final transient String StatusActiveVal = null;

    public static final transient String StatusPausedKey = "paused";
    public static final transient String StatusPausedVal = "暂停";

    public static final transient String StatusTerminatedKey = "terminated";
    public static final transient String StatusTerminatedVal = "已终止";

    public String getStatusDesc() {
        String msg = null;
        //只有状态是暂停/终止/可用时才有对应的状态text
        if (status != null) {
            // A switch on a string compares with equals. A status that matches none of the keys,
            // or a null status, leaves msg null, which is the same result as active.
            switch (status) {
                case StatusPausedKey:
                    msg = StatusPausedVal;
                    break;
                case StatusTerminatedKey:
                    msg = StatusTerminatedVal;
                    break;
                case StatusActiveKey:
                    msg = StatusActiveVal;
                    break;
            }
        }
        return msg;
    }

    //过滤已退出的关联，以及班级已删除或已结课的关联
    public List<BindStream> getFilterNormalStreams() {
        // A new list is always returned, empty when nothing qualifies, so callers never receive
        // null and bind_streams itself is left unchanged.
        ArrayList<BindStream> newBindStreams = new ArrayList<BindStream>();
        if (CollectionUtils.isEmpty(bind_streams)) return newBindStreams;
        for (BindStream bindStream : bind_streams) {
            // A binding is kept only if last_action_type is set and is not quit, and its current
            // class exists and is neither deleted nor closed. For example, of three bindings (one
            // marked quit, one lacking a class, one in an open class), only the third is kept.
            if (bindStream.last_action_type != null && !bindStream.last_action_type.equals("quit")
                    && bindStream.current_class != null
                    /*
                    * 不显示已删除的班同时
                    * 过滤掉已经结束的班级
                    * */
                    && !bindStream.current_class.deleted && !bindStream.current_class.closed) {
                newBindStreams.add(bindStream);
            }
        }
        return newBindStreams;
    }
}
