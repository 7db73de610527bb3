// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.interfaces;

/** Told which entry of a list popup was picked. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
