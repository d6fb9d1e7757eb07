/*
 * Shows the band settings screen: inflates settings_list_layout, sets the action bar title, clears
 * GearCardManager.settingClicked, and places a RecyclerVerticalCardsListFragment into the card
 * container using the child fragment manager.
 */
package com.samsung.android.modenplugin.maininfo.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.GearCardManager;
import com.samsung.android.modenplugin.activity.hometab.RecyclerVerticalCardsListFragment;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Settings fragment which shows all the various settings related to the device.
 *
 */
public class SettingsListFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.settings_list_layout, container, false);
        initActionBar(getString(R.string.band_settings));

        // GearCardManager.settingClicked is a static flag, and it is reset each time this view is
        // created.
        GearCardManager.settingClicked = false;

        // The child fragment manager ties the card list fragment to this fragment's lifecycle.
        // replace swaps out any earlier card fragment in the container, and the tag lets it be
        // found later.
        FragmentManager fm = getChildFragmentManager();
        RecyclerVerticalCardsListFragment settingsCardFragment = new RecyclerVerticalCardsListFragment(false);
        fm.beginTransaction()
                .replace(R.id.band_settings_cards_fragment_container, settingsCardFragment, "band_settings_cards_fragment").commit();


        return rootView;
    }
}
