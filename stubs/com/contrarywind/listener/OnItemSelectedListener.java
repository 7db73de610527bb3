// Stand-in for WheelView 4.1.0 (com.contrarywind:wheelview, part of Android-PickerView by Bigkoo), which no
// registry here serves: only the members this app and the PickerView stand-in call.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    /** The wheel came to rest on the item at index. */
    void onItemSelected(int index);
}
