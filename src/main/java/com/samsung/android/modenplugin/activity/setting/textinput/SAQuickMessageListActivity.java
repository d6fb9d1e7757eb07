/*
 * The list keeps a local copy of the message names for one device and one type, read from
 * HostManagerInterface. Adding and editing go through a dialog that changes the stored list,
 * reloads the copy and sends the whole list to the wearable. A long press opens the delete screen,
 * and the next onResume sends the list again if it came back changed. For call reject messages an
 * extra switch reads and writes the wearable's call reject on/off state.
 */
package com.samsung.android.modenplugin.activity.setting.textinput;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Lists the quick messages ("text_template") or the call reject messages ("call_reject"), lets
 * the user add and edit them, and opens the delete screen on a long press. Every change is sent
 * to the wearable.
 */
public class SAQuickMessageListActivity extends BaseFragment {
    public static final String TAG = SAQuickMessageListActivity.class.getSimpleName();

    private HostManagerInterface mHostManagerInterface;
    /**
     * Resolved once in onCreateView; every later call for this screen uses this id.
     */
    private String mWearableDeviceID;
    private String mQuickMessageType;
    /**
     * 1 for "text_template", 2 for "call_reject"; any other or missing type leaves it 0, and this
     * number is passed to every message call as the list type.
     */
    private int QUICK_MESSAGE;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    /**
     * Local copy of the names from the last loadMessages; adapter positions index into it.
     */
    private final ArrayList<String> mMessages = new ArrayList<String>();
    private MessageListAdapter mListAdapter;
    /**
     * False until the first onResume finishes, so the first load is not treated as a change.
     */
    private boolean mLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.quick_message_list, container, false);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mWearableDeviceID = HostManagerUtils.getCurrentDeviceID(getActivity());
        // Reads the type from the host activity's launch intent, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        mQuickMessageType = (bundle != null) ? bundle.getString("quickMessageType", "") : "";
        if (mQuickMessageType.equals("text_template")) {
            QUICK_MESSAGE = 1;
        } else if (mQuickMessageType.equals("call_reject")) {
            QUICK_MESSAGE = 2;
        }
        Log.i(TAG, "mQuickMessageType " + mQuickMessageType + " QUICK_MESSAGE " + QUICK_MESSAGE);

        mEmptyView = view.findViewById(R.id.quick_message_empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.quick_message_list_view);
        mListAdapter = new MessageListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mListAdapter);

        view.findViewById(R.id.quick_message_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(-1);
            }
        });

        View callRejectLayout = view.findViewById(R.id.call_reject_switch_layout);
        // The call reject switch is only shown for the call reject list.
        if (QUICK_MESSAGE == 2) {
            final SwitchCompat callRejectSwitch = (SwitchCompat) view.findViewById(R.id.call_reject_switch);
            try {
                // The switch is set before its listener is attached, so this initial state is not
                // sent back; if reading it fails, the switch stays at its default.
                callRejectSwitch.setChecked(mHostManagerInterface.getCallRejectOnOff(mWearableDeviceID));
            } catch (RemoteException e) {
                Log.e(TAG, "getCallRejectOnOff failed", e);
            }
            callRejectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        mHostManagerInterface.setCallRejectOnOff(mWearableDeviceID, isChecked);
                    } catch (RemoteException e) {
                        Log.e(TAG, "setCallRejectOnOff failed", e);
                    }
                }
            });
            callRejectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row toggles the switch, which fires the listener and so writes
                    // the new state.
                    callRejectSwitch.toggle();
                }
            });
            callRejectLayout.setVisibility(View.VISIBLE);
        } else {
            callRejectLayout.setVisibility(View.GONE);
        }

        initActionBar(getString(QUICK_MESSAGE == 2 ? R.string.setting_manage_call_decline_templates
                : R.string.setting_manage_quick_responses));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is snapshotted before reloading so changes made on the delete screen can be
        // detected.
        ArrayList<String> previous = new ArrayList<String>(mMessages);
        loadMessages();
        // Sends only on later resumes and only when the contents differ, e.g. 3 messages before
        // and 2 after a deletion.
        if (mLoaded && !previous.equals(mMessages)) {
            sendMessageList();
        }
        mLoaded = true;
    }

    private void loadMessages() {
        // A null result is treated as an empty list.
        ArrayList<String> names = mHostManagerInterface.getTextinputNames(mWearableDeviceID, QUICK_MESSAGE);
        mMessages.clear();
        if (names != null) {
            mMessages.addAll(names);
        }
        Log.i(TAG, "loadMessages() count " + mMessages.size());
        mListAdapter.notifyDataSetChanged();
        // Shows the empty view instead of the list when there are no messages.
        mEmptyView.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(mMessages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void sendMessageList() {
        Log.i(TAG, "sendMessageList()");
        mHostManagerInterface.sendMessageListToWMS(mWearableDeviceID, QUICK_MESSAGE);
    }

    /**
     * A position of -1 adds a new message; any other position edits the message shown there.
     */
    private void showEditDialog(final int position) {
        final EditText editText = new EditText(getActivity());
        // Editing pre-fills the current text and puts the cursor at its end.
        if (position >= 0) {
            editText.setText(mMessages.get(position));
            editText.setSelection(editText.getText().length());
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(position >= 0 ? R.string.quick_message_edit_title : R.string.quick_message_add_title)
                .setView(editText)
                .setNegativeButton(R.string.cancel_button, null)
                .setPositiveButton(R.string.quick_message_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString().trim();
                        // Text that is empty after trimming is ignored: the dialog closes and
                        // nothing is stored or sent.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        if (position >= 0) {
                            // Edits replace the entry at its index; new text is added through the
                            // other call.
                            mHostManagerInterface.getTextinputUpdate(mWearableDeviceID, position, text, QUICK_MESSAGE);
                        } else {
                            mHostManagerInterface.getTextinputString(mWearableDeviceID, text, QUICK_MESSAGE);
                        }
                        // Reloads from the stored list before sending, so the screen and the
                        // wearable both get the updated state.
                        loadMessages();
                        sendMessageList();
                    }
                })
                .show();
    }

    private void openDeleteScreen(final int position) {
        // The first visible row is passed along; it is -1 when none is shown, which is clamped to
        // 0 below.
        final int firstVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        Navigator.startSecondLvlFragment(getActivity(), SAQuickMessageDeleteActivity.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("quickMessageType", mQuickMessageType);
                        // The position and first visible row travel as strings under these exact
                        // keys, which the delete screen reads.
                        intent.putExtra("fagmentExtra", String.valueOf(position));
                        intent.putExtra("FirstVisibleItem", String.valueOf(Math.max(firstVisible, 0)));
                    }
                });
    }

    private class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quick_message_list_item, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            holder.textView.setText(mMessages.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's position at click time, not the bound position, so the
                    // index follows later list changes.
                    showEditDialog(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    openDeleteScreen(holder.getAdapterPosition());
                    // Returning true consumes the long press, so the item's click listener does
                    // not also fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            final TextView textView;

            ItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.quick_message_text);
            }
        }
    }
}
