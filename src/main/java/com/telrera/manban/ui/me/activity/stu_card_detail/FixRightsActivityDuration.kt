/*
 * Lets the user change a rights record by a number of days, show the expiry date that change would
 * give, and send it through rightsChangeDuration. A watcher on the shared ceiFixCount field cleans
 * up the typed text and stores the accepted value in day. Typing and changes to the cut/add radio
 * group both call setTextWithExpireDate to refresh the preview. setText writes text back into the
 * field with the watcher detached. submit returns null when no value was entered; otherwise it
 * returns the request observable.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.view.CommonEditItem2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FixRightsActivityDuration : FixRightsActivity() {

    /**
     * Last accepted day count, or 0 when the field is empty or the text cannot be read as an Int;
     * it is the offset used by the preview.
     */
    private var day = 0
    /**
     * Expiry date taken from the intent, read as yyyy-MM-dd; when it is null the preview line is
     * hidden.
     */
    private var expire_date: String? = null

    /**
     * Text captured in beforeTextChanged, so an out-of-range entry can be put back to what it was
     * before.
     */
    private var strBeforeChange: String? = null

    companion object {
        /**
         * With a null expiry date the preview stays hidden for the whole life of the screen.
         */
        fun start(context: Context, rightsId: Int) {
            start(context, rightsId, null)
        }

        fun start(context: Context, rightsId: Int, expire_date: String?) {
            val intent = Intent(context, FixRightsActivityDuration::class.java)
            intent.putExtra("rights_id", rightsId)
            intent.putExtra("expire_date", expire_date)
            context.startActivity(intent)
        }
    }

    /**
     * The watcher is detached during the write so that setText does not re-enter the watcher's own
     * callbacks.
     */
    private fun setText(text: EditText, watcher: TextWatcher, charSequence: CharSequence?) {
        text.removeTextChangedListener(watcher)
        text.setText(charSequence)
        text.addTextChangedListener(watcher)
    }


    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun setTextWithExpireDate() {
        if (day != 0) {
            expire_date?.let {
                val calendar = Calendar.getInstance(Locale.getDefault())
                val df = SimpleDateFormat("yyyy-MM-dd")
                val date = df.parse(it)
                calendar.time = date
                // Example: with day 5 and rbCut checked the preview moves five days earlier; with
                // neither button checked the date is only reformatted.
                if (findViewById<RadioButton>(R.id.rbCut).isChecked) {
                    calendar.add(Calendar.DAY_OF_MONTH, -day)
                } else if (findViewById<RadioButton>(R.id.rbAdd).isChecked) {
                    calendar.add(Calendar.DAY_OF_MONTH, day)
                }
                val timeStr = DateUtils.formatMillis(calendar.timeInMillis, "yyyy-MM-dd")
                findViewById<TextView>(R.id.tvExpireDate).text = "预计到期日期：$timeStr"
                findViewById<TextView>(R.id.tvExpireDate).visibility = View.VISIBLE
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tvExpireDate).visibility = View.GONE
            }
        } else {
            // With day 0 the stored string is shown as it is, without parsing.
            expire_date?.let {
                findViewById<TextView>(R.id.tvExpireDate).text = "预计到期日期：$it"
                findViewById<TextView>(R.id.tvExpireDate).visibility = View.VISIBLE
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tvExpireDate).visibility = View.GONE
            }
        }
    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // Runs after the base class has read its own extras.
        expire_date = intent.getStringExtra("expire_date")
    }

    override fun initOtherView() {
        super.initOtherView()
        findViewById<CommonEditItem2>(R.id.ceiFixCount).setLeftText("变动天数")
        findViewById<CommonEditItem2>(R.id.ceiFixCount).setRightEditHint("输入天数")

        val etRight = findViewById<CommonEditItem2>(R.id.ceiFixCount).etRight
        etRight.inputType = InputType.TYPE_CLASS_NUMBER

        etRight.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val raw = s.toString()
                // Example: "05" becomes "5" and the cursor moves to the end.
                if (raw.length > 1) {
                    // Drop a leading zero unless it starts a decimal
                    if (raw.toCharArray()[0].toString() == "0" && raw.toCharArray()[1].toString() != "."
                    ) {
                        s?.replace(0, 1, "")
                        setText(etRight, this, s.toString())
                        etRight.setSelection(s.toString().length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                strBeforeChange = s?.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field resets day so the preview falls back to the unchanged expiry
                // date.
                if (s.isNullOrEmpty()) {
                    day = 0
                    setTextWithExpireDate()
                    return
                }


                // Outside 0..999 the previous text is restored
                val day = BigDecimal(s.toString())
                // The local val day shadows the field. Example: typing a digit onto "100" makes
                // "1000", which is above 999, so "100" comes back.
                if (
                    day >= BigDecimal("0") && day <= BigDecimal("999")
                ) {
                } else {
                    setText(etRight, this, strBeforeChange)
                    etRight.setSelection(etRight.text.length)
                    return
                }


                // Qualified so that it writes the activity field and not the local BigDecimal;
                // text that cannot be read as an Int gives 0.
                this@FixRightsActivityDuration.day = s.toString().runCatching { s.toString().toInt() }.getOrDefault(0)
                setTextWithExpireDate()
            }
        })

        // Switching between cut and add recomputes the preview with the current day.
        findViewById<RadioGroup>(R.id.rg_time_range).setOnCheckedChangeListener { group, checkedId ->
            setTextWithExpireDate()
        }
        // Shows the starting state, where day is 0.
        setTextWithExpireDate()

    }


    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "增减天数"
    }

    override fun submit(
        rightsId: Int,
        note: String,
        count: String
    ): Observable<EmptyResult?>? {
        DeviceUtils.hideSoftInput(findViewById<CommonEditItem2>(R.id.ceiFixCount))

        // An empty count shows a toast and sends nothing; toIntOrNull below passes null for text
        // that is not an integer.
        return if (count.isEmpty()) {
            ToastUtils3.showToast("变动天数必填")
            null
        } else {
            showLoadingLayout(progressRoot, R.id.stp_submit_loading)
            getOrderRightsApi()?.rightsChangeDuration(
                PostPack.rightsChangeDuration(rightsId, note, count.toIntOrNull())
            )
        }
    }

}
