/*
 * Wraps one read-only Int activityId passed to the constructor.
 */
package com.telrera.manban.ui.reactnative.modules

class RefreshStudentActivityEvent(val activityId: Int)
