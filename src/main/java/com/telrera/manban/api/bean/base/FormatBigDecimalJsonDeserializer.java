package com.telrera.manban.api.bean.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Reads a money value the server sends as a JSON number or numeric string into a FormatBigDecimal;
 * null, an empty string or a non-number gives null.
 */
public class FormatBigDecimalJsonDeserializer implements JsonDeserializer<FormatBigDecimal> {
    @Override
    public FormatBigDecimal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull() || !json.isJsonPrimitive()) return null;
        String text = json.getAsString().trim();
        if (text.isEmpty()) return null;
        try {
            return new FormatBigDecimal(new BigDecimal(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
