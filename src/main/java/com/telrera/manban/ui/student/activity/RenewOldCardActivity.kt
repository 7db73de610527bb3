/*
 * Lists a student's existing cards so one can be chosen for renewal, then offers that card type's
 * price specs in a bottom menu and opens ByLessonToStuDetailActivity with the chosen spec. The
 * student id comes from the launching intent, and cardApi is built in initData. Each refresh
 * replaces list with the cards fetched for that student. A card tap turns its specs into menu
 * labels, which are recorded in itemMaps, and builds a tag map that the dialog listener reads
 * back. The next screen runs under request code 10, and this activity finishes with that result
 * only when it answers with operate "finish".
 */
package com.telrera.manban.ui.student.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration2
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.common.dialog.BottomMenuDialog
import com.telrera.manban.ui.mclass.activity.buy_lesson.ByLessonToStuDetailActivity
import com.telrera.manban.ui.student.adapter.RenewOldCardAdapter
import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class RenewOldCardActivity : BaseRefreshActivity2<StudentCard>() {
    /**
     * Created in initData; getDataFromNet reaches it through safe calls, so no request is built
     * while it is still null.
     */
    private var cardApi: CardApi? = null
    private var bottomMenuDialog: BottomMenuDialog? = null
    /**
     * Stays -1 when the intent has no student_id extra, and that -1 is passed unchanged to the API
     * and to the next screen.
     */
    private var stuID = -1
    /**
     * Added as the last entry of every menu; picking it opens the next screen with a null spec.
     */
    private val itemCustom = "自定义···"
    /**
     * Maps each shown menu label to its Spec in insertion order. Nothing here removes entries, so
     * labels from earlier taps remain, and two specs that format to the same label keep only the
     * one added last.
     */
    private val itemMaps: MutableMap<String, Spec> = LinkedHashMap()
    /**
     * Holds the name of the last tapped card type and survives recreation through the
     * instance-state bundle.
     */
    private var curCardName: String = ""

    /**
     * Builds the dialog on first use only, with a 450dp height, so the selection listener is
     * attached once and later calls reuse the same instance.
     */
    private fun getBottomMenuDialog(): BottomMenuDialog? {
        if (bottomMenuDialog == null) {
            bottomMenuDialog = BottomMenuDialog()
            bottomMenuDialog?.setHeight(ViewUtils.dp2px(this, 450))
            bottomMenuDialog?.setOnItemSelectedListener(object : BottomMenuDialog.OnItemSelectedListener {
                override fun onItemSelected(position: Int, item: String?, v: Any?) {
                    // v is the tag map handed over in showBottomDialog; anything else, or a null
                    // label, is ignored.
                    if (item == null || v == null || v !is Map<*, *>) {
                        return
                    }
                    val map = v as Map<String?, Any?>
                    // These casts rely on the keys and types written by the click handler:
                    // category is a String and both ids are Int.
                    val category = map["category"] as String
                    val student_card_id = (map["student_card_id"] as Int)
                    // The "id" entry holds the card type's id, not the student card's id, and it
                    // is passed on under this name.
                    val stuCardId = (map["id"] as Int)
                    if (item == itemCustom) {
                        ByLessonToStuDetailActivity.startForResult(
                            this@RenewOldCardActivity,
                            "办理续费>不需要分班>最终到学员详情页",
                            category,
                            student_card_id,
                            stuCardId,
                            stuID,
                            null,
                            10
                        )

                    } else {
                        // Resolves the label back to its Spec; a label missing from itemMaps
                        // yields a null spec, which is the same as the custom path.
                        val spec = itemMaps[item]
                        ByLessonToStuDetailActivity.startForResult(
                            this@RenewOldCardActivity,
                            "办理续费>不需要分班>最终到学员详情页",
                            category,
                            student_card_id,
                            stuCardId,
                            stuID,
                            spec,
                            10
                        )
                    }
                }
            })
        }
        return bottomMenuDialog
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Adds 12dp between items, a 12dp transparent header and a 50dp transparent footer, so the
        // list does not touch the title or the bottom edge.
        recyclerView?.addItemDecoration(SpaceItemDecoration2(ViewUtils.dp2px(this, 12)))
        adapter.addHeaderView(ViewUtils.createSpaceView(this, 12, R.color.transparent))
        adapter.addFooterView(ViewUtils.createSpaceView(this, 50, R.color.transparent))
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list.size) {
                val cardType = list[position].card_type
                if (cardType != null) {
                    val itemLists = ArrayList<String?>()
                    var title: String? = ""
                    // With no specs, or a category other than class_hour or duration, the menu
                    // holds only the custom entry and the title stays "".
                    if (!CollectionUtils3.isEmpty(cardType.specs)) {
                        val sBTemp = StringBuilder()
                        when (cardType.category) {
                            "class_hour" -> {
                                // Each label is built from the optional parts class hours + "课时",
                                // "(有效期N天)" and "/￥" + price, in that order. For example, a spec
                                // with only expire_days 30 becomes "(有效期30天)".
                                for (coursePackSpecBean in cardType.specs) {
                                    // The builder is shared across specs, so it is emptied before
                                    // each one to avoid carrying text from the previous label.
                                    sBTemp.setLength(0)
                                    if (coursePackSpecBean.class_hour != null) {
                                        sBTemp.append(
                                            DecimalFormatUtils.formatDecimalTrimmed(
                                                1, coursePackSpecBean.class_hour
                                            )
                                        ).append("课时")
                                    }
                                    if (coursePackSpecBean.expire_days != null) {
                                        sBTemp.append(
                                            String.format(
                                                Locale.getDefault(),
                                                "(有效期%d天)",
                                                coursePackSpecBean.expire_days
                                            )
                                        )
                                    }
                                    if (coursePackSpecBean.price != null) {
                                        sBTemp.append("/￥")
                                        sBTemp.append(
                                            DecimalFormatUtils.formatDecimalTrimmed(
                                                2, coursePackSpecBean.price
                                            )
                                        )
                                    }
                                    val value = sBTemp.toString()
                                    itemLists.add(value)
                                    //记录 规格
                                    itemMaps[value] = coursePackSpecBean
                                }
                                title = "选择收费标准"
                            }
                            "duration" -> {
                                // A duration label is the day count followed by the optional
                                // price. For example, days 90 with no price becomes "90天".
                                for (coursePackSpecBean in cardType.specs) {
                                    sBTemp.setLength(0)
                                    if (coursePackSpecBean.days != null) {
                                        sBTemp.append(
                                            String.format(
                                                Locale.getDefault(),
                                                "%d天",
                                                coursePackSpecBean.days
                                            )
                                        )
                                    }
                                    if (coursePackSpecBean.price != null) {
                                        sBTemp.append("/￥")
                                        sBTemp.append(
                                            DecimalFormatUtils.formatDecimalTrimmed(
                                                2, coursePackSpecBean.price
                                            )
                                        )
                                    }
                                    val value = sBTemp.toString()
                                    itemLists.add(value)
                                    //记录 规格
                                    itemMaps[value] = coursePackSpecBean
                                }
                                title = "选择规格"
                            }
                            "fee" -> {
                            }
                            "lesson_times" -> {
                            }
                            "stage" -> {
                            }
                            else -> {}
                        }
                    }
                    // Always appended last, whatever the category.
                    itemLists.add(itemCustom)
                    // Tag map read back in the dialog listener; its keys must match the ones cast
                    // there.
                    val vs: MutableMap<String, Any> = LinkedHashMap()
                    vs["category"] = cardType.category
                    vs["student_card_id"] = list[position].id
                    vs["id"] = list[position].card_type.id
                    // Recorded on every tap, even when the menu ends up with only the custom
                    // entry.
                    curCardName = list[position].card_type.name
                    showBottomDialog(itemLists, title, vs)
                }
            }
        }
        // The empty view is registered but switched off until a response arrives, so it does not
        // flash before the first load; getDataFromNet turns it on only when the list comes back
        // empty.
        adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView!!)
        adapter.isUseEmpty(false)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择要续费课包"
        // Shows the loading layout below the title divider. It is hidden again when the request
        // completes or fails.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK answer to request 10 whose operate extra is "finish" passes its data
        // upward and closes this screen. Any other result leaves the list open for another choice.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                10 -> {
                    if (data != null) {
                        if ("finish" == data.getStringExtra("operate")) {
                            setResult(RESULT_OK, data)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the saved card name, falling back to "" when the key is absent.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            curCardName = savedInstanceState.getString("card_name", "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("card_name", curCardName)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(
                this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return RenewOldCardAdapter(list)
    }

    override fun getDataFromLastContext() {
        stuID = intent.getIntExtra("student_id", -1)
    }

    override fun getDataFromNet() {
        // The request runs on the io scheduler and is observed on the main thread. doOnNext clears
        // list and refills it from student_cards, so a null response leaves the list empty. Both
        // the error and complete callbacks hide the loading layout and stop the refresh spinner,
        // and only an error also posts an error event.
        val disposable =
            cardApi?.getStudentAllCard(orgId, stuID)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnNext({ t ->
                    list.clear()
                    if (t != null) {
                        list.addAll(t.student_cards)
                    }
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                })?.subscribe(Functions.emptyConsumer(), Consumer {
                    RequestUiUtils.postErrorEvent(it)
                    hideLoading(progressRoot)
                    refreshLayout?.isRefreshing = false
                }, Action {
                    hideLoading(progressRoot)
                    refreshLayout?.isRefreshing = false
                })
        // The subscription is handed to addDisposable.
        addDisposable(disposable)
    }

    override fun initData() {
        // Must run before getDataFromNet, or the request is never built.
        cardApi = retrofit.create(CardApi::class.java)
    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }

    private fun showBottomDialog( datas: ArrayList<String?>, title: String?, vs: Map<String, Any?>) {
        val bdf = getBottomMenuDialog()
        // Skips showing while the dialog is already added, so rapid taps cannot open it twice. bdf
        // and bottomMenuDialog refer to the same instance here.
        if (bdf != null && !bdf.isAdded) {
            bottomMenuDialog?.setStringItemsWithTag(datas, title, vs)
            bottomMenuDialog?.show(fragmentManager, "bottomMenuDialog[" + RenewOldCardActivity::class + "]")
        }
    }

    companion object {
        /**
         * Launches for a result with the student_id extra that getDataFromLastContext reads. The
         * caller receives the finishing data forwarded from onActivityResult.
         */
        fun start(activity: Activity, studentId: Int, requestCode: Int) {
            val intent = Intent(activity, RenewOldCardActivity::class.java)
            intent.putExtra("student_id", studentId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
