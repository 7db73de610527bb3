/*
 * Holds one classroom's description, station, photos, name, id and scheduling-conflict flag as
 * public fields, which Parceler copies field by field.
 */
package com.telrera.manban.api.bean.user_old;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ClassRoom {
    public String            note; //班级描述
    public LearningStation   learning_station; //所属线下机构
    public ArrayList<Attachment>  attachments; //班级照片
    public String            name; //班级名称
    public int    id; //班级id
    public boolean           conflict; //排课冲突
}
