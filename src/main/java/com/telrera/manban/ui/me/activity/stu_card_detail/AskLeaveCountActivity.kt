/*
 * Shows the leave records behind one order right: the id comes from the launching Intent, a
 * request through OrderRightsApi fills the shared list, and the adapter shows it. The list reloads
 * on resume and on pull-to-refresh. Tapping a row opens the student's sign detail.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.Sign
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.me.adapter.AppointmentLessonsAdapter
import com.telrera.manban.ui.reactnative.activity.RNActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io

/**
 * 请假记录
 */
class AskLeaveCountActivity : BaseRefreshActivity2<Sign>() {
	override fun layoutId(): Int =R.layout.activity_base_refresh_with_statusbar_ivleft_tvright

	/**
	 * The order matters. getDataFromLastContext sets category before initRecyclerView copies it
	 * into the adapter. initData creates orderRightsApi, which getDataFromNet needs before it can
	 * make any request.
	 */
	override fun initDefCallOrder() {
		initStatusBar()
		getDataFromLastContext()
		initTitleGroup()
		initRecyclerView()
		initOtherView()
		initData()
	}

	/**
	 * -1 means the Intent had no "order_rights_id" extra; getDataFromNet then shows an error toast
	 * and sends nothing.
	 */
	private var order_rights_id = -1
	private var orderRightsApi: OrderRightsApi? = null
	private var category: String? = null

	override fun adapter(): BaseQuickAdapter<*, *> {
		//session列表adapter初始化
		return AppointmentLessonsAdapter(list)
	}

	companion object {
		fun start(context: Context, order_rights_id: Int) {
			val starter = Intent(context, AskLeaveCountActivity::class.java)
			starter.putExtra("order_rights_id", order_rights_id)
			context.startActivity(starter)
		}
	}

	override fun getDataFromLastContext() {
		order_rights_id = intent.getIntExtra("order_rights_id", -1)
		// category is fixed here and only reaches the adapter in initRecyclerView, so it must be
		// set before that call.
		category = "class_hour" //默认是课时
		(progressRoot.showLoadingLayout(R.layout.layout_loading_translate))
	}

	override fun getDataFromNet() {
		if (order_rights_id == -1) {
			ToastUtils3.showToast(R.string.string_data_err_please_reopen)
			return
		}
		// While orderRightsApi is still null, no request is made and disposable stays null.
		var disposable = orderRightsApi?.appointmentConsumes(order_rights_id)
				?.subscribeOn(io())
				?.observeOn(mainThread())
				?.subscribe({
					// Each successful response replaces the whole list, so repeated resumes or
					// refreshes never duplicate rows. A null response or null signs leaves the
					// list empty.
					list.clear()
					it?.signs?.let { signs -> list.addAll(signs) }
					adapter.notifyDataSetChanged()
				}, {
					RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
				}, {
					// Refreshing stops only on normal completion; the error path is left to
					// handleRequestError.
					RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)

				})
		addDisposable(disposable)
	}

	override fun initData() {
		orderRightsApi = retrofit.create(OrderRightsApi::class.java)
	}

	override fun initRecyclerView() {
		super.initRecyclerView()
		(adapter as AppointmentLessonsAdapter).category = category
		adapter.setOnItemClickListener { _, _, position ->
			if (position < 0 || position >= list.size) {
				return@setOnItemClickListener
			}
			list[position]?.let {
				RNActivity.startStudentSignDetailActivity(this, it.student_id, it.lesson_id)
			}
		}
	}

	override fun initStatusBar() {
		statusBarPlaceholder?.also {
			StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
		}
	}

	override fun initTitleGroup() {
		super.initTitleGroup()
		tvTitle?.text = "请假记录"
	}

	override fun onRefresh() {
		getDataFromNet()
	}

	/**
	 * Reloads each time the screen returns to the foreground, such as after coming back from the
	 * sign detail screen.
	 */
	override fun onResume() {
		super.onResume()
		getDataFromNet()
	}
}
