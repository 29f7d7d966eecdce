package com.d6.lib.fragments;

/**
 * A screen whose content can be searched.
 */
public interface Searchable {

    void search(String searchText);
}
