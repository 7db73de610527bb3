/*
 * Parceler-annotated record of one conflict as found in ConflictList: a type and area_type string,
 * the lesson, booking and recurrence details, and the students, teachers and classrooms involved.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.BookingCourtConflict;
import com.telrera.manban.api.bean.user_old.ClassRoom;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.user_old.Teacher;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class Conflict {
    public String area_type;
    public BookingCourtConflict booking;
    public List<ClassRoom> classrooms;
    public Lesson lesson;
    /**
     * Recurrence details reuse the shape of ModifyLessonTimeNeedMoreInfo.
     */
    public ModifyLessonTimeNeedMoreInfo lesson_recurrence;
    public List<Student> students;
    public List<Teacher> teachers;
    public String type;
}
