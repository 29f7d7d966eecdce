package com.d6.lib.fragments;

/**
 * A screen whose content refreshes with a pull-to-refresh spinner.
 */
public interface PullToRefreshFragment {

    void stopRefreshing();

    void startRefreshing();
}
