package com.telrera.manban.api.bean.base;

import java.util.Set;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.OrgSupportCategorySetting;
import com.telrera.manban.api.bean.TeacherReview;
import com.telrera.manban.api.bean.user_old.Owner;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * signState is transient, so Gson ignores it and the Parcelable wrapper never writes it; after a
 * parcel round trip it is null until calculated again.
 */
@org.parceler.Parcel
public class Sign {
    public Set<String> deny;
    /**
     * These match the two values the server sends in tag; static fields are never parceled.
     */
    public static final transient String tag_leave  = "请假";
    public static final transient String tag_absent = "旷课";

    public transient SignState signState;//自定义 签到状态

    public Integer id;
    public String sign_time;  // (string, optional)签到标记,
    public boolean signed;  // (boolean): 是否签到,
    public boolean note_emphasize;  // (boolean, optional): 考勤备注信息是否需要特别标记(y),
    public Makeup makeup;  // (CLSMakeup, optional): 对应的补课的点名,
    public String remain_lesson_count;  // (number, optional): 消耗课时数后学生有效期内该年级剩余的课时数(y),
    public String latest_log;  // (string, optional): 最新的一条非签到/缺勤的的学情(y),
    public String note; // (string, optional): 考勤备注信息

    public TempShiftLesson temp_shift;  // (CLSTempShiftLesson, optional): 涉及的调课的信息(temp_shift与temp_class可以共存),
    public String temp_shift_desc; //调课描述, <调入本课时> 或者 <调出本课时>;如果不包含本课时的调入调出调课, 则为空字符串
    public List<Makeup> makeups; //may null : Makeup[], optional): 产生的补课(仅查看完整点名信息才返回)
    public List<Origin> origins; //may null : Origin[], optional): 产生的补课(如果是原课次则返回, 仅查看完整点名信息才返回),

    public int student_id; //(number): 点名学生,
    public int lesson_id; //    (number): 点名的课次,
    public String handwrite_image_uri; //(string, optional): 手写图片,
    public String photo_image_uri; //(string, optional): 更多图片,
    public Student student; // (CLSStudent, optional): 点名学生基本信息(不包含学生provider相关的信息)(by_org_app返回信息不全面),

    public String use_type; //(string): 消耗类型, 枚举:消耗半个课时/消耗整个课时/无课时消耗/免课时消耗费,
    public CardType used_card_type; // : 使用的卡类型: ref=“card_role是card时出现, type是special_card“,
    public boolean card_terminated;

    public String used_count; //(number, optional): 消耗课时数(y),
    /**
     * Parceled with writeSerializable, so a null amount comes back as null.
     */
    public BigDecimal used_amount;  //:  消耗的"金额", 这个是根据的合同价格计算的, 所以这个价格可以不是合同里的实际的价格
    public String used_count_explain; //(string, optional): 减课时报告查看文案,
    public String used_count_desc; //(string, optional): 减课时描述(旧接口使用),
    public String lesson_time;  // (string, optional): 对应的课次的上课时间,
    public Lesson lesson; //(CLSLesson, optional): 对应的课次的基本信息,
    public Owner opsign_user; //(OWNERAppTeacher, optional): 操作点名的人,

    public String tag; //(string, optional): 补课的特殊标签, "请假"/"旷课",

    public TeacherReview teacher_review;  // 老师相关点评,
    public boolean reviewed;  // (boolean): 是否有点评,
    public List<Review> reviews;  // (CLSReview[]): 各个卡的点评,

    public String makeup_used_count;

    /**
     * The JSON key is "class", a Java keyword, so the field takes another name.
     */
    @SerializedName("class")
    public MClass mclass;  //(CLSClass, optional): 点名所在的班级(y), 补课时需要使用

    public OrgSupportCategorySetting support_card_categories; //(OrgSupportCategorySetting):
    public String class_name; //(string, optional): 点名时班级的名称(y), ref=“补课时出现“,
    public List<Log> logs; //may null : Log[], optional): 产生的学情(仅查看完整点名信息才返回),
    public boolean have_temp_class; //(boolean): 是否有调入本课时的课,
    public boolean have_makeup_origins; //(boolean): 是否有因为调课或者补课导致的原课次,
    public MClass temp_class; //: 调入本课时的课(have_temp_class为true才有值),
    public String temp_desc; //: 调课描述, <调出本课时 班级名字 第几节课> 或者 <调入本课时 班级名字  第几节课>;如果不包含本课时的调入调出调课, 则为空字符串
    public Boolean trail_lesson_student;

    /**
     * 如果该 sign 有补课字段 => 就忽略补课原来的签到状态, 根据补课的签到状态来显示
     * 如果该 sign 无补课字段 => 就使用该 sign 的 signed
     */
    public SignState calculateStudentSignState() {
        SignState signState;
        // A non-empty origins list wins over makeups; the state then depends on this sign's own
        // signed flag.
        if (origins != null && origins.size() > 0) {
            signState = signed ? SignState.MakeUpHasComplete : SignState.MakeUpNotComplete;
        } else if (makeups != null && makeups.size() > 0 && makeup != null) {
            // The state here comes from the single makeup field's signed flag, not from the
            // entries in makeups.
            signState = makeup.signed ? SignState.HasMakeUp : SignState.NotMakeUp;
        } else {
            signState = signed ? SignState.HasSigned : SignState.NotSigned;
        }
        return signState;
    }

    /**
     * isMakeUpLesson is checked first; makeup is only consulted when it is false, and a null
     * makeup falls back to signed.
     */
    public static SignState calculateStudentSignState(boolean isMakeUpLesson, Makeup makeup, Boolean signed) {
        SignState signState;
        if (!isMakeUpLesson) {
            if (makeup == null) {
                signState = signed ? SignState.HasSigned : SignState.NotSigned;
            } else {
                signState = makeup.signed ? SignState.HasMakeUp : SignState.NotMakeUp;
            }
        } else {
            signState = signed ? SignState.MakeUpHasComplete : SignState.MakeUpNotComplete;
        }
        return signState;
    }

    /**
     * Same rule as the static overload but on this instance's fields; the caller decides whether
     * this is a makeup lesson instead of inspecting origins.
     */
    public SignState calculateStudentSignState4ClassLesson(boolean isMakeUpLesson) {
        SignState signState;
        if (!isMakeUpLesson) {
            if (this.makeup == null) {
                signState = this.signed ? SignState.HasSigned : SignState.NotSigned;
            } else {
                signState = this.makeup.signed ? SignState.HasMakeUp : SignState.NotMakeUp;
            }
        } else {
            signState = this.signed ? SignState.MakeUpHasComplete : SignState.MakeUpNotComplete;
        }
        return signState;
    }

    /**
     * 获得班级名第几节课
     */
    public String classNameLessonNo() {
        // Needs both mclass and lesson to be non-null. With name "钢琴A班" and lesson_no 3 the result
        // is "钢琴A班第3节课".
        return String.format(Locale.CHINA, "%s第%s节课", mclass.name, lesson.lesson_no);
    }

    public String getRemain_lesson_count() {
        // A null count stays null instead of being passed on for trimming.
        return remain_lesson_count == null ? null : ViewTextUtils.trimTrailingZeros(remain_lesson_count);
    }

    public String getUsedAndLeftCount() {
        // TextUtils.isEmpty treats null and "" alike; with used_count "1" this branch yields
        // "本节消耗1课时".
        if (TextUtils.isEmpty(remain_lesson_count)) {
            return String.format("本节消耗%s课时", used_count);
        }
        // The remaining count goes through getRemain_lesson_count, not the raw field.
        return String.format("本节消耗%s课时，余%s课时",
                used_count,
                getRemain_lesson_count());
    }

    //是否有补课
    public boolean hasMakeup() {
        // Looks only at the makeups list; the single makeup field is not consulted.
        return !CollectionUtils.isEmpty(makeups);
    }

    /**
     * 获得点名备注信息, 因为有可能为 null, 所以直接在这个方法里判断取舍
     */
    public String note() {
        // Both null and an empty note are shown as "无".
        return TextUtils.isEmpty(note) ? "无" : note;
    }
}
