/*
 * Declares a contract for objects that release their resources through dispose().
 */
package com.telrera.manban.ui.frame.view.imagezoom.utils;

public interface IDisposable {
	public void dispose();
}
