// Stand-in for Android-PickerView 4.1.9 (com.contrarywind:Android-PickerView by Bigkoo), which no registry here
// serves: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The user confirmed the options at these positions; v is the view that confirmed them. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
