/*
 * Holds a message's body and title. Besides being parcelled, its two converter methods let Room
 * store it as a JSON string column and read it back.
 */
package com.telrera.manban.api.bean.base;

import com.google.gson.Gson;
import androidx.room.TypeConverter;
import org.parceler.Parcel;

@Parcel
public class MessageContent {
    public String body;
    public String title;

    public void setBody(String body) {
        this.body = body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @TypeConverter
    public String messageContent2String(MessageContent content) {
        // null maps to null. Otherwise Gson writes both fields, for example
        // {"body":"hi","title":"x"}.
        return content == null ? null : new Gson().toJson(content);
    }

    @TypeConverter
    public MessageContent string2MessageContent(String json) {
        return json == null ? null : new Gson().fromJson(json, MessageContent.class);
    }
}
