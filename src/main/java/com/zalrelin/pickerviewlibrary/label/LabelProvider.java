/*
 * Interface for objects that supply their own display label as a string.
 */
package com.zalrelin.pickerviewlibrary.label;

public interface LabelProvider {

    String getLabel();

}
