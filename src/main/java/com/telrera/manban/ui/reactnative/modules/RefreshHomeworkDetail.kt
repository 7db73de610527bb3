/*
 * Declares a class with no members, so its instances hold no state and have no behavior.
 */
package com.telrera.manban.ui.reactnative.modules

class RefreshHomeworkDetail {


}
