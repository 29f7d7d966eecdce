package com.d6.lib.models;

import com.d6.lib.utils.D6Util;

public class Event implements TitledItem {

    private Long identifier;
    private String title;
    /** Translations of the title: a JSON object keyed by language code, or null. */
    private String titles;

    public Event() {
    }

    public Event(Long identifier, String title, String titles) {
        this.identifier = identifier;
        this.title = title;
        this.titles = titles;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    /**
     * The title in the given language when one is stored for it, else the default title.
     */
    public String getDefaultTitle(String language) {
        return D6Util.getInstance().getTranslation(titles, language, title);
    }
}
