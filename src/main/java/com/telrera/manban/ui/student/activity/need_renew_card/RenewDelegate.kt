/*
 * Builds a bottom menu of renewal options from a student card's card type, lets the user pick one,
 * and starts the matching renewal screen. renew and renewV2 both turn each spec of the card type
 * into a text label according to the type's category, record label-to-spec pairs in itemMaps,
 * append the custom entry, and open a BottomMenuDialogX. The dialog's listener later resolves the
 * chosen label through itemMaps, so the map filled by the latest renew or renewV2 call is the one
 * a pick is read against. renew sends every pick to ByLessonToFinishActivity, while renewV2 also
 * labels "fee" specs and sends picks to ByLessonFromStudentCardDetailRenewActivity or
 * FillInRegistrationActivity.
 */
package com.telrera.manban.ui.student.activity.need_renew_card

import android.app.Activity
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentManager
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.mclass.activity.buy_lesson.ByLessonFromStudentCardDetailRenewActivity
import com.telrera.manban.ui.mclass.activity.buy_lesson.ByLessonToFinishActivity
import com.telrera.manban.ui.student.activity.FillInRegistrationActivity
import java.util.Locale

/**
 * Holds the host activity, used for toasts, pixel conversion and starting screens, and the
 * fragment manager the menu dialogs are shown with.
 */
class RenewDelegate(
    val activity: Activity,
    val manager: FragmentManager,
) {
    /**
     * Keyed by the exact label text shown in the menu. Two specs that produce the same label both
     * appear in the list, but the key keeps only the last spec, so picking either one opens that
     * spec.
     */
    private val itemMaps = ArrayMap<String, Spec>()

    /**
     * Compared by value against the picked item text in both listeners, so it must not equal any
     * generated spec label.
     */
    private val item_Custom = "自定义···"

    /**
     * Nothing is shown when card or its category is null; with a category but no specs, the menu
     * holds only the custom entry.
     */
    fun renew(card: StudentCard?){
        val list = ArrayList<String>()

        // specs 可能有, 类型需穷举, 但是肯定会包含自定义
        card?.card_type?.let { cardType ->
            cardType.specs?.let { specs ->
                val builder = StringBuilder()
                // itemMaps is cleared only on this path, that is when both specs and category are
                // present.
                cardType.category?.let { ruleMode ->
                    itemMaps.clear()
                    when(ruleMode){
                        "lesson_times" -> {
                            // For this category and the ones below, no labels are built, so after
                            // the toast the menu still opens with only the custom entry and an
                            // empty title.
                            ToastUtils2.show("这些情况暂时不在考虑之内，因为它们暂时还未出现在业务逻辑中",activity)
                        }
                        "duration" -> {
                            // A spec with days 30 yields "30天" followed by "/￥" and the price as
                            // formatted by formatDecimalFixed with 2, and a missing field just
                            // drops its part.
                            for (spec in specs) {
                                builder.setLength(0)
                                spec.days?.let {
                                    builder.append(String.format(Locale.getDefault(), "%d天",  it))
                                }
                                spec.price?.let {
                                    builder.append("/￥").append(DecimalFormatUtils.formatDecimalFixed(2, spec.price))
                                }
                                val item = builder.toString()
                                list.add(item)
                                itemMaps[item] = spec
                            }
                        }
                        "class_hour" -> {
                            for (spec in specs) {
                                builder.setLength(0)
                                // Label order is hours plus "课时", then "(有效期N天)" from expire_days,
                                // then the price part; any null field is skipped.
                                spec.class_hour?.let {
                                    builder.append(DecimalFormatUtils.formatDecimalTrimmed(1, spec.class_hour))
                                        .append("课时")
                                }
                                spec.expire_days?.let {
                                    builder.append(String.format(Locale.getDefault(), "(有效期%d天)", spec.expire_days))
                                }

                                spec.price?.let {
                                    builder.append("/￥").append(DecimalFormatUtils.formatDecimalFixed(2, spec.price))
                                }
                                val item = builder.toString()
                                list.add(item)
                                itemMaps[item] = spec
                            }
                        }

                        "fee", "stage" -> {
                            ToastUtils2.show("这些情况暂时不在考虑之内，因为它们暂时还未出现在业务逻辑中",activity)
                        }
                        else -> ToastUtils2.show("这些情况暂时不在考虑之内，因为它们暂时还未出现在业务逻辑中",activity)
                    }
                }
            }
        }

        // Added after all spec labels and in every case, so the custom entry is always the last
        // menu row.
        list.add(item_Custom)

        val category = card?.card_type?.category
        if (card != null && category != null) {
            // The title comes from the category, so it is empty for every category other than
            // "duration" and "class_hour".
            showBottomDialog(list, when(category){
                "duration" ->"选择规格"
                "class_hour" -> "选择收费标准"
                else -> ""
            }, card)
        }
    }

    /**
     * Works like renew but also labels "fee" specs, and it hands the choice to
     * showBottomDialogFillInRegister instead.
     */
    fun renewV2(card: StudentCard?){
        val list = ArrayList<String>()
        // specs 可能有, 类型需穷举, 但是肯定会包含自定义
        card?.card_type?.let { cardType ->
            cardType.specs?.let { specs ->
                val builder = StringBuilder()
                cardType.category?.let { ruleMode ->
                    itemMaps.clear()
                    when(ruleMode){
                        "lesson_times" -> ToastUtils2.show("这些情况暂时不在考虑之内，因为它们暂时还未出现在业务逻辑中",activity)
                        "duration" -> {
                            for (spec in specs) {
                                builder.setLength(0)
                                spec.days?.let {
                                    builder.append(String.format(Locale.getDefault(), "%d天",  it))
                                }
                                spec.price?.let {
                                    builder.append("/￥").append(DecimalFormatUtils.formatDecimalFixed(2, spec.price))
                                }
                                val item = builder.toString()
                                list.add(item)
                                itemMaps[item] = spec
                            }
                        }
                        "class_hour" -> {
                            for (spec in specs) {
                                builder.setLength(0)
                                spec.class_hour?.let {
                                    builder.append(DecimalFormatUtils.formatDecimalTrimmed(1, spec.class_hour))
                                        .append("课时")
                                }
                                spec.expire_days?.let {
                                    builder.append(String.format(Locale.getDefault(), "(有效期%d天)", spec.expire_days))
                                }

                                spec.price?.let {
                                    builder.append("/￥").append(DecimalFormatUtils.formatDecimalFixed(2, spec.price))
                                }
                                val item = builder.toString()
                                list.add(item)
                                itemMaps[item] = spec
                            }
                        }
                        "fee"   -> {
                            // Each stored-value spec shows its price, the gift, and its expiry.
                            for (spec in specs) {
                                builder.setLength(0)
                                spec.price?.let {
                                    // The price goes in through "%s", so it appears as its own
                                    // string form, not through DecimalFormatUtils.
                                    builder.append("储值:").append(String.format(
                                        Locale.getDefault(),
                                        "%s元",
                                        it))
                                }
                                // The gift is yuan minus price, written only when both are
                                // present; yuan 1200 and price 1000 give "送200元".
                                spec.yuan?.let {
                                    spec.price?.let {
                                        builder.append("送")
                                            .append(DecimalFormatUtils.formatDecimalTrimmed(2, spec.yuan.subtract( spec.price)))
                                            .append("元")
                                    }
                                }
                                spec.expire_days?.let {
                                    builder.append(String.format(Locale.getDefault(),"(有效期%d天)",  it))
                                }
                                val item = builder.toString()
                                list.add(item)
                                itemMaps[item] = spec
                            }
                        }

                        "stage" -> {
                            ToastUtils2.show("这些情况暂时不在考虑之内，因为它们暂时还未出现在业务逻辑中",activity)
                        }
                        else -> ToastUtils2.show("这些情况暂时不在考虑之内，因为它们暂时还未出现在业务逻辑中",activity)
                    }
                }
            }
        }

        list.add(item_Custom)
        val category = card?.card_type?.category
        if (card != null && category != null) {
            // "fee" shares the "选择规格" title with "duration" here, while renew gives "fee" an empty
            // title.
            showBottomDialogFillInRegister(list, when(category){
                "duration", "fee" -> "选择规格"
                "class_hour" -> "选择收费标准"
                else -> ""
            }, card)
        }
    }

    /**
     * Picks are handled by ByLessonToFinishActivity, with or without a spec.
     */
    private fun showBottomDialog(list: ArrayList<String>, title: String, card: StudentCard) {
        val bottomMenuDialog = BottomMenuDialogX()
        // Caps the menu height at 450 converted by ViewUtils.toPx.
        bottomMenuDialog.setMaxHeight(ViewUtils.toPx(activity, 450))
        bottomMenuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String?,
                                       updateData: Any?, ) {
                // Any other update data makes the pick do nothing.
                if(updateData is StudentCard){

                    // 学生的关联信息: 卡类型id, 学生卡id, 学生id
                    val cardType_id        = updateData.card_type?.id      ?: -1
                    // Missing ids fall back to -1, so the check below also catches null ids.
                    val studentCard_id     = updateData.id                 ?: -1
                    val student_id         = updateData.student?.id        ?: -1
                    val studentName        = updateData.student?.name      ?: ""
                    val studentAvatar_uri  = updateData.student?.avatar_uri ?: ""
                    val cardCategroy       = updateData.card_type!!.category

                    // Any id below 1 ends the pick silently, with no screen started and no
                    // message.
                    if (cardType_id< 1 || studentCard_id< 1 || student_id<1){
                        return
                    }


                    // 续费课程标准
                    if (itemContent == item_Custom) {
                        // The same tips text goes with both the custom and the spec pick.
                        val tips = "办理续费>仅关闭当前页"
                        // The custom pick passes null where the spec pick passes the spec, with
                        // request code 10 in both.
                        ByLessonToFinishActivity.startForResult(
                            activity, tips, cardCategroy,  studentCard_id, cardType_id, student_id, null, studentName, studentAvatar_uri, 10)
                    } else {
                        // 有可能为空
                        val spec = itemMaps[itemContent] ?: return
                        val tips = "办理续费>仅关闭当前页"
                        ByLessonToFinishActivity.startForResult(
                            activity, tips, cardCategroy,  studentCard_id, cardType_id,
                            student_id, spec, studentName, studentAvatar_uri, 10)
                    }
                }
            }
        })
        // The card passed here is what the listener above expects to get back as a StudentCard.
        bottomMenuDialog.setArgumentsWithUpdate(list, title, card)
        // Both dialogs in this class use this same tag.
        bottomMenuDialog.show(manager, "RenewDelegate # bottomMenuDialog")
    }

    /**
     * 续费后直接进入报名页, 而不是 听课上课页 ByLessonToFinishActivity
     */
    private fun showBottomDialogFillInRegister(
        list: ArrayList<String>, title: String, card: StudentCard)
    {
        // Same dialog setup and id checks as showBottomDialog; only the started screens differ.
        val bottomMenuDialog = BottomMenuDialogX()
        bottomMenuDialog.setMaxHeight(ViewUtils.toPx(activity, 450))
        bottomMenuDialog.setOnMenuCheckedListener(
            object : BottomMenuDialogX.OnMenuCheckedListener {
                override fun onMenuChecked(
                    position: Int,
                    itemContent: String?,
                    updateData: Any?, ) {
                    if(updateData is StudentCard){
                        // 学生的关联信息: 卡类型id, 学生卡id, 学生id
                        val cardType_id        = updateData.card_type?.id      ?: -1
                        val studentCard_id     = updateData.id                 ?: -1
                        val student_id         = updateData.student?.id        ?: -1
                        val studentName        = updateData.student?.name      ?: ""
                        val studentAvatar_uri  = updateData.student?.avatar_uri ?: ""
                        // The category is read before the id check, as in showBottomDialog.
                        val cardCategroy       = updateData.card_type!!.category

                        if (cardType_id< 1 || studentCard_id< 1 || student_id<1){
                            return
                        }

                        // 续费课程标准
                        if (itemContent == item_Custom) {
                            // The custom pick passes the whole card and a null spec, with request
                            // code 36.
                            ByLessonFromStudentCardDetailRenewActivity.startForResult(activity,
                                cardCategroy,
                                studentCard_id,
                                cardType_id,
                                student_id, updateData, null,
                                36
                                // requestCode
                            )
                        } else{
                            // 有可能为空
                            val spec = itemMaps[itemContent] ?: return
                            // A spec pick opens the registration screen with the card and the
                            // chosen spec, with request code 55.
                            FillInRegistrationActivity.startActivityForResult(
                                activity,
                                student_id,
                                updateData,
                                spec,
                                studentName,
                                studentAvatar_uri,
                                55
                            )
                        }
                    }
                }
            })
        // The card set here comes back to the listener as updateData.
        bottomMenuDialog.setArgumentsWithUpdate(list, title, card)
        bottomMenuDialog.show(manager, "RenewDelegate # bottomMenuDialog")
    }

}
