/*
 * Builds a two-column hour and minute picker over 24 hours in 5-minute steps and preselects the
 * rounded current time taken from DateUtils. It reports each choice to the listener as a
 * zero-padded "HH:mm" string plus the two column indexes.
 */
package com.telrera.manban.ui.common.dialog;

import android.content.Context;

import com.zalrelin.pickerviewlibrary.OptionsPickerView;
import com.telrera.manban.ext.utils.DateUtils;

import java.util.ArrayList;

/**
 * 时分 选择器
 */
public class HourMinutesPicker {

    private OptionsPickerView<String> pickerView;
    /**
     * Unpadded strings "0" to "23", so each index equals its hour.
     */
    private ArrayList<String> hours = new ArrayList<>();
    /**
     * One identical list per hour of "0", "5", and so on up to "55", so minute index i stands for
     * minute i*5.
     */
    private ArrayList<ArrayList<String>> minutes = new ArrayList<>();
    public HourMinutesPicker(Context context, OnTimeSelectListener listener) {
        initData();
        pickerView = new OptionsPickerView<>(context);
        pickerView.setPicker(hours, minutes, false);
        pickerView.setOnoptionsSelectListener((option1, option2, option3) -> {
            // The third option is unused because only two columns are set. Example: option1 7 and
            // option2 1 give "7" and "5", padded to "07:05".
            String min = minutes.get(option1).get(option2);
                String hour = hours.get(option1);
                if (Integer.parseInt(hour) < 10) {
                    hour = "0" + hour;
                }
                if (Integer.parseInt(min) < 10) {
                    min = "0" + min;
                }
                listener.onTimeSelect(hour + ":" + min, option1, option2);
        });
        pickerView.setLabels("时", "分");
        String[] hourMin = DateUtils.getHourMinuteRounded();
        // Matching is by exact string, so a value formatted differently, for example "07" against
        // "7", falls back to index 0.
        int option1 = getOption1(hourMin[0]);
        int option2 = getOption2(option1, hourMin[1]);
        pickerView.setSelectOptions(option1, option2);
    }
    private int getOption1(String hour) {
        int option1 = 0;
        for (int i = 0; i<hours.size(); i++) {
            if (hour.equals(hours.get(i))) {
                option1 = i;
                break;
            }
        }
        return option1;
    }
    private int getOption2(int option1, String min) {
        int option2 = 0;
        // Searches only the minute list for the chosen hour; if nothing matches, index 0, minute
        // 0, is used.
        for (int i = 0; i < minutes.get(option1).size(); i++) {
            if (min.equals(minutes.get(option1).get(i))) {
                option2 = i;
                break;
            }
        }
        return option2;
    }
    private void initData() {
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        for (int j = 0; j < hours.size(); j++) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                list.add(String.valueOf(i * 5));
            }
            minutes.add(list);
        }
    }

    /**
     * Takes column indexes, not hour or minute values; for example 9 and 6 select 09:30.
     */
    public void setSelectedOption(int option1, int option2) {
        if (pickerView !=null) {
            pickerView.setSelectOptions(option1, option2);
        }
    }
    public void show() {
        pickerView.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String pick, int option1, int option2);
    }
}
