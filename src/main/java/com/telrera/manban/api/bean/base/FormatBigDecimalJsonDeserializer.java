package com.telrera.manban.api.bean.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Reads a money value the server sends as a JSON number or numeric string into a FormatBigDecimal;
 * null, an empty string or a non-number gives null. Writes one back as a number.
 */
public class FormatBigDecimalJsonDeserializer implements JsonDeserializer<FormatBigDecimal>, JsonSerializer<FormatBigDecimal> {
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

    /** Writes it back as the plain number the server sends (request bodies carry amounts and counts so). */
    @Override
    public JsonElement serialize(FormatBigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getBigDecimal());
    }
}
