/*
 * Adapts a list of city entries for a list view, leaving the drawing of each row to a supplied
 * view decorator. Rows are inflated once and handed to the decorator's createView, then on every
 * bind get an action code chosen from the remove-mode flag and list size, followed by modifyView
 * with the row's entry. Item ids are hash codes of each entry's WeatherInfo key, and
 * getCheckedItemById turns such ids back into entries. The list passed in is used and changed
 * directly, not copied.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco.IWeatherViewDeco;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter<E> extends BaseAdapter {
    private Context mContext;
    private List<E> mList;
    private IWeatherViewDeco<E> mViewDeco;
    private boolean mIsRemoveMode;

    public CityListAdapter(Context _context, IWeatherViewDeco<E> _viewDeco, List<E> list) {
        mContext = _context;
        mViewDeco = _viewDeco;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public E getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items must be WeatherInfo instances, or this cast throws ClassCastException; the same
        // hash is matched in getCheckedItemById.
        return ((WeatherInfo)getItem(position)).getKey().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Entries come back in list order; a duplicated id adds the matching entry once per
     * occurrence.
     */
    public List<E> getCheckedItemById(long[] id) {
        List<E> ret = new ArrayList<E>();
        for(E item: mList){
            for(long i : id){
                if(i==((WeatherInfo)item).getKey().hashCode()){
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    public boolean isRemoveMode() {
        return mIsRemoveMode;
    }

    public void setIsRemoveMode(boolean isRemoveMode) {
        this.mIsRemoveMode = isRemoveMode;
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored, while negative ones still throw; unlike
        // changeOrder, no notifyDataSetChanged is sent.
        if (position < getCount()) {
            mList.remove(position);
        }
    }

    public void removeItems(List<WeatherInfo> removeInfos) {
        mList.removeAll(removeInfos);
    }

    public void changeOrder(int fromPosition, int toPosition) {
        E item = getItem(fromPosition);
        removeItem(fromPosition);
        // toPosition indexes the shortened list: for [A,B,C], changeOrder(0,2) removes A to get
        // [B,C] and then inserts it, giving [B,C,A].
        mList.add(toPosition, item);
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;
        if (convertView == null) {
            retView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, null);
            mViewDeco.createView(retView);
        }
        // action type depends on remove mode and on whether only one city is left
        if (mIsRemoveMode) {
            if (mList.size() < 2) {
                mViewDeco.doAction(retView, 2);
            } else {
                mViewDeco.doAction(retView, 0);
            }
        } else {
            mViewDeco.doAction(retView, 1);
        }
        // The third argument is always null here.
        mViewDeco.modifyView(retView, mList.get(position), null);
        return retView;
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
            // The list is nulled, so getCount and getView throw if the adapter is used after
            // clear.
            mList = null;
        }
        mContext = null;
    }
}
