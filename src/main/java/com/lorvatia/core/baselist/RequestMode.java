package com.lorvatia.core.baselist;

/**
 * Why a list is loaded: the first page when the screen opens, a pull to refresh, or the next page.
 */
public enum RequestMode {
    HOME_PAGE,
    REFRESH,
    LOAD_MORE
}
