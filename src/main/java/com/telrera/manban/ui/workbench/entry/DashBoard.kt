/*
 * Holds the dashboard boxes for the workbench and is serialized by Parceler as a bean.
 * getCurrentVersionItems narrows them to the types this version can display.
 */
package com.telrera.manban.ui.workbench.entry

import android.util.Log
import org.parceler.Parcel

@Parcel(Parcel.Serialization.BEAN)
class DashBoard {
	/**
	 * Code outside the class can set it only through reflection, as the Parcelable reader does,
	 * and it stays null until then.
	 */
	var dashboards: ArrayList<DashBoardBaseInfo>? = null
		private set

	/**
	 * Returns a new list in the original order, empty when dashboards is null. A box whose type
	 * matches none of the sixteen keys is logged and left out, so adding a displayable type means
	 * adding its key here.
	 */
	fun getCurrentVersionItems(): ArrayList<DashBoardBaseInfo> {
		val list = ArrayList<DashBoardBaseInfo>()
		dashboards?.forEach {
			// Keep only the dashboard types this version can show
			if(it.type == DashBoardBaseInfo.Type.ClassHourConsume.key  ||
					it.type == DashBoardBaseInfo.Type.AttendanceRate.key  ||
					it.type == DashBoardBaseInfo.Type.StudentCount.key  ||
					it.type == DashBoardBaseInfo.Type.ClassHourRemain.key  ||
					it.type == DashBoardBaseInfo.Type.TotalReceivable.key  ||
					it.type == DashBoardBaseInfo.Type.TotalPaid.key  ||
					it.type == DashBoardBaseInfo.Type.IncomeRecognition.key  ||
					it.type == DashBoardBaseInfo.Type.SundryIncome.key  ||
					it.type == DashBoardBaseInfo.Type.TeacherReviewRate.key  ||
					it.type == DashBoardBaseInfo.Type.ReplyReviewRate.key ||
					it.type == DashBoardBaseInfo.Type.PraiseCount.key ||
					it.type == DashBoardBaseInfo.Type.HomeworkSubmitCount.key ||
					it.type == DashBoardBaseInfo.Type.NewLeadsCount.key ||
					it.type == DashBoardBaseInfo.Type.TrialLessonCount.key  ||
					it.type == DashBoardBaseInfo.Type.SignedTrialLessonCount.key  ||
					it.type == DashBoardBaseInfo.Type.StudentActivityCount.key) {
				list.add(it)
			}else{
				Log.e("GetVersionItems", "getCurrentVersionItems: 位置类型")
			}
		}
		return list
	}
}
