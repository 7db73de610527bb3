// Stand-in for Android-PickerView 4.1.9 (com.contrarywind:Android-PickerView by Bigkoo), which no registry here
// serves: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Up to three option wheels: linked (setPicker: the second and third lists depend on the options before
 * them) or independent (setNPicker).
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[3];
    private List<T> options1;
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;
    private List<T> n2;
    private List<T> n3;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            final int level = i;
            wheel.setOnItemSelectedListener(index -> onWheel(level));
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        initViews(row);
    }

    /** Linked lists: options2Items.get(o1) and options3Items.get(o1).get(o2) fill the next wheels. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked = true;
        options1 = options1Items;
        linked2 = options2Items;
        linked3 = options3Items;
        applySelectOptions();
    }

    /** Independent lists, one a wheel; a null list leaves its wheel out. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        options1 = options1Items;
        n2 = options2Items;
        n3 = options3Items;
        applySelectOptions();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        applySelectOptions();
    }

    /** Calls the select listener with the positions shown, as the confirm button does. */
    public void returnData() {
        returnData(null);
    }

    @Override
    void returnData(View clickView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(),
                    wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), clickView);
        }
    }

    private List<T> itemsOf(int level) {
        if (level == 0) return options1;
        if (!linked) return level == 1 ? n2 : n3;
        int o1 = wheels[0].getCurrentItem();
        if (level == 1) return linked2 == null || o1 >= linked2.size() ? null : linked2.get(o1);
        int o2 = wheels[1].getCurrentItem();
        if (linked3 == null || o1 >= linked3.size() || linked3.get(o1) == null || o2 >= linked3.get(o1).size()) return null;
        return linked3.get(o1).get(o2);
    }

    private void fill(int level, int selection) {
        List<T> items = itemsOf(level);
        wheels[level].setVisibility(items == null ? View.GONE : View.VISIBLE);
        wheels[level].setAdapter(new ArrayWheelAdapter<>(items == null ? Collections.<T>emptyList() : items));
        wheels[level].setCurrentItem(Math.max(0, selection));
    }

    private void applySelectOptions() {
        if (options1 == null) return;
        fill(0, mPickerOptions.option1);
        fill(1, mPickerOptions.option2);
        fill(2, mPickerOptions.option3);
    }

    private void onWheel(int level) {
        if (linked) {
            // a new option above refills the wheels below it, keeping their positions where they fit
            if (level == 0) fill(1, wheels[1].getCurrentItem());
            if (level <= 1) fill(2, wheels[2].getCurrentItem());
        }
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(wheels[0].getCurrentItem(),
                    wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
        }
    }
}
