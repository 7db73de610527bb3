/*
 * Gson type token for deserializing a nullable ArrayList of Attachment.
 */
package com.telrera.manban.ui.reactnative.modules

import com.google.gson.reflect.TypeToken
import com.telrera.manban.api.bean.base.Attachment

class AttachmentListTypeToken : TypeToken<ArrayList<Attachment>?>()
