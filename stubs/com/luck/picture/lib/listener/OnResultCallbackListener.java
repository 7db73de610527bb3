// Stand-in for PictureSelector v2's result listener (com.luck.picture.lib.listener.OnResultCallbackListener),
// which the served PictureSelector v3 moved and changed: the two callbacks this app's pickers implement.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    /** The items the user picked. */
    void onResult(List<T> result);

    /** The user left the picker without picking. */
    void onCancel();
}
