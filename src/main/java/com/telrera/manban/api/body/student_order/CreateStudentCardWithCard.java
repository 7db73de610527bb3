/*
 * Holds one card entry's counts, dates, allocation flags and a FormatBigDecimal amount, together
 * with a CreateStudentCard item, a Contract, a StudentCard and a list of BindStream. All fields
 * are nullable objects, so null means unset, and any field change must also be made in
 * CreateStudentCardWithCard$$Parcelable.
 */
package com.telrera.manban.api.body.student_order;

import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.contract.Contract;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class CreateStudentCardWithCard {
    public AchievementType achievement_type;
    public Integer days;
    public String expire_date;
    public Integer free_days;
    public Integer free_lesson_count;
    public Integer lesson_count;
    public Boolean need_allocation;
    public String title;
    public String type;
    public String create_time;
    /**
     * Parceled as Gson JSON rather than field by field.
     */
    public CreateStudentCard item;
    public String start_date;
    public FormatBigDecimal yuan;
    public Boolean already_allocation;
    public Boolean can_allocation;
    public Boolean can_change_discount;
    public Boolean show_initiate_contract;
    public Contract contract;
    public StudentCard student_card;
    public List<BindStream> bind_streams;

    public CreateStudentCard getItem() {
        return item;
    }
}
