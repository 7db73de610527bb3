/*
 * Lists the classes a student card can be assigned to and, after a confirmation dialog, submits
 * the chosen class for that card. Rows are never loaded here; an outside caller fills them through
 * refreshList, and the load hooks are empty. A tap on a row builds or reuses the dialog.
 * Confirming calls cardApi.submitAllocateClass on an IO thread and handles the result on the main
 * thread. On success it posts an AllocateGroupClassOK event through EventBus.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.ClassCourse
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.api.body.ClassID_StuCardID
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragmentx
import com.telrera.manban.ui.me.adapter.SelClassByStuAdapter
import com.telrera.manban.ui.me.adapter.SelClassByStuEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ClassFrag() : BaseRecyclerV4Fragment<SelClassByStuEntry>() {

    /**
     * Set only by the secondary constructor; reading it when the no-argument constructor was used
     * throws UninitializedPropertyAccessException.
     */
    lateinit var cardApi: CardApi

    /**
     * -1 means no card was supplied, and the confirm handler refuses to submit in that case.
     */
    private var stuCardId = -1

    /**
     * 分班的确认对话框
     */
    private var dialog: DoAndLoadingDialogFragmentx? = null

    /**
     * The only way to supply the API and card id; both must be set before a row's confirm button
     * is pressed.
     */
    constructor(cardApi: CardApi, stuCardId: Int) : this() {
        this.cardApi = cardApi
        this.stuCardId = stuCardId
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return SelClassByStuAdapter(list)
    }

    override fun initData() {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.let {
            // added divider
            it.addItemDecoration(
                DividerDecorationFactory.createDivider(
                    context,
                    layoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )
            // added empty view
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, it)
            // The empty view stays off until refreshList knows whether the list is empty, so it
            // does not flash before data arrives.
            adapter.isUseEmpty(false)
            adapter.addFooterView(ViewUtils.createSpaceView(requireContext(), 50, R.color.transparent))
        }
        // Positions at or past the end of list are ignored, so only real rows open the dialog.
        adapter.setOnItemClickListener { _, _, position ->
            if (position >= list.size) return@setOnItemClickListener
            list[position]?.t?.let { mClass ->
                kotlin.run {
                    // The dialog is built again on each click unless it is still added, so it
                    // holds the tapped class.
                    if (null == dialog || dialog?.isAdded != true) {
                        dialog =
                            DoAndLoadingDialogFragmentx().setContent("确认分班到此班级？")
                                .setNegativeButton(getString(R.string.cancel)) { diaFrag, _, _, _ ->
                                    /** 点击取消 **/
                                    diaFrag.dismiss()
                                }.setPositiveButton(getString(R.string.ok)) { diaFrag, _, loadingBar, tip ->
                                    /** 点击确认 **/
                                    tip.text = "正在提交数据 · · ·"
                                    // Switches the dialog to its loading state and hides the
                                    // buttons, so confirm cannot be pressed again while the
                                    // request runs.
                                    loadingBar.visibility = View.VISIBLE
                                    diaFrag.setButtonsVisibility(View.GONE)

                                    // This check runs after the loading state is shown; on a
                                    // missing id it shows a toast and dismisses instead of
                                    // submitting.
                                    if (mClass.id == -1 || stuCardId == -1) {
                                        ToastUtils2.showToast(getString(R.string.string_data_err_please_reopen), context)
                                        diaFrag.dismiss()
                                        return@setPositiveButton
                                    }
                                    // The subscription goes to addDisposable, defined in the base
                                    // fragment.
                                    addDisposable(
                                        cardApi.submitAllocateClass(ClassID_StuCardID(mClass.id, stuCardId, null))
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(Consumer<EmptyResult> {
                                                // The event is posted only when toastError returns
                                                // false; nothing in this callback dismisses the
                                                // dialog.
                                                if (!it.toastError(context)) {
                                                    EventBus.getDefault().post(
                                                        SelClassByStuActivity.MessageEvent(
                                                            SelClassByStuActivity.FLAG.AllocateGroupClassOK
                                                        )
                                                    )
                                                }
                                            }, Consumer<Throwable> { throwable -> ToastUtils2.handleThrowable(throwable) })
                                    )
                                }
                    }
                    // Shown only if a fragment manager exists and the dialog is not already added,
                    // so quick repeated taps do not show it twice.
                    dialog?.takeIf { null != fragmentManager }?.takeIf { !it.isAdded }?.show(fragmentManager!!, "asdf")
                }
            }
        }
    }

    override fun initOtherView(rootView: View) {
    }


    override fun getDataFromNet() {
    }

    /**
     * Replaces all rows with one SelClassByStuEntry per course, for example zero courses leaves
     * list empty and turns the empty view on.
     */
    fun refreshList(list: MutableList<ClassCourse>) {
        this.list.clear()
        this.list.addAll(list.map { SelClassByStuEntry(it) })
        adapter.isUseEmpty(CollectionUtils3.isEmpty(this.list))
        adapter?.notifyDataSetChanged()
    }

    override fun getDataFromLastContext() {
    }

    override fun onRefresh() {
        TODO("not implemented")
    }

    override fun layoutId(): Int = R.layout.layout_include_recycler_view
}
