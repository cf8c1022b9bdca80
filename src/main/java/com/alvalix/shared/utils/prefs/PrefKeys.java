package com.alvalix.shared.utils.prefs;

/**
 * This is a container for constants that are used as keys
 * in Android SharedPreferences.
 * <p/>
 * Please add keys for each stored entity as a public String.
 */
public interface PrefKeys {
    /**
     * Changing any value here orphans data already saved under the old key. USER_DEVICE_ID holds
     * the server-assigned device record id.
     */
    String USER_DEVICE_ID = "id";
    String REGISTRATION_COMPLETE = "registrationComplete";
    String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    String USER_DEVICE_TOKEN = "push_token";
    String USER_SHOW_DEVICE_TOKEN = "show_device_token";
    String USER_PUSH_ENABLE = "push_enable";
    String USER_FAVORITES = "userFavorites";
    String SHOW_INTRODUCTION_WIZARD = "show_introduction_wizard";
    String NEWS_FONT_SIZE = "news_font_size";
    String NEWS_CATEGORIES = "news_categories";
}
