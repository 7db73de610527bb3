/*
 * Shows an editable list of student sources, lets the user add one through a text dialog and
 * delete an editable one through a bottom menu. Every load, add or delete goes through studentApi
 * on the io scheduler and comes back on the main thread, registered with addDisposable. A
 * successful add or delete calls getDataFromNet, which clears and refills the shared list and
 * redraws the adapter. The loading layout is shown before each write request, and stopRefreshing
 * in each completion callback ends it. The list reloads on every onResume and on pull-to-refresh.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.Source
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.MaxLengthTextWatcher
import com.telrera.manban.ui.me.activity.manage_org.adapter.StudentSourceAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_student_source.*

open class StudentSourceActivity : BaseRecyclerRefreshFragActivity<Source>() {
    companion object {
        /**
         * Launches this activity with a plain intent that carries no extras, since
         * getDataFromLastContext reads nothing.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, StudentSourceActivity::class.java)
            )
        }
    }

    // Built from retrofit on first access, so the first request creates it rather than
    // construction.
    private val studentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }
    // Used both as the single bottom-menu label and as the value the menu callback is matched
    // against in delSource, so the two always agree.
    private val item_del_student_source = "删除"

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromLastContext() {}

    override fun initData() {}

    // The status bar and title are set up before the list, and initOtherView runs after
    // initRecyclerView, so the loading layout is shown once the list views exist. initData and
    // getDataFromLastContext are empty hooks here.
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    // Reloads whenever the screen returns to the foreground, which also covers the first display
    // after creation.
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun layoutId(): Int {
        return R.layout.activity_student_source
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "学员来源配置"
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(
                this@StudentSourceActivity,
                StatusBarStyle.LIGHT, this,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initOtherView() {
        super.initOtherView()
        // Shows the loading state over the content, using fl_title_group as the id passed to
        // showLoadingLayout, until the first load completes.
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        findViewById<TextView>(R.id.tv_add_student_source).setOnClickListener {
            showDialog()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
            DividerDecorationFactory.createDivider(
                this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
    }

    // Adds a transparent full-width spacer header, macro_header_space_dp tall, to whatever adapter
    // initAdapter returns.
    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = initAdapter()
        adapter.addHeaderView(
            DeviceUtils.createMatchWidthView(
                this,
                resources.getDimensionPixelSize(R.dimen.macro_header_space_dp),
                R.color.transparent
            )
        )
        return adapter
    }

    // Open so a subclass can supply a different adapter. The header is still added by adapter().
    open fun initAdapter(): BaseQuickAdapter<*, *> {
        val adapter = StudentSourceAdapter(list)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position in list.indices) {
                val item = list[position]
                if (item != null) {
                    // Only items with can_edit explicitly true open the delete menu. A null or
                    // false can_edit falls through to the toast.
                    if (item.can_edit != null && item.can_edit) {
                        delSource(item.name)
                        return@setOnItemClickListener
                    }
                    ToastUtils2.showToastMessage("此来源不可更改")
                }
            }
        }
        return adapter
    }


    override fun getDataFromNet() {
        addDisposable(studentApi.studentSource
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Clearing first means a null sources field leaves the list empty and shows
                    // the empty view instead of stale rows.
                    list.clear()
                    it.sources?.let { it1 -> listAddAll(it1) }
                    // The empty view is enabled only when nothing was loaded, so a filled list
                    // never shows it.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                },
                {
                    it.handleRequestError(refresh_layout, progress_root)
                },
                {
                    // Runs only after a successful stream ends. Errors are handled by
                    // handleRequestError instead.
                    stopRefreshing(refresh_layout, progress_root)
                }))

    }


    private fun showDialog() {
        val dialogViews = DeviceUtils.inflateView(this, R.layout.layout_dialog_edittext)
        val etInput = dialogViews.findViewById<EditText>(R.id.etInput)
        // Caps input at 10 characters and shows the given message when the limit is hit.
        etInput.addTextChangedListener(
            MaxLengthTextWatcher(
                etInput,
                10,
                "最多输入10个字"
            )
        )
        val alertDialog: AlertDialog =
            AlertDialog.Builder(this)
                .setTitle("请输入新的来源名称")
                .setView(dialogViews)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(
                    R.string.ok
                ) { dialog: DialogInterface?, which: Int ->
                    val input =
                        etInput.text.trim().toString()
                    // Input is trimmed first, so whitespace-only text counts as empty. The
                    // positive button closes the dialog, so a fresh one is opened to ask again.
                    if (input.isEmpty()) {
                        ToastUtils2.showToastMessage("请输入内容")
                        showDialog()
                    } else {
                        addStudentSourceFun(input)
                    }
                }.create()
        alertDialog.show()
        // The keyboard is requested 300 ms later so the dialog window is shown before the EditText
        // asks for input focus.
        etInput.postDelayed({
            DeviceUtils.showSoftInput2(
                etInput
            )
        }, 300)
    }

    // Open hook through which every loaded source enters list, letting a subclass filter or
    // reorder.
    open fun listAddAll(source: List<Source>){
        list.addAll(source)
    }

    private fun addStudentSourceFun(sourceName: String) {
        // The loading layout stays up until the add completes. On success the follow-up
        // getDataFromNet refreshes the list.
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        addDisposable(studentApi.addStudentSource(Source(sourceName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Reloads from the server rather than inserting locally, so the list matches
                    // server order and server-set fields such as can_edit.
                    getDataFromNet()
                },
                {
                    it.handleRequestError(
                        refresh_layout,
                        progress_root
                    )
                },
                {
                    stopRefreshing(refresh_layout, progress_root)
                }
            )
        )
    }


    private fun delSource(sourceName: String) {
        // The bottom menu gets a single entry. Its arguments are the delete label, an empty string
        // and the delete label again.
        val x = BottomMenuDialogX()
        x.setArguments(
            item_del_student_source, "",
            item_del_student_source
        )
        x.show(supportFragmentManager, "删除学员来源的一级菜单")
        x.setOnMenuCheckedListener { parentPosition, menuName, extra ->
            when (menuName) {
                item_del_student_source -> {
                    progressRoot.showLoadingLayout(R.id.fl_title_group)
                    // Deletes by a Source built only from the name, so the server is given the
                    // name alone to identify the row.
                    addDisposable(studentApi.delStudentSource(Source(sourceName))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                getDataFromNet()
                            },
                            {
                                it.handleRequestError(
                                    refresh_layout,
                                    progress_root
                                )
                            },
                            {
                                stopRefreshing(refresh_layout, progress_root)
                            }
                        ))
                }
            }
        }


    }


}
