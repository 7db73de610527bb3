/*
 * Binds class and course rows using three layouts chosen by each item's type. Types 1 and 2 show a
 * class with a tagged name, and type 0 shows a course with its class count. Each row shows the
 * teacher name only when one is present. A tap opens a course detail screen for type 0 and a class
 * detail screen otherwise. When the adapter is built with the search source tag, closed classes
 * also get a coloured "(已完结)" suffix in their name.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.class_group_list.CourseDetailsActivity;
import com.telrera.manban.ui.widget.span.ClassTagSpan;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class ClassesAdapter_BACK extends BaseMultiItemQuickAdapter<ClassCourse, BaseViewHolder> {

    /**
     * Tag value that turns on closed-class marking in bindClassName; the one-argument constructor
     * leaves sourceTag null, so that marking stays off.
     */
    public static final String SEARCH_HINT_SOURCE = "通过班级 TAB 的班级搜索栏来创建对象";

    private String sourceTag;

    public ClassesAdapter_BACK(List<ClassCourse> data) {
        super(data);
        // These numbers must match the item type each ClassCourse reports: 1, 2 and 0 select the
        // three row layouts.
        addItemType(1, R.layout.item_lv_class_1v1);
        addItemType(2, R.layout.item_lv_class_group);
        addItemType(0, R.layout.item_lv_class_course);
    }

    public ClassesAdapter_BACK(@NotNull String tag, List<ClassCourse> data) {
        super(data);
        addItemType(1, R.layout.item_lv_class_1v1);
        addItemType(2, R.layout.item_lv_class_group);
        addItemType(0, R.layout.item_lv_class_course);
        this.sourceTag = tag;
    }


    @Override
    protected void convert(BaseViewHolder helper, ClassCourse item) {
        // Types 1 and 2 build the name through bindClassName with the same icon; other types show
        // the plain name.
        switch (helper.getItemViewType()) {
            case 1:
                bindClassName(helper, item, R.drawable.ic_class_module_appointment_h20);
                break;
            case 2:
                bindClassName(helper, item, R.drawable.ic_class_module_appointment_h20);
                break;
            default:
                helper.setText(R.id.tv_class_name, item.name);
                break;

        }



        // The text comes from teacher_name() but visibility comes from the teacher_name field;
        // setGone with true shows the view, so an empty field hides it.
        helper.setText(R.id.tv_teacher_name, item.teacher_name())
                .setGone(R.id.tv_teacher_name, !TextUtils.isEmpty(item.teacher_name));

        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_lesson_count, String.format(Locale.CHINA, "已安排%d节课", item.lesson_count));
                // Reads item.student, so type 1 rows need a student present.
                ImageLoader2.loadAvatarMedium(helper.getView(R.id.iv_avatar), item.student.avatar());
                break;
            case 2:
                // A null appointment_enable counts as false, so such group rows also show the
                // student count.
                if(item.appointment_enable != null && item.appointment_enable){
                    helper.setText(R.id.tv_student_lesson_count,
                            String.format(Locale.CHINA, "已安排%d节课", item.lesson_count));
                }else {
                    helper.setText(R.id.tv_student_lesson_count,
                            String.format(Locale.CHINA, "%d名学员，已安排%d节课", item.student_count, item.lesson_count));
                }

                break;
            case 0:
                helper.setText(R.id.tv_class_num, item.classCount());
                break;
        }

        // The view type is read from the holder at click time.
        helper.itemView.setOnClickListener(v -> {
            switch (helper.getItemViewType()) {
                default:
                    ClassDetailActivity.Companion.start(mContext, item.id);
                    break;
                case 0:
                    CourseDetailsActivity.Companion.start(mContext, item.id, item.name);
                    break;
            }
        });
    }


    /**
     * 名称行，设置标签
     * @param iconResId  集体班课的图标
     */
    private void bindClassName(BaseViewHolder helper, ClassCourse item, int iconResId) {
        TextView textView = helper.getView(R.id.tv_class_name);
        // The builder is cached in the view tag, so recycled rows reuse it. clear() and clearSpans()
        // below remove the previous row's text and spans.
        Object tag = textView.getTag();
        SpannableStringBuilder builder = null;
        // The first bind on this TextView creates the builder; later binds reuse the cached one.
        if (tag == null) {
            builder = new SpannableStringBuilder();
            textView.setTag(builder);
        } else {
            builder = (SpannableStringBuilder) tag;
        }

        builder.clear();
        builder.clearSpans();

        if (item.name != null) {
            builder.append(item.name);
        }

        // Calling equals on the constant copes with a null sourceTag.
        if (SEARCH_HINT_SOURCE.equals(sourceTag)) {
            switch (sourceTag) {
                case SEARCH_HINT_SOURCE:
                    // The colour span covers the whole text so far: the name "Piano" plus the
                    // 5-character suffix gives a span from 0 to 10. As INCLUSIVE_EXCLUSIVE, the
                    // span does not stretch over text appended afterwards, so the label below
                    // keeps its own styling.
                    if (item.closed) {
                        builder.append("(已完结)");
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color80222222));
                        builder.setSpan(foregroundColorSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if(item.appointment_enable != null && item.appointment_enable){
                        builder.append(" ");
                        // Continuing the example, the space brings the length to 11, so the
                        // 7-character label spans 11 to 18 and ClassTagSpan draws the icon over
                        // exactly that range.
                        final int startSpan = builder.length();
                        builder.append("集体班约课模式");
                        final int endSpan = startSpan + "集体班约课模式".length();
                        builder.setSpan(new ClassTagSpan(mContext, iconResId),
                                startSpan, endSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    textView.setText(builder);
                    break;
            }
        } else {
            // Outside search, closed classes are not marked. Without appointment mode the plain
            // name is set, and the cleared builder stays cached for the next bind.
            if(item.appointment_enable != null && item.appointment_enable){
                if(item.appointment_enable != null && item.appointment_enable){
                    builder.append(" ");
                    final int startSpan = builder.length();
                    builder.append("集体班约课模式");
                    final int endSpan = startSpan + "集体班约课模式".length();
                    builder.setSpan(new ClassTagSpan(mContext, iconResId),
                            startSpan, endSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder);
            }else {
                helper.setText(R.id.tv_class_name, item.name);
            }
        }




    }



}
