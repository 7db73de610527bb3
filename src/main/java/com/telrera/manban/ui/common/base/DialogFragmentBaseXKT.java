package com.telrera.manban.ui.common.base;

/**
 * The base of the Kotlin bottom dialogs: DialogFragmentBaseX under the name they extend (no height cap set).
 */
public abstract class DialogFragmentBaseXKT extends DialogFragmentBaseX {
}
