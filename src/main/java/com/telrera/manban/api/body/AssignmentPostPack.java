/*
 * Builds the payload for posting an assignment of one of two kinds through two static factories.
 * Each factory fills the shared fields and sets assignment_type from the matching
 * AssignmentsDetail.ASSIGNMENT_TYPE value. It then fills only its own kind's fields:
 * dakaAssignmentsUpdate sets the weekday set and date range, and normalAssignmentsUpdate sets
 * deadline and submit_online. Fields of the other kind stay null.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.base.AttachmentModel;
import com.telrera.manban.ui.workbench.entry.AssignmentsDetail;
import com.telrera.manban.ui.workbench.entry.LessonIdAndStudentIds;

import java.util.ArrayList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class AssignmentPostPack {

    public Integer assignment_id;
    public String assignment_type;
    public String title;
    public String content;
    public ArrayList<LessonIdAndStudentIds> lesson_id_and_student_ids;
    public ArrayList<AttachmentModel> attachments;

    // 普通作业
    public Integer deadline;
    public Boolean submit_online;

    // 打卡作业
    public Set<Integer> byweekday;
    /**
     * The range bounds are Integers with no unit or order checked here, and either may be null.
     */
    public Integer start_date;
    public Integer end_date;


    /**
     * Leaves deadline and submit_online null. The lists and set are stored as passed, so later
     * changes to them show in the payload.
     */
    public static AssignmentPostPack dakaAssignmentsUpdate(Integer assignment_id, String title, String content, ArrayList<LessonIdAndStudentIds> lesson_id_and_student_ids,
        ArrayList<AttachmentModel> attachments, Set<Integer> byweekday, Integer start_date, Integer end_date
        ) {
        AssignmentPostPack assignmentPostPack = new AssignmentPostPack();
        assignmentPostPack.assignment_id = assignment_id;
        assignmentPostPack.assignment_type = AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.getStrVal();
        assignmentPostPack.title = title;
        assignmentPostPack.content = content;
        assignmentPostPack.lesson_id_and_student_ids = lesson_id_and_student_ids;
        assignmentPostPack.attachments = attachments;
        assignmentPostPack.byweekday = byweekday;
        assignmentPostPack.start_date = start_date;
        assignmentPostPack.end_date = end_date;
        return assignmentPostPack;
    }

    public static AssignmentPostPack normalAssignmentsUpdate(Integer assignment_id, String title, String content, ArrayList<LessonIdAndStudentIds> lesson_id_and_student_ids,
        ArrayList<AttachmentModel> attachments, Integer deadline, @NotNull Boolean submit_online
    ) {
        AssignmentPostPack assignmentPostPack = new AssignmentPostPack();
        assignmentPostPack.assignment_id = assignment_id;
        assignmentPostPack.assignment_type = AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.getStrVal();
        assignmentPostPack.title = title;
        assignmentPostPack.content = content;
        assignmentPostPack.lesson_id_and_student_ids = lesson_id_and_student_ids;
        assignmentPostPack.attachments = attachments;
        assignmentPostPack.deadline = deadline;
        assignmentPostPack.submit_online = submit_online;
        return assignmentPostPack;
    }
}
