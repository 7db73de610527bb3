/*
 * Holds one grid cell's two text lines, its selection flag and, for the custom cell, the entered
 * day count.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card

class ExpireDaysItem() {

    //第一行文字
    var firstLineText: String? = null
    //第二行文字
    var secondLineText: String? = null
    var isSelected: Boolean = false
    var etTextStr: String? = null//edittext 的值


    constructor(firstLineText: String?, secondLineText: String?) : this() {
        this.firstLineText = firstLineText
        this.secondLineText = secondLineText
    }
}
