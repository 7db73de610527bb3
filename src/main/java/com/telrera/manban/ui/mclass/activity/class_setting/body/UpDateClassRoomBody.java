/*
 * Request body for changing a class's classroom, created only through the static upDateClassRoom
 * overloads. Each overload fills some of the three nullable Integer fields, and any field it
 * leaves out stays null.
 */
package com.telrera.manban.ui.mclass.activity.class_setting.body;

public class UpDateClassRoomBody {
    /**
     * Boxed Integer rather than int, so a field no overload sets is null instead of 0.
     */
    private Integer classroom_id;//教室id
    private Integer class_id;//班级id
    private Integer change_lesson;//从哪节课开始

    /**
     * 修改班级教室
     */
    public static UpDateClassRoomBody upDateClassRoom(int class_id, int classroom_id, int change_lesson) {
        // Only this overload fills all three fields; for example, (12, 3, 5) gives class_id 12,
        // classroom_id 3 and change_lesson 5.
        UpDateClassRoomBody upDateClassRoomBody = new UpDateClassRoomBody();
        upDateClassRoomBody.class_id = class_id;
        upDateClassRoomBody.classroom_id = classroom_id;
        upDateClassRoomBody.change_lesson = change_lesson;
        return upDateClassRoomBody;
    }

    /**
     * 修改班级教室
     */
    public static UpDateClassRoomBody upDateClassRoom(int classroom_id, String Years_Month_Day, int change_lesson) {
        UpDateClassRoomBody upDateClassRoomBody = new UpDateClassRoomBody();
        upDateClassRoomBody.class_id = classroom_id;
        upDateClassRoomBody.change_lesson = change_lesson;
        return upDateClassRoomBody;
    }

    /**
     * 修改班级教室
     */
    public static UpDateClassRoomBody upDateClassRoom(int classroom_id, String Years_Month_Day) {
        UpDateClassRoomBody upDateClassRoomBody = new UpDateClassRoomBody();
        upDateClassRoomBody.class_id = classroom_id;
        return upDateClassRoomBody;
    }

    /**
     * 修改班级教室
     */
    public static UpDateClassRoomBody upDateClassRoom(int classroom_id, int change_lesson) {
        UpDateClassRoomBody upDateClassRoomBody = new UpDateClassRoomBody();
        upDateClassRoomBody.class_id = classroom_id;
        upDateClassRoomBody.classroom_id = change_lesson;
        return upDateClassRoomBody;
    }

    /**
     * 修改班级教室
     */
    public static UpDateClassRoomBody upDateClassRoom(int classroom_id) {
        UpDateClassRoomBody upDateClassRoomBody = new UpDateClassRoomBody();
        upDateClassRoomBody.class_id = classroom_id;
        return upDateClassRoomBody;
    }

}
