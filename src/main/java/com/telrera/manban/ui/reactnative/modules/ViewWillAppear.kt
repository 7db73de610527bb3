package com.telrera.manban.ui.reactnative.modules

/**
 * Tells the JS side that one of its views is about to show again; eventKey is the event's name.
 */
class ViewWillAppear(val eventKey: String)
