package com.telrera.manban.api.bean.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Gson adapter for money and count fields: the server sends them as a JSON number or a numeric
 * string; either becomes a FormatBigDecimal of the same value. JSON null or "" gives null.
 */
public class FormatBigDecimalJsonDeserializer implements JsonDeserializer<FormatBigDecimal> {

    @Override
    public FormatBigDecimal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("FormatBigDecimal expects a number or a numeric string: " + json);
        }
        String text = json.getAsString().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new FormatBigDecimal(new BigDecimal(text));
        } catch (NumberFormatException e) {
            throw new JsonParseException("not a number: " + text, e);
        }
    }
}
