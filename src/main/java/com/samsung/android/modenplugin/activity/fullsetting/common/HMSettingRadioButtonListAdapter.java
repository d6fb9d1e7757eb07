/*
 * Binds a list of label strings to radio-button rows for one of several settings screens, chosen
 * by a menu id, and pushes the user's pick through the HostManagerInterface singleton. The
 * constructor that is used decides which setting object the adapter holds. getView inflates or
 * reuses a row, then setCheckButton decides from that setting whether the row is checked and
 * setText fills in the label; both write through the shared mView holder. A row click stores the
 * choice in selectedItem, calls dataRefresh to sync the value for menus 6, 9 or 10 and close the
 * activity, then redraws the list.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.TipsSetting;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;

public class HMSettingRadioButtonListAdapter extends ArrayAdapter<String> {
    private static String TAG = HMSettingRadioButtonListAdapter.class.getSimpleName();
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<String> mList = null;
    /**
     * Public so callers can read the choice. setCheckButton also overwrites it while rows are
     * bound, so it can change on any redraw, not only on a click.
     */
    public int selectedItem = 0;
    /**
     * Picks the behaviour in setCheckButton, dataRefresh and getView. Only 6, 9 and 10 have their
     * own branches; any other value leaves row 0 checked and makes a click only redraw the list.
     */
    private int mMenu = 0;
    private SoundSetting mSoundSetting = null;
    private AdvancedFeatures mAdvancedFeatures = null;
    private DisplaySetting mDisplaySetting = null;
    /**
     * Passed to SALogUtil in dataRefresh. It is assigned inside setCheckButton, so a click logs
     * whatever value the most recent bind set.
     */
    private String mScreenId = "";
    /**
     * Must be non-null and index-aligned with mList whenever mMenu is 9, because setCheckButton
     * and the click handler both look up the same position in it. Only the constructor taking
     * itemIds sets it.
     */
    private ArrayList<PressAndHoldKeyItems> mPressAndHoldKeyItems;
    /**
     * Holds the row currently being bound. Because it is a field rather than a local, getView must
     * assign it before calling setCheckButton and setText, which read it.
     */
    private ViewHolder mView = null;
    private boolean isEnableItems = true;
    /**
     * Row to check for menu 10. Only the constructor taking an option sets it; otherwise it stays
     * 0.
     */
    private int mOption = 0;

    public HMSettingRadioButtonListAdapter(Context context, int res,
                                           SoundSetting sound, ArrayList<String> item, int id) {
        super(context, res, item);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSoundSetting = sound;
        mList = item;
        mMenu = id;
    }

    public HMSettingRadioButtonListAdapter(Context context, int res,
                                           AdvancedFeatures advancedFeatures, ArrayList<String> item, int id) {
        super(context, res, item);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAdvancedFeatures = advancedFeatures;
        mList = item;
        mMenu = id;
    }

    public HMSettingRadioButtonListAdapter(Context context, int res,
                                           AdvancedFeatures advancedFeatures, ArrayList<String> item, ArrayList<PressAndHoldKeyItems> itemIds, int id) {
        super(context, res, item);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAdvancedFeatures = advancedFeatures;
        mList = item;
        mPressAndHoldKeyItems = itemIds;
        mMenu = id;
    }

    /**
     * Chains to the AdvancedFeatures constructor, so mPressAndHoldKeyItems stays null. The option
     * then picks the checked row for menu 10.
     */
    public HMSettingRadioButtonListAdapter(Context context, int res,
                                           AdvancedFeatures advancedFeatures, ArrayList<String> item, int id, int option) {

        this(context, res, advancedFeatures, item, id);
        mOption = option;
    }

    public HMSettingRadioButtonListAdapter(Context context, int res, DisplaySetting displaySetting, ArrayList<String> item, int id) {
        super(context, res, item);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDisplaySetting = displaySetting;
        mList = item;
        mMenu = id;
    }

    @Override
    public int getCount() {
        // Counts mList, which setList can replace, rather than the list handed to the base class.
        return mList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row already carries its holder as the tag set on first inflate, so only new
        // rows search for their child views.
        if (view == null) {
            view = mInflater.inflate(R.layout.setting_radiobutton_itemlist, null);

            mView = new ViewHolder();
            mView.layout = (LinearLayout) view.findViewById(R.id.layout_radiobutton);
            mView.button = (RadioButton) view.findViewById(R.id.setting_radiobutton);
            mView.text = (TextView) view.findViewById(R.id.text_setting);

            view.setTag(mView);
        } else {
            mView = (ViewHolder) view.getTag();
        }
        // The listener is set again on every bind; otherwise a recycled row would keep the
        // position of the row it showed before.
        mView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = position;
                // Press-and-hold entries are selected by their app id, not by list position
                if (mMenu == 9) {
                    selectedItem = mPressAndHoldKeyItems.get(position).getmWorkoutId();
                }
                dataRefresh(position);
                notifyDataSetChanged();
            }
        });

        setCheckButton(position);
        setText(position);
        // Builds "\n" followed by the selected or not-selected phrase. It runs after
        // setCheckButton, so it reflects the state just set, and the row layout then announces the
        // label followed by that phrase.
        String accsRadiobuttonDescription = new StringBuilder()
                .append("\n").append(mView.button.isChecked() ?
                        mContext.getString(R.string.accs_opt_selected_tts) :
                        mContext.getString(R.string.accs_opt_not_selected_tts))
                .toString();
        mView.button.setContentDescription(accsRadiobuttonDescription);
        mView.layout.setContentDescription(new StringBuilder()
                .append(mView.text.getText())
                .append(mView.button.getContentDescription())
                .toString());
        mView.layout.setEnabled(isEnableItems);

        // The default divider is hidden first and shown again only for menu 9 at position 10, so a
        // recycled row never carries it over from an earlier bind.
        view.findViewById(R.id.list_default_divider).setVisibility(View.GONE);

        // With a single row, position 0 is also the last one and this branch wins: the row gets
        // top corners and a visible divider.
        if (position == 0) {
            mView.layout.setBackground(mContext.getDrawable(R.drawable.top_round_corner_ripple_effect));
            view.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
        } else if (position == (mList.size() - 1)) {
            mView.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            view.findViewById(R.id.list_divider).setVisibility(View.GONE);
        } else {
            mView.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
            if (mMenu == 9 && position == 10){
                view.findViewById(R.id.list_divider).setVisibility(View.GONE);
                view.findViewById(R.id.list_default_divider).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    private void setCheckButton(int position) {
        int index = 0;
        // Menu 6 checks the row at the stored timeout index, or row 0 when no DisplaySetting is
        // held.
        if (mMenu == 6) {
            mScreenId = "223";
            index = (mDisplaySetting != null) ? mDisplaySetting.getTimeoutIndex() : 0;
        } else if (mMenu == 9) {
            mScreenId = "258";
            // Menu 9 compares ids instead of positions and returns early. When mAdvancedFeatures
            // is null, this bind neither checks nor unchecks the button.
            if (mAdvancedFeatures != null) {
                if (mPressAndHoldKeyItems.get(position).getmWorkoutId() ==
                        mAdvancedFeatures.getmPressAndHoldAppID()) {
                    mView.button.setChecked(true);
                    // Keeps selectedItem as the stored app id, the same kind of value the click
                    // handler writes for this menu.
                    selectedItem = mAdvancedFeatures.getmPressAndHoldAppID();
                } else {
                    mView.button.setChecked(false);
                }
            }
            return;
        } else if (mMenu == 10) {
            mScreenId = "";
            // For example, an option of 2 checks the third row and sets selectedItem to 2.
            index = mOption;
            selectedItem = mOption;
        }


        if (position == index) {
            // Positions 1 and 2 are the rows that turn on touch wake-up, so binding either of them
            // as checked also updates the tip count, as a click on them does in dataRefresh.
            if (mMenu == 10 && (position == 1 || (position == 2))) {
                TipsSetting.setwakeupTipCount(mContext, TAG);
                Log.i(TAG, "wake up tipcard count to store : 4Position is : " + position);
            }
            mView.button.setChecked(true);
        } else {

            mView.button.setChecked(false);
        }
    }

    private void dataRefresh(int position) {
        if (mMenu == 6) {
            // Sends the tapped position as the timeout index and mirrors it into the local
            // DisplaySetting, so the redraw that follows checks the new row.
            HostManagerInterface.getInstance().settingSyncWithAttribute(14,
                    "screenTimeout", "displaySetting", "index", String.valueOf(position));
            if (mDisplaySetting != null) {
                mDisplaySetting.setTimeoutIndex(position);
            }
            SALogUtil.insertSALog(mScreenId, 2152L, "Screen timeout_Detail", mList.get(position));
            ((Activity) mContext).finish();
        } else if (mMenu == 9) {
            SALogUtil.insertSALog(mScreenId, 2181L, "DPHK_Detail", mList.get(position));
            Log.d(TAG, "Selected Item Position : " + selectedItem);
            // Sends selectedItem, which the click handler set to this row's id, as the app id; the
            // second sync then turns the key on. Both go out before the activity finishes.
            HostManagerInterface.getInstance()
                    .settingSync(21, "appID", "pressAndHold", String.valueOf(selectedItem));
            HostManagerInterface.getInstance()
                    .settingSync(21, "pressAndHoldKeyenabled", "pressAndHold", "true");

            ((Activity) mContext).finish();
        } else if (mMenu == 10) {

            // Positions 0 and 2 enable the wake-up gesture, positions 1 and 2 enable touch wake-up
            boolean wakeUpGesture = (position == 0 || position == 2) ? true : false;
            // Position 1 sends wakeUpGesture false and touchWakeUp true; position 2 sends true for
            // both.
            boolean touchWakeUp = false;
            if (position == 1 || position == 2) {
                TipsSetting.setwakeupTipCount(mContext, TAG);
                Log.i(TAG, "wake up tipcard count to store : 4Position is : " + position);
                touchWakeUp = true;
            }

            HostManagerInterface.getInstance().settingSync(21,
                    "wakeUpGesture", "advancedFeatures", String.valueOf(wakeUpGesture));
            HostManagerInterface.getInstance().settingSync(21,
                    "touchWakeUp", "advancedFeatures", String.valueOf(touchWakeUp));
            ((Activity) mContext).finish();
        }
    }

    private void setText(int position) {
        mView.text.setText(mList.get(position));
    }

    /**
     * Changes nothing on screen until the list is redrawn, for example through
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<String> list) {
        mList = list;
    }

    public void setSetting(SoundSetting sound) {
        mSoundSetting = sound;
    }

    public void setSetting(DisplaySetting displaySetting) {
        mDisplaySetting = displaySetting;
    }

    public void setSetting(AdvancedFeatures advancedFeatures) {
        mAdvancedFeatures = advancedFeatures;
    }

    /**
     * Read on each bind to enable or disable the row layout, and by isEnabled for list-level
     * clicks. Rows already drawn change only after a redraw.
     */
    public void setEnableStatus(boolean enable) {
        isEnableItems = enable;
    }

    @Override
    public boolean isEnabled(int position) {
        if (isEnableItems) {
            Log.i(TAG, "isEnable =true");
            return true;
        } else {
            Log.i(TAG, "isEnable =false");
            return false;
        }
    }

    public static class ViewHolder {
        private LinearLayout layout;
        private RadioButton button;
        private TextView text;
    }


}
