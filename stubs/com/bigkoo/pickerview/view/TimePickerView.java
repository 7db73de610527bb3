// Stand-in for Android-PickerView 4.1.9 (com.contrarywind:Android-PickerView by Bigkoo), which no registry here
// serves: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/** Wheels for year, month, day, hours, minutes and seconds (those setType shows), within the range. */
public class TimePickerView extends BasePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final WheelView[] wheels = new WheelView[6];
    /** The values the wheels show, in Calendar fields (month from 0). */
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = Calendar.getInstance();
        start.clear();
        start.set(1900, Calendar.JANUARY, 1);
        if (options.startDate != null) start.setTimeInMillis(options.startDate.getTimeInMillis());
        end = Calendar.getInstance();
        end.clear();
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (options.endDate != null) end.setTimeInMillis(options.endDate.getTimeInMillis());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            // The options' isCenterLabel is never read here, so it changes nothing in this stub,
            // unlike the library, which passes it on to its wheels.
            wheel.setLabel(LABELS[i]);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> onWheel(field, index));
            wheels[i] = wheel;
            if (options.type == null || options.type.length <= i || options.type[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        initViews(row);
        setDate(options.date);
    }

    /** Moves the wheels to the date (within the range); null means now. */
    public void setDate(Calendar date) {
        current.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        clampToRange();
        refreshWheels();
    }

    /** The date the wheels show. */
    Date getTime() {
        return current.getTime();
    }

    @Override
    void returnData(View clickView) {
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
    }

    private void clampToRange() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    private int value(int field) {
        switch (field) {
            case 0: return current.get(Calendar.YEAR);
            case 1: return current.get(Calendar.MONTH) + 1;
            case 2: return current.get(Calendar.DAY_OF_MONTH);
            case 3: return current.get(Calendar.HOUR_OF_DAY);
            case 4: return current.get(Calendar.MINUTE);
            default: return current.get(Calendar.SECOND);
        }
    }

    private boolean sameUpTo(Calendar bound, int field) {
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < field; i++) {
            if (current.get(fields[i]) != bound.get(fields[i])) return false;
        }
        return true;
    }

    /** The lowest and highest value of the field allowed with the fields before it as they are. */
    private int[] bounds(int field) {
        int min, max;
        switch (field) {
            case 0: return new int[]{start.get(Calendar.YEAR), end.get(Calendar.YEAR)};
            case 1: min = 1; max = 12; break;
            case 2: min = 1; max = current.getActualMaximum(Calendar.DAY_OF_MONTH); break;
            case 3: min = 0; max = 23; break;
            default: min = 0; max = 59; break;
        }
        Calendar tmp = start;
        if (sameUpTo(tmp, field)) min = Math.max(min, field == 1 ? tmp.get(Calendar.MONTH) + 1 : valueOf(tmp, field));
        tmp = end;
        if (sameUpTo(tmp, field)) max = Math.min(max, field == 1 ? tmp.get(Calendar.MONTH) + 1 : valueOf(tmp, field));
        return new int[]{min, Math.max(min, max)};
    }

    private static int valueOf(Calendar c, int field) {
        switch (field) {
            case 2: return c.get(Calendar.DAY_OF_MONTH);
            case 3: return c.get(Calendar.HOUR_OF_DAY);
            case 4: return c.get(Calendar.MINUTE);
            default: return c.get(Calendar.SECOND);
        }
    }

    private void refreshWheels() {
        for (int i = 0; i < 6; i++) {
            int[] b = bounds(i);
            wheels[i].setAdapter(new NumericWheelAdapter(b[0], b[1]));
            wheels[i].setCurrentItem(value(i) - b[0]);
        }
    }

    private void onWheel(int field, int index) {
        int v = bounds(field)[0] + index;
        int day = current.get(Calendar.DAY_OF_MONTH);
        switch (field) {
            case 0:
            case 1:
                // change year or month from the 1st, then keep the day where the new month allows it
                current.set(Calendar.DAY_OF_MONTH, 1);
                if (field == 0) current.set(Calendar.YEAR, v);
                else current.set(Calendar.MONTH, v - 1);
                current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                break;
            case 2: current.set(Calendar.DAY_OF_MONTH, v); break;
            case 3: current.set(Calendar.HOUR_OF_DAY, v); break;
            case 4: current.set(Calendar.MINUTE, v); break;
            default: current.set(Calendar.SECOND, v); break;
        }
        clampToRange();
        refreshWheels();
        if (mPickerOptions.timeSelectChangeListener != null) mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
    }
}
