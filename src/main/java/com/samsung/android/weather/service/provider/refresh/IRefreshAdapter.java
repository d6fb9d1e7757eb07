package com.samsung.android.weather.service.provider.refresh;

import java.util.List;

/**
 * Where a refresh takes the items to refresh from and puts the refreshed ones.
 */
public interface IRefreshAdapter<T> {

    List<T> getItems();

    void update(List<T> items);
}
