/*
 * Holds a classroom list with its display settings; @Parcel makes both classes serializable
 * through the two $$Parcelable wrappers.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.ViewConfig;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ClassRoomBean {

    public boolean show_learning_station;

    public ViewConfig view_config;

    public ArrayList<ClassRoom> classrooms;

    /**
     * Static nested, so read can create it with new ClassRoom() without an outer instance.
     */
    @Parcel
    public static class ClassRoom {

        public String note;
        public LearningStation learning_station;
        public ArrayList<Attachment> attachments;
        public String name;
        public int id;
        //选中状态
        public boolean isSelect;
        public boolean conflict;
    }
}
