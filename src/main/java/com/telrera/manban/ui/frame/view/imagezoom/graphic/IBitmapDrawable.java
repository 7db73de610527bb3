/*
 * Declares a contract for objects that can hand out a backing Bitmap.
 */
package com.telrera.manban.ui.frame.view.imagezoom.graphic;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
	public Bitmap getBitmap();
}
