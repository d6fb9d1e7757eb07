package com.samsung.android.modenplugin.searchable.view;

/**
 * Abstract runnable that carries a search query
 */
public abstract class SearchRunnable implements Runnable{
    /**
     * Null until a subclass constructor or setQuery assigns it. Subclasses read it on whatever
     * thread runs them.
     */
    public String query = null;

    /**
     *  Set new query data
     * @param query        new query data
     */
    public abstract void setQuery(String query);
}
