package com.alvalix.shared.api.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads ISO-8601 dates such as "2017-08-12T09:30:00-06:00" or "2017-08-12T15:30:00.250Z".
 */
public class DateAdapter implements JsonDeserializer<Date> {

    /**
     * The "Z" letter of SimpleDateFormat takes an offset such as "-0600", so a trailing "Z" and
     * the colon of "-06:00" are rewritten to that form before parsing. Fractions of a second are
     * dropped.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();
        String normalized = value.replaceFirst("Z$", "+0000")
                .replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2")
                .replaceFirst("\\.\\d+", "");
        try {
            // SimpleDateFormat is not thread-safe, so each call makes its own.
            return new SimpleDateFormat(ISO_FORMAT, Locale.US).parse(normalized);
        } catch (ParseException e) {
            throw new JsonParseException("Not an ISO-8601 date: " + value, e);
        }
    }
}
