package com.samsung.android.modenplugin.searchable.enhancedsearch;

/**
 * Gives the text of an item that a fuzzy search compares with the query.
 */
public abstract class SearchAdapter<T> {
    public abstract String convertToString(T item);
}
