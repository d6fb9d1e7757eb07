/*
 * Pager adapter over a private copy of a list of info fragments that can be replaced or shrunk.
 * Because getItemPosition returns POSITION_NONE, the pager rebuilds every page on
 * notifyDataSetChanged, so those changes appear.
 */
package com.samsung.android.modenplugin.activity.hometab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class AdditionalInfoAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;

    public AdditionalInfoAdapter(FragmentManager fm, ArrayList<AdditionalInfoFragment> fragments) {
        super(fm);
        this.fragments = new ArrayList<>(fragments);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void updateFragments(ArrayList<AdditionalInfoFragment> updatedFragments) {
        // Takes a copy, so later edits to the caller's list don't reach the pager; the pager still
        // has to be told through notifyDataSetChanged.
        this.fragments = new ArrayList<>(updatedFragments);
    }

    public void removeFragmentAt(int position) {
        // position must be between 0 and getCount() - 1, or ArrayList throws
        // IndexOutOfBoundsException.
        fragments.remove(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
