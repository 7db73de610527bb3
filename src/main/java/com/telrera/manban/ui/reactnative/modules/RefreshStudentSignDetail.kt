/*
 * Empty class; instances hold no state beyond their type.
 */
package com.telrera.manban.ui.reactnative.modules

class RefreshStudentSignDetail
