/*
 * Declares a class holding one RNMedia value, with no behavior.
 */
package com.telrera.manban.ui.reactnative.modules

import com.telrera.manban.ui.reactnative.entry.RNMedia

class RefreshUploadMediaProgress(val rnMedia: RNMedia)
