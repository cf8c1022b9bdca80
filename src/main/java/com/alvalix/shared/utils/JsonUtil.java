/*
 * Holds one shared default Gson instance and turns HTML text into plain text, so that "&amp;"
 * becomes "&".
 */
package com.alvalix.shared.utils;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil {

    public static Gson GSON;

    static {
        GSON = new GsonBuilder().create();
    }

    @SuppressWarnings("deprecation")
    public static String decodeHtml(String str) {
        return Html.fromHtml(str).toString();
    }
}
