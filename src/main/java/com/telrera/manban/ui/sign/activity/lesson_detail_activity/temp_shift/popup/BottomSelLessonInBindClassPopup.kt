/*
 * A bottom popup that lists a student's lessons in a class so one can be picked to transfer out
 * of. The caller fills it with setAddAllList and registers a callback with setItemOnClickListener.
 * onCreate sets the texts and binds the lazily built adapter to the RecyclerView. Taps on signed
 * or suspended lessons show a toast instead of reaching the callback. The empty view appears only
 * after an empty list is supplied.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.dialog.BottomPopupView
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.response.LessonInClass

@SuppressLint("ViewConstructor")
class BottomSelLessonInBindClassPopup(context: Context) : BottomPopupView(context) {

    /**
     * A maxHeight of 0 is treated as unset. It falls back to 60% of the screen, e.g. 2000px gives
     * 1200.
     */
    override fun getMaxHeight() = popupInfo.maxHeight
            .let { if (it == 0) (DeviceUtils.getScreenHeight(context) * 0.6).toInt() else it }

    override fun getImplLayoutId(): Int = R.layout.layout_bottom_sel_lesson_in_bind_class_popup

    /**
     * Returns no animator when dragging is enabled. Otherwise it uses a 100ms translate in from
     * the bottom.
     */
    override fun getPopupAnimator(): PopupAnimator? = if (popupInfo.enableDrag == true) null
        else TranslateAnimator(popupContentView, 100, PopupAnimation.TranslateFromBottom)

    private var onPopupItemClickListener: ((LessonInClass) -> Unit)? = null

    /**
     * The adapter is built on this same instance, so the list must be mutated in place, never
     * reassigned.
     */
    private val list: MutableList<LessonInClass> = mutableListOf()

    private val adapter: ForTempBindClassLessonAdapter by lazy {
        ForTempBindClassLessonAdapter(list).apply {
            setOnItemClickListener { _, _, position ->
                if (position >= 0 && position < list.size) {
                    val item = list[position]

                    // Signed is checked first, so a lesson that is both signed and suspended gets
                    // the signed toast. A null flag counts as false.
                    when {
                        item.signed == true -> {
                            ToastUtils3.showToast("此课节已签到，无法从此课节调出")
                        }
                        item.suspended == true -> {
                            ToastUtils3.showToast("此课节已停课")
                        }
                        else -> {
                            onPopupItemClickListener?.invoke(item)
                        }
                    }
                }
            }

            DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier).apply {
                findViewById<TextView>(R.id.tv_empty_tip).setText("此学员没有原班级")
            }.let { setEmptyView(it) }

            addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))

            // The empty view stays hidden until setAddAllList supplies an empty list.
            isUseEmpty(false)
        }
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).text = "选择从哪节课调出"
        findViewById<TextView>(R.id.tvSubTitle).text = "7天前的课节不显示在这里，请在原课节中办理调课"

        // Flags are set on the shared popupInfo object itself.
        val popupInfo = popupInfo
        popupInfo.isViewMode = true
        popupInfo.autoFocusEditText = false


        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { toggle() }

        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerDecorationFactory.createDivider(context, manager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        // The first access here builds the adapter.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    //set
    fun setAddAllList(mutableList: MutableList<LessonInClass>) {
        // Replaces the contents in place, since the adapter reads this instance.
        list.clear()
        list.addAll(mutableList)
        adapter.isUseEmpty(list.isEmpty())
        adapter.notifyDataSetChanged()
    }

    /**
     * Passing null drops the callback, so taps on selectable lessons then do nothing.
     */
    fun setItemOnClickListener(onPopupItemClickListener: ((LessonInClass) -> Unit)?) {
        this.onPopupItemClickListener = onPopupItemClickListener
    }
}
