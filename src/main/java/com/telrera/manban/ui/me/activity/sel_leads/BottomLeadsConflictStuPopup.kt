/*
 * Shows a bottom popup that lists conflicting student or leads records and lets the user open or
 * claim one. The caller fills the list through setCheckedItems, which refreshes a lazily built
 * adapter that onCreate attaches to the RecyclerView. Row taps and the claim button call CrmApi on
 * the IO scheduler, handle the result on the main thread, and open the detail screen through
 * launchLeadsDetailActivity, which also toggles the popup closed. Request errors go to
 * RequestUiUtils, using progress_root.
 */
package com.telrera.manban.ui.me.activity.sel_leads

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.BottomPopupView
import com.telrera.manban.ui.reactnative.activity.RNActivity
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.layout_bottom_leads_confict_stu_popup.view.*

@SuppressLint("ViewConstructor")
class BottomLeadsConflictStuPopup constructor(context: Context) : BottomPopupView(context) {

    // Optional handler for the bottom button; when it is null, onCreate's listener falls back to
    // toggle().
    private var tvBtnBottomClickListener: ((BottomLeadsConflictStuPopup) -> Unit)? = null

    //== http api
    private val crmApi by lazy { retrofit.create(CrmApi::class.java) }


    // Backing list shared by reference with the adapter, so it must be changed in place and
    // followed by a notify call.
    private val list = arrayListOf<Leads>()
    // Built on first access, either by onCreate or by an earlier setCheckedItems call.
    private val adapter by lazy {
        BottomLeadsConflictStuAdapter(list).apply {
            setOnItemClickListener { adapter, view, position ->
                val row = list.getOrNull(position) ?: return@setOnItemClickListener


                // A row opens only when self_follow is true and leads_id is present; a null in
                // either field makes the tap do nothing.
                val self_follow = row.self_follow ?: return@setOnItemClickListener
                val leads_id = row.leads_id ?: return@setOnItemClickListener

                if (!self_follow) return@setOnItemClickListener

                launchLeadsDetailActivity(leads_id)
            }
            setOnItemChildClickListener { adapter, view, position ->
                val row = list.getOrNull(position) ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.tv_get_leads -> {
                        // This branch keys on row.id, while the row tap uses leads_id.
                        val leadsId = row.id
                        if (null != leadsId) {
                            //== 已有潜客 id: 领取后跳转详情
                            val allocate_new_leads = PostPack.receiveLeads(leadsId)
                            addDisposable(
                                crmApi.receiveLeads(allocate_new_leads).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())

                                    .subscribe({
                                        launchLeadsDetailActivity(leadsId)

                                    }, {
                                        // On failure the popup stays open and no screen is
                                        // launched.
                                        RequestUiUtils.handleRequestError(it, null, progress_root)
                                    })
                            )
                        } else {
                            //== 无潜客 id: 按学员新建潜客后跳转详情
                            val student = row.student
                            // student?.id may be null here, and it is passed on as is.
                            val addLeadsByChoiceStudent = PostPack.addLeadsByChoiceStudent(student?.id)
                            addDisposable(
                                crmApi.addLeadsByChoiceStudent(addLeadsByChoiceStudent).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())

                                    .subscribe({
                                        // If the response has no leads or no leads id, the success
                                        // path does nothing and the popup stays open.
                                        val leads = it.leads ?: return@subscribe
                                        val newLeadsId = leads.id ?: return@subscribe
                                        launchLeadsDetailActivity(newLeadsId)

                                    }, {
                                        RequestUiUtils.handleRequestError(it, null, progress_root)
                                    })
                            )
                        }


                    }
                }
            }
            // The list ends in a 100dp transparent spacer row.
            addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, com.telrera.manban.R.color.transparent))
        }
    }

    // Launching and then toggling means every successful path closes this popup after the detail
    // screen starts.
    private fun launchLeadsDetailActivity(leadsId: Int) {
        //== 跳转到潜客详细页面
        RNActivity.startLeadsDetailActivity(context, leadsId)

        toggle()
    }

    override fun getMaxHeight(): Int {
        // A nonzero popupInfo.maxHeight wins; zero falls back to 60% of the screen, e.g. 2000 px gives
        // 1200.
        return popupInfo.maxHeight.takeIf { it != 0 } ?: (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // When popupInfo.enableDrag is true, no animator is returned.
        return if (popupInfo.enableDrag == true) null else TranslateAnimator(popupContentView, 100, com.lxj.xpopup.enums.PopupAnimation.TranslateFromBottom)
    }

    override fun onCreate() {
        super.onCreate()

        tvTitle.text = "检测到重复学员"
        // The close icon and the button's default both use toggle().
        ivClose.setOnClickListener { toggle() }


        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).also { layoutManager ->
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(
                DecorationUtils.createDividerDecoration(
                    context, layoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )
        }
        recyclerView.adapter = adapter

        // The listener reads the field when tapped, so a handler set before or after onCreate is
        // still used.
        tvBtnBottom.setOnClickListener { tvBtnBottomClickListener?.invoke(this) ?: toggle() }
    }


    // The input is copied with toList, so later changes to the caller's list don't reach the
    // adapter, and null clears the list.
    fun setCheckedItems(Leadss: List<Leads>?) {
        val data = Leadss?.toList() ?: emptyList()
        this.list.clear()
        this.list.addAll(data)

        adapter.notifyDataSetChanged()
    }

    override fun getImplLayoutId() = R.layout.layout_bottom_leads_confict_stu_popup


    fun setBtnBottomClick(listener: ((BottomLeadsConflictStuPopup) -> Unit)?) {
        tvBtnBottomClickListener = listener
        // This replaces onCreate's listener, so after a null is passed here the button does
        // nothing instead of closing the popup.
        tvBtnBottom?.setOnClickListener { tvBtnBottomClickListener?.invoke(this) }
    }


}
