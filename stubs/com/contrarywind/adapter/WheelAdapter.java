// Stand-in for WheelView 4.1.0 (com.contrarywind:wheelview, part of Android-PickerView by Bigkoo), which no
// registry here serves: only the members this app and the PickerView stand-in call.
package com.contrarywind.adapter;

/** The items a WheelView shows. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
