/*
 * Contract for a row decorator: createView caches child views on a view, modifyView binds data and
 * a Handler, and doAction applies numbered state changes.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

public interface IWeatherViewDeco<E> {
	public View createView(View view);
	public View modifyView(View view, E object, Handler handler);
	public void doAction(View view, int action);
	public void onConfigurationChanged(View view, Configuration newConfig);
}
