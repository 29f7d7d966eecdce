package com.d6.lib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Bus;

/**
 * The library's shared helpers: the event bus, and titles stored in several languages.
 */
public class D6Util {

    private static D6Util instance;
    private final Bus eventBus = new Bus();

    public static synchronized D6Util getInstance() {
        if (instance == null) {
            instance = new D6Util();
        }
        return instance;
    }

    public Bus getEventBus() {
        return eventBus;
    }

    /**
     * Reads the text for a language from translations stored as a JSON object keyed by language
     * code, such as {"af":"..."}. Falls back to the default text when there is none for it.
     */
    public String getTranslation(String translations, String language, String defaultText) {
        if (translations == null || language == null) {
            return defaultText;
        }
        JsonObject byLanguage = new Gson().fromJson(translations, JsonObject.class);
        JsonElement text = byLanguage.get(language);
        return text != null && !text.isJsonNull() ? text.getAsString() : defaultText;
    }
}
