/*
 * Adapts the shared rights-adjustment screen to class hours. It relabels the count field and
 * limits its input with ClassHourTextWatcher. It also provides the submit step that checks the
 * count and builds the lesson-count change request.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.content.Context
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItem2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable

class FixRightsActivityClassHour : FixRightsActivity() {
	override fun initOtherView() {
		super.initOtherView()
		findViewById<CommonEditItem2>(R.id.ceiFixCount).setLeftText("变动课时数")
		findViewById<CommonEditItem2>(R.id.ceiFixCount).setRightEditHint("输入课时数")
		findViewById<CommonEditItem2>(R.id.ceiFixCount).etRight.let { it.addTextChangedListener(ClassHourTextWatcher(it)) }
	}

	override fun initTitleGroup() {
		super.initTitleGroup()
		tvTitle?.text = "增减课时数"
	}

	/**
	 * Hides the keyboard first. An empty count shows a toast and returns null without showing the
	 * loading layout. Otherwise it shows the submit loading layout and returns the API observable.
	 * Count text that doesn't parse as a float is sent as null, and a null orderRightsApi also
	 * yields null.
	 */
	override fun submit(rights_id: Int, note: String, count: String): Observable<EmptyResult>? {
		DeviceUtils.hideSoftInput(findViewById<CommonEditItem2>(R.id.ceiFixCount))
		if (count.isEmpty()) {
			ToastUtils3.showToast("变动课时数必填")
			return null
		}
		progressRoot.showLoadingLayout(R.layout.layout_loading_submit)
		return orderRightsApi?.rightsChangeLessonCount(PostPack.rightsChangeLessonCount(rights_id, note, count.toFloatOrNull()))
	}

	companion object {
		/**
		 * Puts the id under the "rights_id" extra key.
		 */
		fun start(context: Context, rights_id: Int) {
			val starter = Intent(context, FixRightsActivityClassHour::class.java)
			starter.putExtra("rights_id", rights_id)
			context.startActivity(starter)

		}
	}

}
