package com.samsung.android.modenplugin.searchable.view;

import android.view.View;

import java.util.List;

/**
 * This interface is the main interface that is used to set all the data and
 * then to read that data and finally to represent that data on any view.
 */
public interface SearchView<T> {
    /**
     * Codes 0-3 serve as Message.what values for the presenter's result handler. SETTINGS_VIEW
     * also tags the settings card in ViewData.
     */
    int CANDIDATE_WORD_VIEW = 0;
    int SETTINGS_VIEW = 1;
    int START_SEARCH = 2;
    int NO_SEARCH_RESULTS = 3;
    /**
     * Item-type codes start at 1000 so they never collide with the message codes 0-3.
     */
    int HEADER = 1000;
    int MAIN_ITEM = 1001;
    int FOOTER = 1002;
    /**
     * Method to pass the data which needs to be set to the view.
     * @param data the items to show
     */
    void setData(List<T> data);
    /**
     * This is the place where the data set is processed to create the data
     * which will have to be shown in the view for the given query.
     */
    void createData(String query);
    /**
     * Creates and returns the view
     */
    View createView();
}
