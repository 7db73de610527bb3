package com.telrera.manban.ui.student.activity.sel_stu.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Moment;
import com.telrera.manban.api.bean.base.Student;

/**
 * A row of the lesson's review student list: a section title, a signed-in student not yet reviewed
 * (plain, or selectable in batch mode), or a review already written. The layout id is the view type.
 */
public class SelectStuForLessonDetailEntry implements MultiItemEntity {
    public final int itemTypeVal;
    public String header;
    public Student teacherNotReviewStu;
    public Moment teacherHasReviewStuMoment;

    public SelectStuForLessonDetailEntry(String header, int itemTypeVal) {
        this.header = header;
        this.itemTypeVal = itemTypeVal;
    }

    public SelectStuForLessonDetailEntry(Student student) {
        this(student, R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu);
    }

    public SelectStuForLessonDetailEntry(Student student, int itemTypeVal) {
        this.teacherNotReviewStu = student;
        this.itemTypeVal = itemTypeVal;
    }

    public SelectStuForLessonDetailEntry(Moment moment) {
        this.teacherHasReviewStuMoment = moment;
        this.itemTypeVal = R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu;
    }

    @Override
    public int getItemType() {
        return itemTypeVal;
    }
}
