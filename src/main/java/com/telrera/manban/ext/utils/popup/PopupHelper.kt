/*
 * Declares PopupHelper, an empty class with no members or behavior.
 */
package com.telrera.manban.ext.utils.popup

class PopupHelper
