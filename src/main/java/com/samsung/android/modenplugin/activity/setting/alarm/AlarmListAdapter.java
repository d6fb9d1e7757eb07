/*
 * Shows a list of band alarms as cards in a RecyclerView, in one of two modes: list mode, where
 * each alarm has an on/off switch, and delete mode, where each alarm has a checkbox. Turning a
 * switch flips the alarm's active flag, sends the alarm through the host manager interface, and
 * waits for an ALARM_ADD_NOTIFICATION broadcast on a receiver registered for that one request.
 * While it waits, the window ignores touches and a progress bar takes the switch's place. A
 * successful ack restyles the card and may show a toast; a failed one reverts the flag and offers
 * a retry dialog. The pending alarm, the holder awaiting an ack and the fail dialog are each held
 * in one adapter field, so only one update is tracked at a time. destroyAdapter unregisters any
 * pending receiver and drops the references.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;

public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.ViewHolder> {
    private static final String TAG = AlarmListAdapter.class.getSimpleName();
    private Activity mActivity;
    private ArrayList<BandAlarm> mAlarmList;
    /**
     * Maps alarm id to checked state in delete mode. It is built by initAlarmChecked or passed in
     * through setmAlarmChecked, and is read whenever a delete-mode card is bound.
     */
    private SparseBooleanArray mAlarmChecked;
    private CommonDialog mFailDialog = null;
    /**
     * The alarm whose switch was toggled and whose ack is still awaited. It is set to null after a
     * successful ack, on Cancel in the fail dialog, and in destroyAdapter.
     */
    private BandAlarm mAlarmForUpdate = null;
    /**
     * Set after a switch change has been handled, so that the next onCheckedChanged call is
     * ignored once and resets it. A successful ack also clears it.
     */
    private boolean mBlockCheckChange = false;
    private HostManagerInterface mHostManagerInterface;
    private boolean deleteMode = false;
    private AlarmListFragment mView;
    /**
     * The holder whose ack receiver is currently registered, kept so that destroyAdapter can
     * unregister it.
     */
    private ViewHolder mPendingAckHolder = null;

    /**
     * A holder's fields depend on deleteMode at the moment it is built. Delete-mode holders get
     * the checkbox, and list-mode holders get the switch and progress bar; the fields that are not
     * looked up stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        private CardView itemView;
        private LinearLayout clickableLayout;
        private SwitchCompat alarmSwitch;
        private RelativeLayout timeAMPMLayout;
        private LinearLayout alertDaysLayout;
        private TextView alertSingleDayLayout;
        private ProgressBar loadingProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            clickableLayout = itemView.findViewById(R.id.clickable_area);
            timeAMPMLayout = itemView.findViewById(R.id.alarm_item_time_ampm_layout);
            alertDaysLayout = itemView.findViewById(R.id.alarm_item_days_layout);
            alertSingleDayLayout = itemView.findViewById(R.id.alarm_item_single_day_layout);
            // This matches the layout that onCreateViewHolder inflated, because getItemViewType
            // also derives the view type from deleteMode.
            if (deleteMode) {
                checkBox = itemView.findViewById(R.id.cb);
            } else {
                loadingProgressBar = itemView.findViewById(R.id.switch_loading_progressbar);
                alarmSwitch = itemView.findViewById(R.id.alarm_onoff_switch);
            }
            this.itemView = (CardView) itemView;
        }

        void handleSwitchClick(BandAlarm alarm) {
            Log.i(TAG, "handleSwitchClick for alarm: " + alarm.getAlarmId());
            mAlarmForUpdate = alarm;
            sendRequestToUpdate();
        }

        /**
         * The method should only be called when mAlarmForUpdate is set
         */
        private void sendRequestToUpdate() {
            if (mAlarmForUpdate != null) {
                mAlarmForUpdate.setAlarmActive(!mAlarmForUpdate.isAlarmActive());
                try {
                    setLoadingBarVisibility(true);
                    registerTurnOnOffAckReceiver();
                    getHostManagerInterface().updateAlarmRequestFromUI(mAlarmForUpdate);
                } catch (Exception e) {
                    Log.i(TAG, "sendRequestToUpdate() - Error while updating alarm: " + mAlarmForUpdate.toString() + ". Error: " + e);
                    setLoadingBarVisibility(false);
                    unregisterTurnOnOffAckReceiver();
                    mAlarmForUpdate.setAlarmActive(!mAlarmForUpdate.isAlarmActive());
                }
            } else {
                Log.e(TAG, "sendRequestToUpdate() - mAlarmForUpdate == null");
            }
        }

        /**
         * The switch is hidden with alpha 0, so it keeps its space in the layout. The whole
         * activity window stops taking touches until the ack. This uses alarmSwitch and
         * loadingProgressBar, so it only applies to list-mode holders.
         */
        private void setLoadingBarVisibility(boolean visible) {
            if (visible) {
                alarmSwitch.setAlpha(0);
                loadingProgressBar.setVisibility(View.VISIBLE);
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                alarmSwitch.setAlpha(1);
                loadingProgressBar.setVisibility(View.GONE);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            mView.setUpdateInProgress(visible);
        }

        /**
         * Handles only the ALARM_ADD_NOTIFICATION action and ignores a null action. A missing
         * "success" extra defaults to false and is treated as a failure.
         */
        private BroadcastReceiver mTurnOnOffAckReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    Log.i(TAG, "action: " + action);
                } else {
                    Log.e(TAG, "Action is null");
                    return;
                }
                if (action.equals("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION")) {
                    boolean success = intent.getBooleanExtra("success", false);
                    Log.i(TAG, "success: " + success);
                    if (success) {
                        if (mAlarmForUpdate != null) {
                            // For a non-repeating alarm (repeat value 0), the alarm is reloaded by
                            // id from the host manager and swapped into the list. If the lookup
                            // returns null, mAlarmForUpdate becomes null and the restyle and toast
                            // below are skipped.
                            if (mAlarmForUpdate.getRepeatVal() == 0) {
                                int updatedAlarmId = mAlarmForUpdate.getAlarmId();
                                try {
                                    mAlarmForUpdate = getHostManagerInterface().getBandAlarmByAlarmId(updatedAlarmId);
                                    if (mAlarmForUpdate != null) {
                                        updateUpdatedAlarmInAdapter(updatedAlarmId);
                                    }
                                } catch (Exception e) {
                                    Log.i(TAG, "onReceive: get alarm by id: " + updatedAlarmId + ". Error: " + e);
                                }
                            }
                        }
                        if (mAlarmForUpdate != null) {
                            AlarmUtil.changeStyleBasedOnSwitchOnOff(mView.getContext(), timeAMPMLayout, alertDaysLayout, alertSingleDayLayout, mAlarmForUpdate);
                        }
                        setLoadingBarVisibility(false);
                        unregisterTurnOnOffAckReceiver();
                        if (mAlarmForUpdate != null) {
                            if (mAlarmForUpdate.isAlarmActive()) {
                                // The toast appears only when the alarm ended up on. Each missing
                                // time extra counts as 0.
                                int days = intent.getIntExtra("after_day", 0);
                                int hours = intent.getIntExtra("after_hour", 0);
                                int mins = intent.getIntExtra("after_min", 0);
                                Log.i(TAG, "days: " + days + ", hours: " + hours + ", mins: " + mins);
                                Toast.makeText(mActivity.getApplicationContext(), AlarmUtil.getSuccessPopupString(mActivity.getApplicationContext(), days, hours, mins), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Clearing both fields here ends the update, so the next switch change is
                        // handled as a new request.
                        mAlarmForUpdate = null;
                        mBlockCheckChange = false;
                    } else {
                        // On failure, any older dialog is dismissed first, so only one fail dialog
                        // exists. Then the flag is reverted and the UI is unlocked before the
                        // dialog is shown.
                        if (mFailDialog != null) {
                            if (mFailDialog.isShowing()) {
                                mFailDialog.cancel();
                            }
                            mFailDialog = null;
                        }
                        if (mAlarmForUpdate != null) {
                            mAlarmForUpdate.setAlarmActive(!mAlarmForUpdate.isAlarmActive());
                        }
                        setLoadingBarVisibility(false);
                        unregisterTurnOnOffAckReceiver();
                        mFailDialog = new CommonDialog(context, 0, 0, 3);
                        mFailDialog.createDialog();
                        mFailDialog.setCancelBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mFailDialog != null) {
                                    if (mFailDialog.isShowing()) {
                                        mFailDialog.cancel();
                                    }
                                    mFailDialog = null;
                                }
                                mAlarmForUpdate = null;
                            }
                        });
                        // "Try again" resends the same alarm through sendRequestToUpdate, which
                        // flips the flag back to the requested state. "Cancel" only forgets the
                        // alarm.
                        mFailDialog.setOkBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mFailDialog != null) {
                                    if (mFailDialog.isShowing()) {
                                        mFailDialog.cancel();
                                    }
                                    mFailDialog = null;
                                }
                                sendRequestToUpdate();
                            }
                        });
                        mFailDialog.setMessage(mActivity.getResources().getString(R.string.could_not_turn_on_off_alarm_popup));
                        mFailDialog.setTextToCancelBtn(mActivity.getResources().getString(R.string.cancel_button));
                        mFailDialog.setTextToOkBtn(mActivity.getResources().getString(R.string.try_again_button));
                        if (!mFailDialog.isShowing()) {
                            mFailDialog.show();
                        }
                    }
                }
            }
        };

        /**
         * Records this holder as the one awaiting an ack, so the adapter can unregister the
         * receiver later.
         */
        private void registerTurnOnOffAckReceiver() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION");
            mActivity.registerReceiver(mTurnOnOffAckReceiver, filter);
            mPendingAckHolder = this;
        }

        /**
         * Called on every exit path of a request (ack success, ack failure, send error) and from
         * destroyAdapter.
         */
        private void unregisterTurnOnOffAckReceiver() {
            mActivity.unregisterReceiver(mTurnOnOffAckReceiver);
            mPendingAckHolder = null;
        }

    }

    /**
     * The list is copied shallowly: later changes to the caller's list do not affect the adapter,
     * but the BandAlarm objects are shared.
     */
    AlarmListAdapter(AlarmListFragment view, ArrayList<BandAlarm> alarmList) {
        mView = view;
        mActivity = view.getActivity();
        mAlarmList = new ArrayList<>(alarmList);
    }

    /**
     * Stores the given array itself rather than a copy, so changes made by the caller are seen
     * when items are bound.
     */
    public void setmAlarmChecked(SparseBooleanArray mAlarmChecked) {
        this.mAlarmChecked = mAlarmChecked;
    }

    /**
     * Replaces the adapter's copy without notifying RecyclerView, so the cards only change after a
     * later notify call.
     */
    public void setmAlarmList(ArrayList<BandAlarm> alarmList) {
        mAlarmList = new ArrayList<>(alarmList);
    }

    @Override
    public AlarmListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder: ");
        // Inflate the custom layout
        View contactView;
        // View type 0 means delete mode and inflates the checkbox card; any other value inflates
        // the list card with the switch.
        if (viewType == 0) {
            contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_delete_item, parent, false);
        } else {
            contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_list_item, parent, false);
        }
        // Return a new holder instance
        return new ViewHolder(contactView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item shares one view type taken from the current mode. After a mode change,
        // notifyDataSetChanged makes RecyclerView create holders of the other type.
        return deleteMode ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder: ");
        // The position is captured when the card is bound and used later inside the listeners.
        final int pos = holder.getAdapterPosition();
        final BandAlarm alarm = mAlarmList.get(pos);
        final int alarmId = alarm.getAlarmId();
        Log.i(TAG, "onBindViewHolder: alarm long click position: " + pos);
        initAlarmItem(holder, alarm);
        holder.clickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onBindViewHolder: onClick: alarm click");
                // In delete mode a click toggles the checkbox and writes the new state both to
                // mAlarmChecked and to the fragment, then updates the card background.
                if (deleteMode) {
                    boolean newChecked = !holder.checkBox.isChecked();
                    Log.i(TAG, "onBindViewHolder: onClick: delete mode: alarmId: " + alarmId +
                            "newChecked: " + newChecked + "pos: " + pos);
                    if (newChecked) {
                        SALogUtil.insertSALog("813", 8110L, "Select item", "Not select->Select");
                    } else {
                        SALogUtil.insertSALog("813", 8110L, "Not select item", "Select->Not select");
                    }
                    holder.checkBox.setChecked(newChecked);
                    mAlarmChecked.put(alarmId, newChecked);
                    mView.setAlarmChecked(alarmId, newChecked);
                    AlarmUtil.setAlarmItemBg(mView.getContext(), holder.itemView, newChecked);
                } else {
                    SALogUtil.insertSALog("811", 8103L, "Alarm list_Detail");
                    SALogUtil.registerPrefDetailSALog(mView.getContext(), "8105", mAlarmList.size());
                    AlarmUtil.openAddAlarmFragment(mActivity, alarmId, 1); //edit alarm
                }
            }
        });
        holder.clickableLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.i(TAG, "onBindViewHolder: onLongClick: alarm long click position: " + pos);
                // A long press only enters delete mode from list mode. Returning true consumes the
                // event, so the click listener does not also fire.
                if (!deleteMode) {
                    int alarmId = mAlarmList.get(pos).getAlarmId();
                    switchToDeleteMode(alarmId); //pass the alarm id in order to mark it on delete mode layout
                }
                return true;
            }
        });
        // Delete-mode holders have no switch, so this listener is only attached in list mode.
        if (!deleteMode) {
            holder.alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i(TAG, "onCheckedChanged(" + isChecked + ")");
                    if (isChecked) {
                        SALogUtil.insertSALog("811", 8104L, "Alarm list_Switch", "Off->On");
                    } else {
                        SALogUtil.insertSALog("811", 8104L, "Alarm list_Switch", "On->Off");
                    }
                    // The first change calls handleSwitchClick and sets the flag. The next change,
                    // with the flag set, is only logged, and the flag is reset.
                    if (mBlockCheckChange) {
                        Log.i(TAG, "mBlockCheckChange == true, ignoring check change");
                        mBlockCheckChange = false;
                    } else {
                        holder.handleSwitchClick(mAlarmList.get(pos));
                        mBlockCheckChange = true;
                    }
                }
            });
        }
    }

    /**
     * Marks only the long-pressed alarm as checked, hands the map to the fragment, and rebinds
     * every card with delete-mode holders.
     */
    public void switchToDeleteMode(int alarmId) {
        deleteMode = true;
        initAlarmChecked(alarmId);
        mView.initDeleteMode(mAlarmChecked);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAlarmList.size();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Only stores the flag. Unlike switchToDeleteMode, it does not rebuild the checked map or
     * rebind the cards.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * For example, ids 3, 5 and 7 with checked = 5 give {3: false, 5: true, 7: false}. If an id
     * appears twice, its later put overwrites the earlier one.
     */
    private void initAlarmChecked(int checked) {
        mAlarmChecked = new SparseBooleanArray();
        for (BandAlarm alarm : mAlarmList) {
            if (alarm.getAlarmId() == checked) {
                mAlarmChecked.put(alarm.getAlarmId(), true);
            } else {
                mAlarmChecked.put(alarm.getAlarmId(), false);
            }
        }
    }

    private void initAlarmItem(ViewHolder holder, BandAlarm alarm) {
        Log.i(TAG, "initAlarmItem: ");
        SwitchCompat alarmSwitch = holder.alarmSwitch;
        RelativeLayout timeAMPMLayout = holder.timeAMPMLayout;
        TextView alertSingleDayLayout = holder.alertSingleDayLayout;
        LinearLayout alertDaysLayout = holder.alertDaysLayout;
        if (deleteMode) {
            Log.i(TAG, "initAlarmItem: delete mode");
            AlarmUtil.initAlarmItem(mActivity, alarm, timeAMPMLayout, alertSingleDayLayout, alertDaysLayout);
            int alarmId = alarm.getAlarmId();
            // SparseBooleanArray.get returns false for an id that has no entry, so an alarm
            // missing from the map shows as unchecked.
            boolean checked = mAlarmChecked.get(alarmId);
            holder.checkBox.setChecked(checked);
            AlarmUtil.setAlarmItemBg(mView.getContext(), holder.itemView, checked);
        } else {
            Log.i(TAG, "initAlarmItem: list mode");
            // Resets a recycled holder that may still show the progress bar, and clears the
            // window's not-touchable flag.
            holder.setLoadingBarVisibility(false);
            // The old listener is removed before AlarmUtil fills in the card, so switch state set
            // during binding does not reach the previous listener. onBindViewHolder attaches a new
            // listener afterwards.
            alarmSwitch.setOnCheckedChangeListener(null);
            AlarmUtil.initAlarmItem(mActivity, alarm, alarmSwitch, timeAMPMLayout, alertSingleDayLayout, alertDaysLayout);
        }
    }

    /**
     * Replaces the first alarm whose id matches with mAlarmForUpdate. If no id matches, the list
     * is left unchanged.
     */
    private void updateUpdatedAlarmInAdapter(int alarmId) {
        for (int i = 0; i < mAlarmList.size(); i++) {
            BandAlarm bandAlarm = mAlarmList.get(i);
            if (bandAlarm.getAlarmId() == alarmId) {
                mAlarmList.set(i, mAlarmForUpdate);
                break;
            }
        }
    }

    /**
     * Fetches the HostManagerInterface instance on first use and reuses it after that.
     */
    private HostManagerInterface getHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * The pending receiver is unregistered before mActivity is cleared, because unregistering
     * needs the activity. Afterwards the list is null, so the adapter must not be bound or counted
     * again.
     */
    public void destroyAdapter() {
        if (mPendingAckHolder != null) {
            mPendingAckHolder.unregisterTurnOnOffAckReceiver();
        }
        if (mFailDialog != null && mFailDialog.isShowing()) {
            mFailDialog.cancel();
        }
        mActivity = null;
        mView = null;
        mHostManagerInterface = null;
        mFailDialog = null;
        mAlarmForUpdate = null;
        if (mAlarmChecked != null) {
            mAlarmChecked.clear();
            mAlarmChecked = null;
        }
        if (mAlarmList != null) {
            mAlarmList.clear();
            mAlarmList = null;
        }
    }

}
