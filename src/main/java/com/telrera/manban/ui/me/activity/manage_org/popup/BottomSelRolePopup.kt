/*
 * Shows a bottom popup for choosing roles of the organisation given by orgId. Each time the popup
 * finishes showing, it loads the role list through OrgApi on an IO thread and fills the shared
 * list on the main thread. It then marks as checked every loaded role whose id is among the preset
 * roles or the current selections. Taps toggle a role, keep curCheckedItems keyed by role id, and
 * update the count on the bottom button. The button calls the listener, which can read a copy of
 * the selection through getCheckedItems; setCheckedItems must run before the first load completes
 * for preset roles to be applied.
 */
package com.telrera.manban.ui.me.activity.manage_org.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Role
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.BottomPopupView
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose", "ViewConstructor")
class BottomSelRolePopup (context:Context,val orgId:Int?)
    : BottomPopupView(context) {


    /**
     * The request runs only after the popup is fully shown, so every show starts a new load.
     */
    override fun doAfterShow() {
        super.doAfterShow()
        getDataForNet()

    }

    override fun getMaxHeight(): Int {
        // When popupInfo.maxHeight is 0 the height is 60% of the screen, e.g. 2000 px gives 1200.
        return if(popupInfo.maxHeight == 0) (DeviceUtils.getScreenHeight(context) * 0.6).toInt() else popupInfo.maxHeight

    }

    override fun getPopupAnimator(): PopupAnimator? {
        // The translate animation runs for 100 ms from the bottom; no animator is used when
        // popupInfo.enableDrag is true.
        return if (popupInfo.enableDrag == true) null else TranslateAnimator(
                popupContentView,
                100,
                PopupAnimation.TranslateFromBottom);
    }

    override fun getImplLayoutId() = R.layout.layout_bottom_sel_role_popup

    /**
     * Keyed by role id, so a role is counted once however often it is selected; this map drives
     * both the button count and getCheckedItems.
     */
    private val curCheckedItems = mutableMapOf<Int,Role>()

    /**
     * Preset roles from setCheckedItems; they are used by the next successful load and then
     * cleared.
     */
    private val checkedItems : MutableList<Role> by lazy { mutableListOf<Role>() }

    private val list = mutableListOf<Role>()

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }
    private val adapter by lazy {
        BottomSelRoleAdapter(list).also { adapter ->
            adapter
                    .apply {
                        // The index check ignores positions outside list; a valid tap flips the
                        // role, redraws only that row, updates the map and the button text.
                        setOnItemClickListener { adapter, view, position ->
                            list.takeIf { position in list.indices }?.let { list ->
                                //1 切换当前点击对象的选中状态
                                list[position].let { role ->
                                    role.isChecked = !role.isChecked

                                    //2 刷新UI
                                    adapter.notifyItemChanged(position)

                                    //3 保存到curCheckedItems
                                    if (role.isChecked) {
                                        curCheckedItems[role.id] = role
                                    } else {
                                        curCheckedItems.remove(role.id)
                                    }

                                    //4 刷新按钮文字状态

                                    resetBtnText()
                                }
                            }

                        }


                        // The empty view is built here but stays hidden through isUseEmpty(false)
                        // until a load finds no roles.
                        emptyView = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier).apply {
                            findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
                        }
                        // Adds a transparent footer 100 dp tall below the rows.
                        addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))
                        isUseEmpty(false)
                    }
        }

    }

    @SuppressLint("AutoDispose")
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择角色"

        popupInfo.apply {
            isViewMode = true
            autoFocusEditText = false
        }

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            toggle()
        }

        LinearLayoutManager(context).apply {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = this
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerDecorationFactory.createDivider(context, orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter


        // 关闭条目变化动画
        (findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The listener is read when clicked, so one set before or after creation is used.
        findViewById<TextView>(R.id.tvBtnBottom).setOnClickListener { v ->
            tvBtnBottomClickListener?.invoke(this@BottomSelRolePopup)
        }

    }



    private var tvBtnBottomClickListener: ((BottomSelRolePopup) -> Unit)? = null
    fun setBtnBottomClick (listener: ((BottomSelRolePopup) -> Unit )?) {
        tvBtnBottomClickListener = listener

        // Rebinds the click when the view already exists; the safe call skips it when tvBtnBottom
        // is not found.
        findViewById<TextView>(com.telrera.manban.R.id.tvBtnBottom)?.setOnClickListener { v ->
            tvBtnBottomClickListener?.invoke(this@BottomSelRolePopup)
        }
    }


    // 设置已经选择的
    fun setCheckedItems (list: List<Role>?) {
        // Copies the input so later edits to the caller's list have no effect; null gives an empty
        // preset.
        val _list = ArrayList(list.orEmpty())
        checkedItems.clear()
        checkedItems.addAll(_list)
    }

    /**
     * Returns a new map, so the caller's changes do not touch the popup's selection.
     */
    fun getCheckedItems(): HashMap<Int, Role> = HashMap (curCheckedItems)



    private fun getDataForNet() {

        // Shows the loading state on progress_root before the request starts.
        findViewById<LibPlRelativeLayout>(R.id.progress_root).showLoadingLayout(R.id.titleGroup)

        // The subscription is added to the popup's disposables; errors go to RequestUiUtils and
        // completion stops the refresh state.
        addDisposable(orgApi.getRoleList(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The old rows are replaced; null roles leave the list empty.
                    list.clear()
                    it.roles?.let { list.addAll(it) }

                    // This must follow the fill, because checked state is matched by id against
                    // the new rows.
                    setCheckedItemsRefreshUi(checkedItems) // 此处刷新UI 并进行一次刷新
                    adapter.isUseEmpty(list.isEmpty())
                    // The confirm button is hidden when there are no roles.
                    findViewById<TextView>(R.id.tvBtnBottom).visibility = if(list.isEmpty()) View.GONE else View.VISIBLE
                    adapter.notifyDataSetChanged()

                },  { RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root)) }) { RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root)) })



    }

    private fun resetBtnText () {
        // For example, three selected roles give "确定(3)".
        findViewById<TextView>(com.telrera.manban.R.id.tvBtnBottom).text = if (curCheckedItems.isEmpty()) "确定" else "确定(${curCheckedItems.size})"
    }


    //刷新全部的UI
    private fun setCheckedItemsRefreshUi (list:MutableList<Role>) {
        // 添加已经选择的
        list.addAll(curCheckedItems.values)

        // 合并 数据中需要勾选的
        val ids = list.map { it.id }.toHashSet()

        // With preset ids {2, 5} and loaded ids 1 to 4, only role 2 is checked and put in the map;
        // id 5 is dropped because no loaded row has it.
        this.list.filter { ids.contains(it.id) }.forEach {
            //设置为选中状态
            it.isChecked = true
            //添加到curCheckedItems
            curCheckedItems[it.id] = it
        }

        // Clearing means the preset applies once; later reloads keep only what curCheckedItems
        // holds.
        checkedItems.clear()

        adapter.notifyDataSetChanged()

        resetBtnText()

    }


}
