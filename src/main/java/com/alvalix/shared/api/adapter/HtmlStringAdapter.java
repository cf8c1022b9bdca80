/*
 * Turns a JSON string value into an HtmlContent by running it through JsonUtil.decodeHtml, so Gson
 * can fill HtmlContent fields from plain JSON strings once this deserializer is registered for
 * that type.
 */
package com.alvalix.shared.api.adapter;

import com.alvalix.shared.models.local.general.HtmlContent;
import com.alvalix.shared.utils.JsonUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class HtmlStringAdapter implements JsonDeserializer<HtmlContent> {


    @Override
    public HtmlContent deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return new HtmlContent(JsonUtil.decodeHtml(json.getAsString()));
    }
}
