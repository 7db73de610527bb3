/*
 * Shows a native picker for React Native and hands the chosen moment back to JS as epoch seconds,
 * in string form, through the callback. Each option is read with toString, so a missing key
 * becomes the text "null", and every check treats that as unset. When minuteInterval is set, an
 * hour/minute option picker bound to today's date is used. Otherwise a TimePickerBuilder picker is
 * used; its shown fields come from style, and its range and start date come from minDate, maxDate
 * and selectDate, all in epoch seconds.
 */
package com.telrera.manban.ui.reactnative.modules

import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.orhanobut.logger.Logger
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * @description :RN选择日期的对话框
 */
open class SelectDateModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "SelectDateModule"
    }

    @ReactMethod
    fun show(options: ReadableMap, callback: Callback) {
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        var isActivity = false
        if (topActivity is RNActivity) {
            isActivity = true
        }

        // Outside an RNActivity the callback is never invoked.
        if (!isActivity) {
            return
        }

        val map = options.toHashMap()
        // A null Any?.toString() yields "null", hence the extra string check.
        var title: String? = map["title"].toString()
        if (title.isNullOrEmpty() || title == "null") {
            title = ""
        }
        val selectDate: String = map["selectDate"].toString()
        val minDate: String = map["minDate"].toString()
        val maxDate: String = map["maxDate"].toString()
        val style: String = map["style"].toString()
        // The flags follow year, month, day, hour, minute, second order; a key counts only when
        // its value equals true, so absent keys hide that field.
        val shownFields: BooleanArray = if (style.isNotEmpty() && style != "null" && getJSONType(style)) {
            val hashMap = json2HashMap(style)

            val year = hashMap?.get("year") == true
            val month = hashMap?.get("month") == true
            val day = hashMap?.get("day") == true
            val hour = hashMap?.get("hour") == true
            val minute = hashMap?.get("minute") == true
            val second = hashMap?.get("second") == true
            booleanArrayOf(year, month, day, hour, minute, second)
        } else {
            // Without a usable style the picker shows year, month and day only.
            booleanArrayOf(true, true, true, false, false, false)
        }
        // Unlike the other options, ?.toString() keeps a missing interval as null.
        val minuteInterval = map["minuteInterval"]?.toString()
        (topActivity as RNActivity).runOnUiThread {

            if (!minuteInterval.isNullOrEmpty() && minuteInterval != "null") {
                val options1Items = listOf("00时", "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时")
                val options2Items = mutableListOf<String>()
                // JS numbers may arrive as doubles, e.g. "15.0", so this parses via Double; 15
                // yields minutes 00, 15, 30, 45.
                val interval = minuteInterval.toDouble().toInt()
                var i = 0
                do {
                    // The non-zero test avoids division by zero; with 0 no minute label is added.
                    if (interval != 0 && i % interval == 0) {
                        if (i < 10) {
                            options2Items.add("0${i}分")
                        } else {
                            options2Items.add("${i}分")
                        }
                    }
                    i++
                } while (i <= 59)

                Logger.e("睚眦日志：${Gson().toJson(options2Items)}")

                // The first two characters of each label give the number, e.g. "09时" and "30分"
                // become 09:30 on today's date in the system zone, then milliseconds divided by
                // 1000.
                val pvOptions = OptionsPickerBuilder(topActivity) { options1, option2, options3, v ->
                    val hour = options1Items[options1].substring(0, 2).toInt()
                    val minute = options2Items[option2].substring(0, 2).toInt()
                    val time = LocalTime.of(hour, minute)
                    val now = LocalDate.now()
                    callback.invoke((LocalDateTime.of(now, time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000).toString())
                }
                        .setOptionsSelectChangeListener { options1Items: Int, options2Items: Int, options3Items: Int -> }.build<String>()

                // Hour and minute lists are independent, not linked, columns.
                pvOptions.setNPicker(options1Items, options2Items, null)
                if (selectDate.isNotEmpty() && selectDate != "null") {
                    //指定选中的位置
                    val calendar = Calendar.getInstance(Locale.CHINA)
                    // selectDate is in seconds; times 1000 gives the milliseconds Date expects.
                    calendar.time = Date(selectDate.toLong() * 1000)
                    Logger.e("睚眦日志：${calendar.get(Calendar.HOUR_OF_DAY)}   ${calendar.get(Calendar.MINUTE)}")
                    val hour = String.format(Locale.getDefault(), "%02d时", calendar.get(Calendar.HOUR_OF_DAY))
                    val minute = String.format(Locale.getDefault(), "%02d分", calendar.get(Calendar.MINUTE))
                    // Formatting to the same labels lets indexOf find the positions, e.g. 14:05
                    // gives "14时" and "05分".
                    pvOptions.setSelectOptions(options1Items.indexOf(hour), options2Items.indexOf(minute))
                }
                pvOptions.show()
                // Ends here so the date picker below is not also shown.
                return@runOnUiThread
            }
            val timePickerView = TimePickerBuilder(topActivity) { date: Date?, v: View? ->
                if (date == null) return@TimePickerBuilder
                callback.invoke((date.time / 1000).toString())
            }.setType(shownFields)
                    .setTitleText(title)
                    .isDialog(false)
            // Both bounds, only a minimum or only a maximum are set; the missing side is passed as
            // null.
            if (minDate.isNotEmpty() && maxDate.isNotEmpty() && minDate != "null" && maxDate != "null") {
                //最小日期
                val startDate = Calendar.getInstance(Locale.getDefault())
                startDate.time = Date(minDate.toLong() * 1000)
                //最大日期
                val endDate = Calendar.getInstance(Locale.getDefault())
                endDate.time = Date(maxDate.toLong() * 1000)
                timePickerView.setRangDate(startDate, endDate)
            } else if (minDate.isNotEmpty() && minDate != "null") {
                //最小日期
                val startDate = Calendar.getInstance(Locale.getDefault())
                startDate.time = Date(minDate.toLong() * 1000)
                timePickerView.setRangDate(startDate, null)
            } else if (maxDate.isNotEmpty() && maxDate != "null") {
                //最大日期
                val endDate = Calendar.getInstance(Locale.getDefault())
                endDate.time = Date(maxDate.toLong() * 1000)
                timePickerView.setRangDate(null, endDate)
            }
            // The range is set on the builder before build so the built picker uses it.
            val timePicker = timePickerView.build()

            // The start date is applied to the built picker only when selectDate is given.
            if (selectDate.isNotEmpty() && selectDate != "null") {
                //指定选中的位置
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.time = Date(selectDate.toLong() * 1000)
                timePicker.setDate(calendar)
            }
            timePicker.show()
        }
    }

}
