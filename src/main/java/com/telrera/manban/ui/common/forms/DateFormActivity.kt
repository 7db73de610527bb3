/*
 * Lets the user turn a switch on or off and pick a date, then returns both to the calling screen.
 * startForResult packs the labels, the initial text, the switch state and its visibility into
 * intent extras. getDataFromLastContext copies those extras into fields, and initOtherView and
 * initTitleGroup build the views from them, so the fields must be filled before either runs. The
 * switch shows or hides the date row. Tapping the row opens a shared year-month-day picker that
 * writes its choice back into the row. The right title button sends the switch state and the row
 * text back with RESULT_OK.
 */
package com.telrera.manban.ui.common.forms

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import kotlinx.android.synthetic.main.activity_form_date.*
import java.util.Calendar
import java.util.Locale

class DateFormActivity : BaseBackActivity2() {

  private var titleStr: String? = ""
  private var tvRightBtnStr: String? = ""
  private var commonLeftText: String? = ""
  private var commonRightHint: String? = ""
  private var commonRightText: String? = ""
  private var switchLeftText: String? = ""
  /**
   * The value 0 is the same as View.VISIBLE, so the switch stays shown until the extra is read.
   */
  private var commonSwitchVisibility: Int = 0
  private var csiVal: Boolean = false

  // Picker is created lazily on first access
  private var timeSel: TimePickerView? = null
    get() {
      // The picker is built only once and reused on later taps. The boolean array keeps only year,
      // month and day, and each confirmed date is written into the row as yyyy-MM-dd.
      if (field == null) {
        field = TimePickerBuilder(this) { date, _ ->
          cti.rightText = DateUtils.formatMillis(date.time, "yyyy-MM-dd")
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(false)
            .build()
      }

      return field
    }


  override fun layoutId(): Int {
    return R.layout.activity_form_date
  }

  override fun initData() {

  }

  override fun getDataFromLastContext() {
    titleStr = intent.getStringExtra("title")
    tvRightBtnStr = intent.getStringExtra("right_click_str")

    commonLeftText = intent.getStringExtra("common_left_text")
    commonRightHint = intent.getStringExtra("common_right_hint")
    commonRightText = intent.getStringExtra("common_right_text")
    switchLeftText = intent.getStringExtra("common_switch_left_text")
    // If the caller did not send a visibility, the switch is shown.
    commonSwitchVisibility = intent.getIntExtra("common_switch_visibility", View.VISIBLE)
    csiVal = intent.getBooleanExtra("common_switch_val", false)
  }

  override fun initOtherView() {

    csi.setVisibility(commonSwitchVisibility)
    csi.setLeftText(switchLeftText)
    csi.setCheck(csiVal)
    // Unchecking only hides the date row and leaves its text in place, so the result still carries
    // that text.
    csi.switchButton.setOnCheckedChangeListener { view, isChecked ->
      cti.setVisibility(if (isChecked) View.VISIBLE else View.GONE)

    }


    // The row's first visibility follows the switch value passed in, because the listener only
    // fires on later changes.
    cti.setVisibility(if (csiVal) View.VISIBLE else View.GONE)
    cti.setLeftText(commonLeftText)
    cti.rightText = commonRightText
    cti.setRightTextHint(commonRightHint)

    cti.setOnClickListener {

      // Taps are ignored while the picker is open, so it is not reset and shown again.
      if (timeSel?.isShowing == true) return@setOnClickListener
      val calendar = Calendar.getInstance(Locale.getDefault())
      val rightText = cti.rightText
      // An empty row leaves the calendar on the current time. A parse failure is logged and also
      // keeps the current time, so the picker still opens.
      if (rightText.isNotEmpty()) {
        try {
          calendar.timeInMillis = DateUtils.parseToMillis(rightText, "yyyy-MM-dd")
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      timeSel?.setDate(calendar)//  当前选中的时间
      timeSel?.show()

    }

  }

  override fun initTitleGroup() {
    super.initTitleGroup()

    tvTitle?.text = titleStr
    tvRight?.text = tvRightBtnStr
    tvRight?.setOnClickListener {
      val data = Intent()
      // The caller reads these two result keys: the switch state, and the row text, which may be
      // empty.
      data.putExtra("common_switch_val", csi.isChecked)
      data.putExtra("result_str", cti.rightText)
      setResult(Activity.RESULT_OK, data)
      finish()
    }

  }

  override fun getDataFromNet() {

  }

  companion object {

    /**
     * commonRightText may be null, and then the row starts with no text and shows its hint.
     */
    fun startForResult(activity: Activity, titleStr: String, tvRightBtnStr: String, commonLeftText: String, commonRightHint: String, commonRightText: String?, commonSwitchText: String, commonSwitchVisibility: Int, commonSwitchVal: Boolean, requestCode: Int) {
      val intent = Intent(activity, DateFormActivity::class.java)
      intent.putExtra("title", titleStr)
      intent.putExtra("right_click_str", tvRightBtnStr)

      intent.putExtra("common_left_text", commonLeftText)
      intent.putExtra("common_right_hint", commonRightHint)
      intent.putExtra("common_right_text", commonRightText)
      intent.putExtra("common_switch_left_text", commonSwitchText)
      intent.putExtra("common_switch_visibility", commonSwitchVisibility)
      intent.putExtra("common_switch_val", commonSwitchVal)
      activity.startActivityForResult(intent, requestCode)
    }


  }

}
