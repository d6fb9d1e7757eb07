/*
 * Builds one home-tab card that tells the user the band is not connected, offers a connect button,
 * and keeps the card's visibility in step with connection events. onCreateView inflates the view
 * and picks the first state from the stored connected state. It then registers two callbacks with
 * the ConnectionManager singleton: a connecting-state listener that switches the card to its
 * progress layout, and an IEvents subscriber whose connect and disconnect calls hide or show the
 * card. onDestroy removes both, so it must follow onCreateView.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ConnectionStatusCard extends GearCardCollection implements HostManagerConnectionInterface {
    private static final String TAG = ConnectionStatusCard.class.getSimpleName();

    private String mDeviceId;
    private Context mContext;
    private View mView;

    private TextView mContentTextView;
    private TextView mButton;
    private GearCard mConnStatusCard;
    private LinearLayout contentLayout;
    private ProgressBar mCircleProgress;

    private HostManagerInterface mHostManagerInterface = null;
    private ConnectionManager.ConnectingStateListener mConnectingStateListener;

    @Override
    public Set<GearCard> onCreateView(Context context, String deviceId) {
        Log.d(TAG, "onCreateView()");
        mContext = context;
        mDeviceId = deviceId;

        mView = LayoutInflater.from(context).inflate(R.layout.connection_status_view, null);

        // The name and the number 25 are passed to GearCard as given, and the inflated view
        // becomes the card's view.
        mConnStatusCard = new GearCard("Connection Status Tips Card", 25);
        mConnStatusCard.setCardView(mView);

        contentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);
        mContentTextView = (TextView) mView.findViewById(R.id.content_text);
        mCircleProgress = (ProgressBar) mView.findViewById(R.id.connect_progressbar);
        mButton = (TextView)mView.findViewById(R.id.button);
        // The click switches the card to its progress layout before asking HMConnectSwitchManager
        // to connect with the arguments 2 and false, so the user sees feedback while the request
        // runs.
        mButton.setOnClickListener((new View.OnClickListener(){
            @Override
            public  void onClick(View view) {
                visibleConnectingViews();
                new HMConnectSwitchManager(HostManagerApplication.getAppContext(), mDeviceId).onClickConnection(2, false);
            }
        }));
        HostManagerUtils.setIsDeviceIDValueIsSet(false);
        int connectedState = HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(), mDeviceId);
        Log.d(TAG, "onCreateView() connectedState = " + connectedState);

        // Only the values 2 and 1 change the card here: 2 hides it and 1 shows it in its
        // not-connected layout. Any other value leaves visibility untouched until a later
        // connection event.
        if (connectedState == 2) {
            mConnStatusCard.setVisibility(View.GONE);
        } else if (connectedState == 1) {
            visibleDisconnectedViews();
            mConnStatusCard.setVisibility(View.VISIBLE);
        }
        // Only a true flag reacts. The view change is posted through a new Handler, bound to the
        // looper of the thread that delivers the callback, rather than run inline, and the
        // mContext check skips it when no context is set.
        mConnectingStateListener = (isConnecting)-> {
            if (isConnecting) {
                new Handler().post(() -> {
                    if(mContext != null) {
                        Log.i(TAG, "Connecting state visible from listener");
                        visibleConnectingViews();
                    }
                });

            }
        };
        // Both registrations are undone in onDestroy, which removes these same listener and
        // IEvents instances.
        ConnectionManager.getInstance().addConnectingStateListener(mConnectingStateListener);
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        // The returned set holds the single card this collection produces.
        return new HashSet<GearCard>() {{
            add(mConnStatusCard);
        }};
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();

        // Init if the backend is already available, (the onBackendConnected will not be called)
        if (CardUtils.isBackendAvailable()) {
            Log.d(TAG, "onResume: backend already available");
            backendInitDone = true;
        }
        // init runs on every resume, but it does nothing once getInstance has returned a non-null
        // interface, because of its null check.
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().removeConnectingStateListener(mConnectingStateListener);
        super.onDestroy();
    }

    /**
     * This flag is set by whichever of onResume or onBackendConnected sees the backend first, so
     * onBackendConnected does not run init a second time.
     */
    private boolean backendInitDone;
    private boolean isConnectedWithGear;
    /**
     * Connection events from ConnectionManager: a connect hides the card, and a disconnect
     * restores the not-connected text and button and shows the card. Received intents are ignored.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.d(TAG, "onConnected: ");
            isConnectedWithGear = true;
            deviceConnected();
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisconnected: ");
            isConnectedWithGear = false;
            deviceDisconnected();
        }

        @Override
        public void onReceived(Intent intent) {

        }
    };

    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected()");
        if (!backendInitDone) {
            backendInitDone = true;
            init();
        }
    }
    private void init() {
        Log.d(TAG, "init() start.");
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
    }

    private void deviceConnected() {
        Log.d(TAG, "deviceConnected()");
        hideCard();
    }

    private void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected()");
        visibleDisconnectedViews();
        showCard();
    }

    /**
     * Because of the early return, CardManager is told about a visibility change only when the
     * state actually flips, so repeated disconnect events do not send repeated notifications.
     */
    private void showCard() {
        if (mConnStatusCard.getVisibility() == View.VISIBLE) {
            return;
        }

        mConnStatusCard.setVisibility(View.VISIBLE);
        getCardManager().changedVisibility(new HashSet<GearCard>() {{
            add(mConnStatusCard);
        }});
    }

    /**
     * Mirrors showCard. It also collapses the content layout, so a later show starts from whatever
     * layout deviceDisconnected or the connect button sets.
     */
    private void hideCard() {
        if (mConnStatusCard.getVisibility() == View.GONE) {
            return;
        }

        contentLayout.setVisibility(View.GONE);
        mConnStatusCard.setVisibility(View.GONE);
        getCardManager().changedVisibility(new HashSet<GearCard>() {{
            add(mConnStatusCard);
        }});
    }

    /**
     * Not-connected layout: the text and connect button are visible and the progress spinner is
     * hidden.
     */
    private void visibleDisconnectedViews() {
        contentLayout.setVisibility(View.VISIBLE);
        mContentTextView.setVisibility(View.VISIBLE);
        mContentTextView.setText(mContext.getResources().getText(R.string.band_not_connected));
        mCircleProgress.setVisibility(View.GONE);
        mButton.setVisibility(View.VISIBLE);
    }

    /**
     * Progress layout: the spinner is shown and the button hidden. The text is swapped, but its
     * visibility is not set here, so it keeps whatever visibility it had.
     */
    private void visibleConnectingViews() {
        contentLayout.setVisibility(View.VISIBLE);
        mContentTextView.setText(mContext.getResources().getText(R.string.connecting_to_your_band));
        mCircleProgress.setVisibility(View.VISIBLE);
        mButton.setVisibility(View.GONE);
    }

    /**
     * This card supplies no setting-view mapping and returns null.
     */
    @Override
    public SparseArray<SettingViewInfo> getSettingViewIdvsSettingViewInfo() {
        return null;
    }
}
