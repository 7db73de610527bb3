/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.telrera.manban.ui.reactnative.modules

class CloseLeadsDetail
