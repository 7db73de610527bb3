// Stand-in for Android-PickerView 4.1.9 (com.contrarywind:Android-PickerView by Bigkoo), which no registry here
// serves: only the members this app calls.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    /** A wheel moved; these are the positions the wheels show now. */
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
