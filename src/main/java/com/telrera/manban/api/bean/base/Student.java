/*
 * Holds one student's data as received from the server and as shown in lists, and gives string
 * helpers for display. @Parcel has Student$$Parcelable carry its non-transient fields between
 * screens. The MultiItemEntity type comes from buyInfo, and a constructor copies a partial record
 * out of the local DBStudent table. The display helpers fall back to empty strings or null for
 * missing values, and getCountDown builds on birthday().
 */
package com.telrera.manban.api.bean.base;

import android.text.TextUtils;

import androidx.room.Ignore;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.api.bean.ForTempBindClass;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.app.room.student.DBStudent;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.parceler.Parcel;

/**
 * Fields marked transient, such as signState, isImproveBuyInfo and payCheck, are skipped by
 * Student$$Parcelable and arrive at their defaults after unparcelling.
 */
@Parcel
public class Student implements MultiItemEntity {
    public List<MClass> joined_classes;
    public Set<String> deny;   // 当前用户对该学员不可做的操作
    /**
     * Static constants, so they are not parcelled; getSex matches these same literal values.
     */
    public final static transient String sex_male_key = "male";
    public final static transient String sex_male_val = "男";
    public final static transient String sex_female_key = "female";
    public final static transient String sex_female_val = "女";

    public int id;
    public int org_id;
    public String name;
    public String pinyin_name;
    public String avatar_uri;
    public String avatar;
    public int activity_count;
    public String status;
    public String default_mobile;
    public String mobile;
    /**
     * The stored age; age() instead works out an age string from birthday.
     */
    public Integer age;
    public String age_desc;
    public boolean bind_wechat;
    public String sex;
    public Set<String> tags;

    public String address;

    public Makeup makeup;
    public Boolean appointment_student; // 预约中的学员(true 预约中)
    public Boolean have_makeup_origins;
    public User opsign_user;                // 创建这个学员的用户
    public User delete_op_user;             // 立即删除的学员：执行删除的用户
    public Long delete_time;                // 立即删除的学员：删除时间
    public boolean card_terminated;         // 课程是否已经终止（不能销课， 不能签到？）
    public boolean deleted;
    public String member_no;
    public boolean have_temp_shift;
    public boolean have_temp_class;
    /**
     * Starts as an empty string, but the DBStudent constructor can overwrite it with null.
     */
    public String new_status = "";          // 新状态， 用于标识潜在学员、在读学员、非在读学员...
    public OperateUser op_user;
    public String grade;
    public String relation;
    public BigDecimal score;                // 积分
    public int stream_id;
    public Boolean have_trial_lesson;       // 是否有体验课
    public String school;
    public boolean hide;
    public boolean should_hide;
    public List<Mobile> mobiles;
    public String gbk;
    public String related_mobile;
    public String birthday;
    public Boolean pause;          // 剩余课时冻结
    public String desc; // 学员信息中的描述

    public OperateUser to_history_op_user;  // 立即转为历史学员：执行转换的用户
    public Long to_history_time;            // 立即转为历史学员时间

    public String default_relation;

    public String use_type;
    public String sign_status;
    public BuyInfo buyInfo;
    public String remain_lesson_count;
    public String used_lesson_count;
    public boolean need_renew;
    public String remain_desc;

    public boolean in_class;
    public boolean signed;
    public boolean reviewed;
    public String sign_count;
    public String sign_note;
    public boolean sign_note_emphasize;
    // 倒计时天数
    public int count_down;
    public int resend_count;
    public ForTempBindClass ftbClass;
    public ForTempBindClass tempClass;
    public StudentCard tempStuCard;
    public String tag;
    public Integer origin_lesson_id;

    /**
     * Starts as true while selected and checked start as false; all three are parcelled, so their
     * state survives a trip through a Parcel.
     */
    public boolean isSelected = true;
    public boolean selected;
    public boolean checked;
    /**
     * Transient and so not parcelled; it is null after unparcelling.
     */
    public transient SignState signState;
    public String channel_name;             // 学员渠道信息
    public BigDecimal total_reward_point;   // 学员总积分
    public String buy_lesson_count;         // 购买课时
    public boolean serving;

    public Teacher server;
    public String org_name;
    public String server_name;
    public String photo_image_uri;
    public String handwrite_image_uri;
    public String note;
    public boolean received;





    /**
     * Transient local flag, left out of the parcel and reset to false on the receiving side.
     */
    public transient boolean isImproveBuyInfo = false;


    public boolean in_lesson;
    /** The card balance check for the lesson shown, once fetched. */
    public transient com.telrera.manban.api.bean.StudentPayCheck payCheck;

    /**
     * No-arg constructor that Student$$Parcelable.read uses before setting each field itself.
     */
    public Student() {
    }

    @Ignore
    public Student(String name, String avatar_uri) {
        this.name = name;
        this.avatar_uri = avatar_uri;
    }

    @Ignore
    public Student(DBStudent dbStudent) {
        // For a null record all fields keep their defaults, including new_status "" and isSelected
        // true.
        if (dbStudent == null) return;

        this.id = dbStudent.id;
        this.org_id = dbStudent.org_id;
        this.name = dbStudent.name;
        this.pinyin_name = dbStudent.pinyin_name;
        this.avatar_uri = dbStudent.avatar_uri;
        this.default_mobile = dbStudent.default_mobile;
        this.age = dbStudent.age;
        this.age_desc = dbStudent.age_desc;
        this.bind_wechat = dbStudent.bind_wechat;
        this.new_status = dbStudent.new_status;
        this.sex = dbStudent.sex;
        // Assigns the same Set instance, so changes through either object show up in both.
        this.tags = dbStudent.tags;
        this.school = dbStudent.school;
        this.grade = dbStudent.grade;
        this.gbk = dbStudent.gbk;
        this.birthday = dbStudent.birthday;
    }

    // 客户的状态（潜在学员，在读学员，非在读学员，历史学员）
    public enum StudentStatus {
        in_progress("在读"), not_in_progress("非在读"), history("历史学员"), suspect("潜在学员");
        public String desc;

        StudentStatus(String desc) {
            this.desc = desc;
        }
    }

    @Override
    public int getItemType() {
        // Adapter item type from buyInfo, or 1 when there is no buyInfo.
        return buyInfo != null ? buyInfo.itemType : 1;
    }

    public String age() {
        // Empty when there is no birthday; otherwise DateUtils.getAge works it out from the stored
        // string.
        return TextUtils.isEmpty(birthday) ? "" : DateUtils.getAge(birthday);
    }

    /**
     * Works on the argument, not the field. "male" and "男" both give "男", and "female" and "女"
     * give "女"; null or any other value gives null.
     */
    public String getSex(String sex) {
        if (sex == null) {
            return null;
        }
        switch (sex) {
            case "男":
            case "male":
                return "男";
            case "女":
            case "female":
                return "女";
            default:
                return null;
        }
    }

    public String avatar() {
        // Prefers avatar_uri and falls back to avatar when it is null or empty.
        return TextUtils.isEmpty(avatar_uri) ? avatar : avatar_uri;
    }

    public boolean isHandWriteSign() {
        return !TextUtils.isEmpty(handwrite_image_uri);
    }

    public boolean isTakePhoto() {
        return !TextUtils.isEmpty(photo_image_uri);
    }

    public String tag() {
        return TextUtils.isEmpty(tag) ? "" : tag;
    }

    public String desc() {
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    public String birthday() {
        // Turns the literal text "null" into a real null; every other value, including an empty
        // string, passes through.
        return "null".equals(birthday) ? null : birthday;
    }

    /**
     * 根据倒计时天数返回文本，如：今天 明天 后天 昨天，其余返回生日的月日部分
     */
    public String getCountDown() {
        String countDownText = "";
        // 0, 1 and 2 map to today, tomorrow and the day after. Every other value, negatives
        // included, falls to the birthday month-day text.
        switch (count_down) {
            case 0:
                countDownText = "今天";
                break;
            case 1:
                countDownText = "明天";
                break;
            case 2:
                countDownText = "后天";
                break;
            default:
                // Drops the first five characters, which for a birthday of 2015-03-08 leaves
                // 03-08. A string of exactly five characters gives an empty result, and a null
                // birthday or "null" also gives an empty result.
                String birthMMdd = birthday() != null && birthday().length() >= 5 ? birthday().substring(5) : "";
                // Yesterday's date from DateUtils is cut the same way; when it matches, the text
                // "昨天" replaces the bare month-day.
                if (DateUtils.getYesterdayDateStr().substring(5).equals(birthMMdd)) {
                    countDownText = "昨天";
                } else {
                    countDownText = birthMMdd;
                }
        }
        return countDownText;
    }

    // 获取学员的所有号码
    public String getMobiles() {
        // Null or empty mobiles give an empty string, which also keeps the substring below from
        // running on an empty builder.
        if (CollectionUtils.isEmpty(mobiles)) return "";

        StringBuilder sBuilder = new StringBuilder();
        for (Mobile mobile : mobiles) {
            sBuilder.append(mobile.mobile).append(',');
        }
        // Drops the trailing comma, so two numbers 111 and 222 give "111,222".
        return sBuilder.substring(0, sBuilder.length() - 1);
    }

    // 获取学员的所有号码及关系
    public String getMobilesWithRelation() {
        if (CollectionUtils.isEmpty(mobiles)) return "";

        StringBuilder sBuilder = new StringBuilder();
        for (Mobile mobile : mobiles) {
            if (mobile.relation != null) {
                // indexOf finds the entry's position to decide whether it is the last one, and
                // only the last one gets no trailing comma. For example 111 with relation 父亲 then
                // 222 with none gives "111(父亲),222".
                if (mobiles.indexOf(mobile) == mobiles.size() - 1) {
                    sBuilder.append(mobile.mobile)
                            .append("(")
                            .append(mobile.relation)
                            .append(")");
                } else {
                    sBuilder.append(mobile.mobile)
                            .append("(")
                            .append(mobile.relation)
                            .append("),");
                }

            } else {
                if (mobiles.indexOf(mobile) == mobiles.size() - 1) {
                    sBuilder.append(mobile.mobile);
                } else {
                    sBuilder.append(mobile.mobile)
                            .append(',');
                }
            }
        }
        return sBuilder.toString();
    }


    /**
     * 获取标签或是学校显示内容
     */
    public String getTagsStr() {
        return getTagsStr('\u3000');
    }

    public String getTagsStr(char joiner) {
        // Empty when there are neither tags nor a school.
        if ((tags == null || tags.isEmpty()) && TextUtils.isEmpty(school)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // The school comes first, then each tag, each followed by the joiner.
        if (!TextUtils.isEmpty(school)) {
            builder.append(school).append(joiner);
        }
        if (tags != null) {
            for (String tag : tags) {
                builder.append(tag).append(joiner);
            }
        }
        // Strips the final joiner. School A with tag x gives "A" + joiner + "x".
        if (builder.length() > 1) {
            return builder.substring(0, builder.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Plain getter for name.
     */
    public String getName() {
        return name;
    }
}
