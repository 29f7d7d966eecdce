package com.d6.lib.models;

/**
 * A feed item kind stored as an identifier, a title and its translations (alerts, events, homework,
 * news, resources); their DAOs share {@link com.d6.lib.daos.TitledItemDao}.
 */
public interface TitledItem {

    Long getIdentifier();

    void setIdentifier(Long identifier);

    String getTitle();

    void setTitle(String title);

    String getTitles();

    void setTitles(String titles);
}
