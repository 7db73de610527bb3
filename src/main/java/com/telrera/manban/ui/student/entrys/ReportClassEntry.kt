/*
 * Declares an empty class with no members or behavior.
 */
package com.telrera.manban.ui.student.entrys

class ReportClassEntry
