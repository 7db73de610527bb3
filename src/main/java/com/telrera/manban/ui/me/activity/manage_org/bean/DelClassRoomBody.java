/*
 * Request body naming one classroom to delete; delClassRoom fills it from the id, which may be
 * null.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

public class DelClassRoomBody {
    public Integer classroom_id;

    public static DelClassRoomBody delClassRoom(Integer classroomId) {
        DelClassRoomBody delClassRoomBody = new DelClassRoomBody();
        delClassRoomBody.classroom_id = classroomId;
        return delClassRoomBody;
    }
}
