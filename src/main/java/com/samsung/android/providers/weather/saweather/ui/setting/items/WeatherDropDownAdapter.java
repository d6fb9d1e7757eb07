/*
 * An ArrayAdapter of display strings that keeps a parallel list of values and highlights one
 * chosen position in both the closed spinner view and the dropdown list. add and clear update both
 * lists together, so an item's index also indexes its value.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;

import java.util.ArrayList;

public class WeatherDropDownAdapter extends ArrayAdapter<String> {
    /**
     * Defaults to 0, so the first item is highlighted until setSelection is called.
     */
    private int mSelected;
    public ArrayList<Object> mValues = new ArrayList<>();

    public WeatherDropDownAdapter(Context context, int resource) {
        super(context, resource);
        setDropDownViewResource(R.layout.settings_spinner_dropdown_item);

    }

    /**
     * Does not notify the adapter, so views already bound keep their colors until they are bound
     * again.
     */
    public void setSelection(int index) {
        mSelected = index;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        final TextView mTextView = (TextView) view.findViewById(android.R.id.text1);
        // The default color is set first because convertView may be a recycled, highlighted view.
        // With mSelected at 2, position 2 gets the primary color and every other position is
        // reset.
        mTextView.setTextColor(parent.getResources().getColor(R.color.wx_description_text_color));
        if (mSelected == position) {
            mTextView.setTextColor(view.getResources().getColor(R.color.wx_color_primary));
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final TextView mTextView = (TextView) view.findViewById(android.R.id.text1);
        mTextView.setTextColor(parent.getResources().getColor(R.color.wx_description_text_color));
        if (mSelected == position) {
            mTextView.setTextColor(view.getResources().getColor(R.color.wx_color_primary));
        }
        return view;
    }

    /**
     * Appends to both lists in one step. Items added through the inherited add(String) would have
     * no value and break the index alignment.
     */
    public void add(String item, Object value) {
        super.add(item);
        mValues.add(value);
    }

    @Override
    public void clear() {
        mValues.clear();
        super.clear();
    }
}
