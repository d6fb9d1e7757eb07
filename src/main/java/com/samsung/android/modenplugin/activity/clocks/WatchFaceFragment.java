/*
 * Shows a watch-face picker for the connected wearable in one of two layouts. Sampler devices get
 * a vertical list where each face has a row of sampler images; other devices get a three-column
 * grid with one image per face. onCreateView picks a base layout by screen height and subscribes
 * to events, then either loads at once or waits for onBackendConnected. loadUI runs initClockSetup
 * to read the device id, the device type and the stored selection into a static map and a display
 * index, then builds the matching layout. Clicks update the preview and send a JSON selection
 * message to the band, while roaming callbacks, the registered broadcast and update messages
 * adjust or rebuild the view; onDestroy undoes the registrations.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.WatchFaceData;
import com.samsung.android.hostmanager.aidl.WatchfaceInfo;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMTabsSubscriber;
import com.samsung.android.modenplugin.activity.ITabs;
import com.samsung.android.modenplugin.activity.clocks.logs.WLOG;
import com.samsung.android.modenplugin.activity.hometab.HostManagerConnectionInterface;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchFaceFragment extends Fragment implements HostManagerConnectionInterface {

    private static final String TAG = WatchFaceFragment.class.getSimpleName();

    /**
     * Both static maps are keyed by display index and looped as get(i) for i from 0 to size-1, so
     * keys are expected to run contiguously from 0. Being static, they outlive a fragment
     * instance. initClockSetup passes the old map into PrepareWatchfaceMap.getMap and stores the
     * result, and the static getters and isHrWatchface read them.
     */
    private static HashMap<Integer, WatchfaceInfo> watchfacesWithoutSampler = null;
    private static HashMap<Integer, WatchfaceInfo> watchfacesWithSampler = null;
    private HostManagerInterface mHostManagerInterface = null;
    private int mDeviceType;
    /**
     * Set by initClockSetup to the current device id, or to the last launched wearable's id when
     * there is no current one; every host manager call here is keyed by it.
     */
    private String btAddress;
    /**
     * This is the key into the current map and also the row position of the selection in the
     * sampler list.
     * getDisplayIndex can leave it at -1.
     */
    private int watchfaceDisplayIndex;
    private View progressBarLayout = null;
    private ImageView preview;
    private View previewLayout;
    /**
     * Column within the selected face's sampler row. It is read from the stored setup JSON and
     * then changed by list clicks and by setRoamingClock.
     */
    private int samplerPos; //selected sampler
    //samplers for respective watchfaces
    private final ArrayList<SamplerListAdapter> samplerListAdapters = new ArrayList<SamplerListAdapter>();
    private RoamingEventListener roamingEventListener;
    /**
     * True only for device types 370 and 220. It decides which static map is built, which layout
     * loadUI builds and whether a roaming listener is registered.
     */
    private boolean isSamplerSupported;
    /**
     * Read from "WF_VER" in the stored setup JSON and passed to both the map build and the sampler
     * data list. It keeps its previous value (0 on a new instance) when that key is absent.
     */
    private int watchfaceVersion;
    private String skuCode = null;
    private View rootView;
    private View currView;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment; it is handed to the host manager as the watch-face update listener.
     */
    private WatchfaceEventHandler mHandler = new WatchfaceEventHandler();
    private Activity mActivity;
    private SpacesItemDecoration spacesItemDecoration;
    private boolean isBackendConnected;
    private RecyclerView watchfacelist;
    private View watchfaceListLayout;
    private WatchFaceListAdapter watchListAdapter;
    private WacthFaceGridRecyclerAdapter wacthFaceGridRecyclerAdapter;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        public void onConnected() {
            WLOG.w(TAG, "onConnected");

            // A device type of -1 left by an earlier initClockSetup triggers a full reload, which
            // reads the type and maps again; otherwise a connect only re-enables the existing
            // views.
            if (mDeviceType == -1) {
                WLOG.e(TAG, "onConnected Device type error going to load ui");
                loadUI();
            }
            isWFTabEnabled = true;
            enableWFTab(isWFTabEnabled);
        }

        public void onDisconnected() {
            WLOG.w(TAG, "onDisconnected");
            isWFTabEnabled = false;
            enableWFTab(isWFTabEnabled);
        }

        public void onReceived(Intent intent) {
        }
    };
    private boolean isWFTabEnabled;
    /**
     * On any tab action the enabled state is recomputed from ClockUtils.canWFTabBeEnabled; the tab
     * id is only logged.
     */
    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {
        public void action(int tabId) {
            WLOG.i(TAG, "mConnectedTabListener :: action tabId [" + tabId + "]");
            isWFTabEnabled = ClockUtils.canWFTabBeEnabled(mActivity);
            enableWFTab(isWFTabEnabled);
        }
    };

    /**
     * Any delivery of the broadcast registered in onCreateView rebuilds the whole UI.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WLOG.i(TAG, "onReceive going to load ui");
            loadUI();
        }
    };
    private ImageButton mScrollToTopButton;
    /**
     * The message's what field is used directly as a visibility value, so senders must pass
     * View.VISIBLE or View.GONE. Posting through this handler also moves the change from the timer
     * thread to the handler's looper.
     */
    private Handler mGoToTopButtonDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            WLOG.i(TAG, ("mGoToTopButtonDismissHandler - action : " + action));
            if (mScrollToTopButton != null) {
                mScrollToTopButton.setVisibility(action);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_watchface, container, false);
        final Configuration configuration = getResources().getConfiguration();
        WLOG.w(TAG, "onCreateView - screenHeightDp : " + configuration.screenHeightDp);

        // Heights above 700dp take the "_s" container, for example 760 picks it and 640 picks the
        // normal one. The chosen view is the root for every later lookup until loadWFUIwithSampler
        // swaps it.
        if (configuration.screenHeightDp > 700) {
            currView = rootView.findViewById(R.id.fragment_watchface_modenlite_s);
            WLOG.i(TAG, "onCreateView - load type s");
        } else {
            currView = rootView.findViewById(R.id.fragment_watchface_modenlite);
            WLOG.i(TAG, "onCreateView - load type normal");
        }
        currView.setVisibility(View.VISIBLE);

        preview = (ImageView) currView.findViewById(R.id.watchface);
        previewLayout = currView.findViewById(R.id.wf_preview);
        watchfaceListLayout = currView.findViewById(R.id.watchface_list_layout);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mActivity = getActivity();
        // The 3 matches the three-column grid. One instance is kept so loadWFUIwithoutSampler can
        // remove it before adding it again on each reload.
        spacesItemDecoration = new SpacesItemDecoration(mActivity, 3);
        progressBarLayout = currView.findViewById(R.id.clocklist_loading_container);
        // Both subscriptions are undone in onDestroy.
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);
        // When the backend is ready, loading happens here. Otherwise this fragment waits as the
        // backend listener with the progress view shown, and onBackendConnected does the same
        // three steps. Roaming registration follows loadUI in both paths because it reads
        // isSamplerSupported, which initClockSetup sets.
        if (BaseHostManagerInterface.getObject().IsAvailable()) {
            WLOG.i(TAG, "onCreateView going to load ui");
            isBackendConnected = true;
            loadUI();
            registerRoamingEventListener();
            mHostManagerInterface.setWatchfaceUpdateListener(mHandler);
        } else {
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(this);
            progressBarLayout.setVisibility(View.VISIBLE);
        }
        // The receiver is registered with a required permission, so only broadcasters holding it
        // reach loadUI through it; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        //register the receiver
        mActivity.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        // Margins are applied once here and again on every configuration change.
        setMarginsForListView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        WLOG.i(TAG, "onStart");
        // Only grid layouts have the heart-rate subtext. Its visibility is recomputed on each
        // start because showHRSubtext reads the current widget state, while loading only sets it
        // once.
        if (isBackendConnected && !isSamplerSupported) {
            View hrSubText = currView.findViewById(R.id.hr_subtext);
            if (hrSubText != null) {
                if (showHRSubtext(watchfaceDisplayIndex)) {
                    hrSubText.setVisibility(View.VISIBLE);
                } else {
                    hrSubText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackendConnected() {
        isBackendConnected = true;
        // The progress view is hidden even if the fragment is detached. Loading waits for isAdded
        // because loadUI uses the activity and string resources.
        progressBarLayout.setVisibility(View.GONE);
        if (isAdded()) {
            WLOG.i(TAG, "onBackendConnected isAdded going to load ui");
            loadUI();
            registerRoamingEventListener();
            mHostManagerInterface.setWatchfaceUpdateListener(mHandler);
        }
    }

    private void registerRoamingEventListener() {
        // For other devices no listener is created, roamingEventListener stays null and onDestroy
        // skips unregistering.
        if (isSamplerSupported) {
            roamingEventListener = new RoamingEventListener.Stub() {
                @Override
                public void roamingEnabled(final boolean enable) {
                    WLOG.w(TAG, "roaming enabled:" + enable);
                    // The AIDL stub is called on a binder thread, so the change is posted to the
                    // main looper before setRoamingClock touches adapters and the preview.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setRoamingClock(enable);
                        }
                    });
                }
            };
            mHostManagerInterface.registerRoamingEventListener(roamingEventListener);
        }
    }

    /**
     * initClockSetup must run before the branch because it sets isSamplerSupported and fills the
     * map the chosen loader reads. enableWFTab comes last so the enabled state reaches the adapter
     * just created.
     */
    private void loadUI() {
        isWFTabEnabled = ClockUtils.canWFTabBeEnabled(mActivity);
        WLOG.i(TAG, "isWFTabEnabled:" + isWFTabEnabled);
        initClockSetup();
        if (isSamplerSupported) {
            loadWFUIwithSampler();
        } else {
            loadWFUIwithoutSampler();
        }
        enableWFTab(isWFTabEnabled);
    }

    /**
     * Enabling targets the face whose bandIndexMain is 5 with sampler 0. Disabling reads
     * "watchface_before_roaming" from the stored preferences, and falls back to 0/0 when it is
     * absent; on a JSON error it keeps any value read before the failing key. The target is then
     * selected in its row, the old row is cleared, and both list rows and the preview are
     * refreshed.
     */
    private void setRoamingClock(final boolean enable) {
        int myWatch = 0;
        int mySampler = 0;
        int idx = 0;
        if (enable) {
            myWatch = 5;
            mySampler = 0;
        } else {
            String roamingClock = mHostManagerInterface.getPreferenceWithFilename(btAddress, ClockUtils.getWatchfacesSharedPref(btAddress), "watchface_before_roaming");
            if (roamingClock != null) {
                try {
                    JSONObject jsonObjectFromSamsungHealth = new JSONObject(roamingClock);
                    myWatch = jsonObjectFromSamsungHealth.getInt("WATCH_FACE_POSITION");
                    mySampler = jsonObjectFromSamsungHealth.getInt("SAMPLER_POSITION");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // Finds the display key of the target face. If no entry matches, idx stays 0 and the first
        // row is selected. For example, with {0: main 3, 1: main 5} enabling gives idx 1.
        Iterator<Map.Entry<Integer, WatchfaceInfo>> iterator = watchfacesWithSampler.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, WatchfaceInfo> entry = iterator.next();
            WatchfaceInfo m = entry.getValue();
            if (m.bandIndexMain == myWatch) {
                idx = entry.getKey();
                break;
            }
        }
        if (samplerListAdapters != null) {
            // Skips everything when the adapter list is shorter than idx, such as when
            // loadWFUIwithSampler returned before building adapters.
            if (samplerListAdapters.size() > idx) {
                SamplerListAdapter selected = samplerListAdapters.get(idx);
                // Face 5's enabled state follows the roaming flag, and any other target is always
                // enabled.
                if (myWatch == 5) {
                    selected.setisClockEnabled(enable);
                } else {
                    selected.setisClockEnabled(true);
                }
                selected.setSelectedIndex(mySampler);
                selected.notifyDataSetChanged();
                // The previous row is only cleared when the selection moves. It gets selected
                // index -1 and the same enable rule, and the range check skips an index of -1.
                if (watchfaceDisplayIndex != idx) {
                    if (watchfaceDisplayIndex > -1 && watchfaceDisplayIndex < samplerListAdapters.size()) {
                        SamplerListAdapter deselected = samplerListAdapters.get(watchfaceDisplayIndex);
                        deselected.setSelectedIndex(-1);
                        if (watchfacesWithSampler.get(watchfaceDisplayIndex).bandIndexMain == 5) {
                            deselected.setisClockEnabled(enable);
                        } else {
                            deselected.setisClockEnabled(true);
                        }
                        deselected.notifyDataSetChanged();
                    }
                }
                if (watchListAdapter != null) {
                    watchListAdapter.setSelectedIndices(idx, mySampler);
                    watchListAdapter.notifyItemChanged(idx);
                    watchListAdapter.notifyItemChanged(watchfaceDisplayIndex);
                }
                // The state fields are updated only after the old row was handled, since the steps
                // above still need the previous index.
                watchfaceDisplayIndex = idx;
                samplerPos = mySampler;
                preview.setImageBitmap(samplerListAdapters.get(idx).getImage(samplerPos));
            }
        }
    }


    @Override
    public void onDestroy() {
        WLOG.w(TAG, "onDestroy()");
        // Unregisters the backend, update and roaming listeners. unregisterReceiver is guarded
        // because it throws IllegalArgumentException for a receiver that is not registered.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.removeListenerForBackendConnection(this);
            mHostManagerInterface.setWatchfaceUpdateListener(null);
            if (roamingEventListener != null) {
                mHostManagerInterface.unRegisterRoamingEventListener(TAG, roamingEventListener);
                roamingEventListener = null;
            }
        }
        HMTabsSubscriber.getInstance().unsubscribe(mConnectedTabListener);
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        try {
            mActivity.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            WLOG.e(TAG, "IllegalArgumentException:" + e.toString());
        }
        super.onDestroy();
    }


    /**
     * Replaces the base container with the sampler layout and looks up its views again, so
     * preview, previewLayout and watchfaceListLayout point into the visible layout. List row i,
     * adapter i, data-list entry i and map key i all describe the same face, and selection state
     * is kept as (row, column).
     */
    private void loadWFUIwithSampler() {
        WLOG.i(TAG, "loadWFUIwithSampler");
        ArrayList<WatchFaceData> watchFaceDataList = HostManagerUtils.createWatchFaceDataList(btAddress, watchfaceVersion);
        // With no data, this returns before any view is swapped.
        if (watchFaceDataList == null) return;
        currView.setVisibility(View.GONE);
        currView = rootView.findViewById(R.id.fragment_watchface_moden);
        currView.setVisibility(View.VISIBLE);
        preview = (ImageView) currView.findViewById(R.id.watchface);
        ImageView watchImageBackground = (ImageView) currView.findViewById(R.id.watchImageBackground);
        watchImageBackground.setImageDrawable(mActivity.getDrawable(R.drawable.gw_band_watchface_frame_main));
        final TextView textView = (TextView) currView.findViewById(R.id.watchface_name);
        previewLayout = currView.findViewById(R.id.wf_preview);
        watchfaceListLayout = currView.findViewById(R.id.watchface_list_layout);
        watchfacelist = (RecyclerView) currView.findViewById(R.id.watchface_list);
        initGotoTopButton(watchfacelist);

        // Cleared first so repeated loadUI calls do not add duplicate rows.
        samplerListAdapters.clear();
        ArrayList<String> watchNames = new ArrayList<String>();
        String localeRootPath = ClockUtils.getWatchFaceRscFolderFromHM(btAddress);
        if (localeRootPath == null) return;
        int max = watchfacesWithSampler.size();
        WLOG.w(TAG, "watchfacesWithSampler Size = " + max);
        WLOG.w(TAG, "watchFaceDataList size = " + watchFaceDataList.size());
        for (int i = 0; i < max; i++) {
            WatchfaceInfo watchface = watchfacesWithSampler.get(i);
            watchNames.add(mActivity.getString(watchface.resId));
            WLOG.w(TAG, "Watchface Title = " + mActivity.getString(watchface.resId));
            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
            // Each face gets its own copy of its bitmap list. The data list must hold at least as
            // many entries as the map, because it is indexed by the same i.
            for (Bitmap sampler : watchFaceDataList.get(i).getBitmapList()) {
                bitmaps.add(sampler);
            }
            SamplerListAdapter selected = new SamplerListAdapter(bitmaps);
            // The face with bandIndexMain 5 starts enabled or disabled from
            // mHostManagerInterface.getValue(45); other rows keep the adapter's default.
            if (watchface.bandIndexMain == 5) {
                boolean roaming = mHostManagerInterface.getValue(45);
                selected.setisClockEnabled(roaming);
                WLOG.w(TAG, "isRoaming:" + roaming);
            }
            samplerListAdapters.add(selected);
        }
        // set up the RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        watchfacelist.setLayoutManager(llm);
        watchListAdapter = new WatchFaceListAdapter(mActivity, watchNames, samplerListAdapters);
        WLOG.w(TAG, "watch:" + watchfaceDisplayIndex + "  samplepos:" + samplerPos);
        // All four bounds are checked before the preview is set. For example, display index 2 and
        // samplerPos 4 with row 2 holding three images logs the error and leaves the preview. The
        // raw indices are still passed to setSelectedIndices below.
        if (watchfaceDisplayIndex >= 0 && samplerPos >= 0 && watchfaceDisplayIndex < samplerListAdapters.size() && samplerPos < samplerListAdapters.get(watchfaceDisplayIndex).getItemCount()) {
            preview.setImageBitmap(samplerListAdapters.get(watchfaceDisplayIndex).getImage(samplerPos));
            textView.setText(watchfacesWithSampler.get(watchfaceDisplayIndex).resId);
            SALogUtil.registerPrefDetailSALog(getContext(), "1601", watchfacesWithSampler.get(watchfaceDisplayIndex).fileName);
        } else {
            WLOG.e(TAG, "indexOutofBounds");
        }
        watchListAdapter.setSelectedIndices(watchfaceDisplayIndex, samplerPos);
        // The adapter reports (row, column). The title, state fields and preview follow the click,
        // a selection message is sent to the band, and the click is logged and counted for app
        // rating.
        OnWatchfaceClickListener listener = new OnWatchfaceClickListener() {
            @Override
            public void onClick(int watchface, int sampler) {
                WLOG.w(TAG, "onclick:watch:" + watchface + "sampler:" + sampler);
                textView.setText(watchfacesWithSampler.get(watchface).resId);
                watchfaceDisplayIndex = watchface;
                samplerPos = sampler;
                preview.setImageBitmap(samplerListAdapters.get(watchface).getImage(sampler));
                // The band receives the face's bandIndexMain, not the row. For example, row 1 with
                // bandIndexMain 5 and column 2 sends WATCH_FACE_POSITION 5 and SAMPLER_POSITION 2.
                JSONObject object = CreateSelectedJSON(watchfacesWithSampler.get(watchface).bandIndexMain,
                    sampler);
                mHostManagerInterface.sendSAMessageToBand(btAddress, 6,
                    "SELECTED_WF", object.toString());
                SALogUtil.insertSALog("161", 1602L,
                    "Sampler",
                    "Sampler" + ":" + sampler + ";" + "WatchfaceName"
                        + ":" + watchfacesWithSampler.get(watchface).fileName);
                AppRatingSettings.addCount(mActivity.getBaseContext(), 1, true);
            }
        };
        watchListAdapter.setClickListener(listener);
        watchfacelist.setAdapter(watchListAdapter);
    }

    /**
     * Sets the device id, SKU and device type, then reads the stored setup JSON under
     * "watcface_setup". It rebuilds the static map for this device kind and derives
     * watchfaceDisplayIndex from the stored position.
     */
    private void initClockSetup() {
        btAddress = HostManagerUtils.getCurrentDeviceID(mActivity);
        if (btAddress == null) {
            btAddress = HostManagerUtils.getLastLaunchedWearableDeviceID(mActivity);
        }
        skuCode = mHostManagerInterface.getInfo(6, btAddress);
        mDeviceType = HostManagerUtils.getDeviceTypeInt(getContext());
        isSamplerSupported = mDeviceType == 370 || mDeviceType == 220;
        WLOG.i(TAG, "btAddress:" + btAddress);
        int watchfacePos = 0;
        String wfSetup = mHostManagerInterface.getPreferenceWithFilename(btAddress, ClockUtils.getWatchfacesSharedPref(btAddress), "watcface_setup");
        WLOG.w(TAG, "wfSetup:" + wfSetup);
        // When the setup is null or empty, watchfacePos stays 0 while samplerPos and
        // watchfaceVersion keep earlier values. getInt throws on a missing key, so keys read
        // before the failure are kept; without "WF_VER", for example, both positions are set and
        // the version is unchanged.
        if (wfSetup != null && !wfSetup.isEmpty()) {
            JSONObject jsonObjectFromSamsungHealth = null;
            try {
                jsonObjectFromSamsungHealth = new JSONObject(wfSetup);
                watchfacePos = jsonObjectFromSamsungHealth.getInt("WATCH_FACE_POSITION");
                samplerPos = jsonObjectFromSamsungHealth.getInt("SAMPLER_POSITION");
                watchfaceVersion = jsonObjectFromSamsungHealth.getInt("WF_VER");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isSamplerSupported) {
            watchfacesWithSampler = PrepareWatchfaceMap.getMap(mDeviceType, watchfacesWithSampler, watchfaceVersion, skuCode);
            // Takes the key of the first entry, in map iteration order, whose bandIndexMain equals
            // the stored position. The column is applied through samplerPos, not matched here.
            // With no match, watchfaceDisplayIndex keeps its previous value.
            Iterator<Map.Entry<Integer, WatchfaceInfo>> iterator = watchfacesWithSampler.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, WatchfaceInfo> entry = iterator.next();
                WatchfaceInfo m = entry.getValue();
                if (m.bandIndexMain == watchfacePos) {
                    watchfaceDisplayIndex = entry.getKey();
                    break;
                }
            }
        } else {
            watchfacesWithoutSampler = PrepareWatchfaceMap.getMap(mDeviceType, watchfacesWithoutSampler, watchfaceVersion, null);
            // The grid map has one entry per face and column pair, so both stored values are
            // matched, and the result may be -1.
            int index = getDisplayIndex(watchfacePos, samplerPos, watchfacesWithoutSampler);
            watchfaceDisplayIndex = index;
        }
    }

    /**
     * Builds the grid from the images that exist on disk. samplerlist and watchNames hold grid
     * rows, and mapKeys records the map key of each grid row, because faces without an image are
     * left out.
     */
    private void loadWFUIwithoutSampler() {
        WLOG.i(TAG, "loadWFUIwithoutSampler");
        ImageView watchImageBackground = (ImageView) currView.findViewById(R.id.watchImageBackground);
        watchImageBackground.setImageDrawable(mActivity.getDrawable(getBandliteBgImage()));
        RecyclerView recyclerView = (RecyclerView) currView.findViewById(R.id.watchface_grid);
        final TextView hrSubText = (TextView) currView.findViewById(R.id.hr_subtext);
        String osVersion = HostManagerInterface.getInstance().getInfo(1, btAddress);
        boolean isHRPopupNotEligible = HostManagerUtils.isHRPopUPFirmwareVersionEligible(btAddress, osVersion);
        // A true result selects the older subtext string, and false selects the newer one.
        if (isHRPopupNotEligible) {
            hrSubText.setText(mActivity.getString(R.string.hr_subtext_old));
        } else {
            hrSubText.setText(mActivity.getString(R.string.hr_subtext_new));
        }
        ArrayList<String> watchNames = new ArrayList<String>();
        final ArrayList<Bitmap> samplerlist = new ArrayList<Bitmap>();
        final ArrayList<Integer> mapKeys = new ArrayList<Integer>();
        String localeRootPath = ClockUtils.getWatchFaceRscFolderFromHM(btAddress);
        if (localeRootPath == null) return;
        int max = watchfacesWithoutSampler.size();
        WLOG.i(TAG, "watchfacesWithoutSampler size:" + max);
        boolean unzipInvoked = false;
        for (int i = 0; i < max; i++) {
            WatchfaceInfo watchface = watchfacesWithoutSampler.get(i);
            // With root R and fileName date2: if a folder R+date2 exists, the path becomes
            // R+date2/date2 and ClockUtils.getLocaleimageName resolves the locale image; otherwise
            // it becomes R+date2.png.
            String path = localeRootPath + watchface.fileName;
            File file = new File(path);
            if (file.exists()) {
                String appVersion = HostManagerInterface.getInstance().getInfo(10, btAddress);
                path += "/" + file.getName();
                path = ClockUtils.getLocaleimageName(btAddress, mActivity, path, appVersion);
            } else {
                path += ".png";
            }
            if (new File(path).exists()) {
                watchNames.add(getString(watchface.resId));
                samplerlist.add(ClockUtils.getBitmapFromFile(path));
                mapKeys.add(i);
            } else {
                if (!unzipInvoked) {
                    WLOG.i(TAG, "unZipe...");
                    if (!mHostManagerInterface.sendMessagetoHM(1987, null, btAddress)) {
                        return;
                    }
                    unzipInvoked = true;
                    // On the first missing image this sends message 1987 to the host manager and,
                    // if that succeeds, restarts the loop from index 0 (i = -1, then the loop's
                    // i++) with the lists emptied, so names and bitmaps stay paired. Only one
                    // retry is made; later misses are logged and skipped. If the send fails, the
                    // method returns before the grid is set up.
                    i = -1;
                    samplerlist.clear();
                    watchNames.clear();
                    mapKeys.clear();
                    continue;
                }
                // After the single retry, a missing image only drops that face. For example, keys
                // 0, 1 and 2 with image 1 missing give mapKeys [0, 2], so grid row 1 is key 2.
                WLOG.e(TAG, "file not found !!! " + path);

            }

        }
        // The old decoration is removed before it is added, so repeated loads do not stack
        // spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.removeItemDecoration(spacesItemDecoration);
        recyclerView.addItemDecoration(spacesItemDecoration);
        // set up the RecyclerView
        wacthFaceGridRecyclerAdapter = new WacthFaceGridRecyclerAdapter(samplerlist, watchNames, mActivity);
        // Turns the stored map key into a grid row. It is -1 when the index is -1 or that face's
        // image was skipped.
        int gridPos = mapKeys.indexOf(watchfaceDisplayIndex);
        wacthFaceGridRecyclerAdapter.setSelectedWatchfaceIndex(gridPos);
        // An index of -1 from getDisplayIndex, or one whose image was not loaded, leaves
        // the preview unchanged and only logs.
        if (gridPos < 0) {
            WLOG.e(TAG, "indexOutofBounds");
        } else {
            preview.setImageBitmap(samplerlist.get(gridPos));
            SALogUtil.registerPrefDetailSALog(getContext(), "1603",
                watchfacesWithoutSampler.get(watchfaceDisplayIndex).fileName);
            if (showHRSubtext(watchfaceDisplayIndex)) {
                hrSubText.setVisibility(View.VISIBLE);
            } else {
                hrSubText.setVisibility(View.GONE);
            }
        }
        // Clicks report a grid row, which mapKeys turns into a map key before any map access. The
        // band gets that entry's bandIndexMain and bandIndexSampler, and watchfaceDisplayIndex
        // stores the key, not the grid row.
        wacthFaceGridRecyclerAdapter.setOnItemClickListener(new WacthFaceGridRecyclerAdapter.customOnItemClickListener() {
            @Override
            public void onItemClicked(int watchface) {
                WLOG.w(TAG, "onclick:watch:" + watchface);
                preview.setImageBitmap(samplerlist.get(watchface));
                int key = mapKeys.get(watchface);
                TextView textView = (TextView) currView.findViewById(R.id.watchface_name);
                textView.setText(watchfacesWithoutSampler.get(key).resId);

                WatchfaceInfo m = watchfacesWithoutSampler.get(key);
                JSONObject object = CreateSelectedJSON(m.bandIndexMain, m.bandIndexSampler);
                mHostManagerInterface.sendSAMessageToBand(btAddress, 6,
                    "SELECTED_WF", object.toString());
                watchfaceDisplayIndex = key;
                SALogUtil.insertSALog("162", 1604L,
                    "Sampler", watchfacesWithoutSampler.get(key).fileName);
                if (showHRSubtext(key)) {
                    hrSubText.setVisibility(View.VISIBLE);
                } else {
                    hrSubText.setVisibility(View.GONE);
                }
                AppRatingSettings.addCount(mActivity.getBaseContext(), 1, true);
            }
        });
        recyclerView.setAdapter(wacthFaceGridRecyclerAdapter);
    }

    /**
     * The subtext appears only when the heart-rate widget is not added and the face's file name is
     * in the heart-rate set.
     */
    private boolean showHRSubtext(int watchface) {
        boolean isHRWidgetNotAdded = HMWidgetsLayout.isHRWidgetNotAdded(mActivity);
        boolean isHrwf = isHrWatchface(watchface);
        return isHRWidgetNotAdded && isHrwf;
    }

    /**
     * Only the grid map is consulted. It returns false when that map is null or the key falls
     * outside 0 to size-1, and otherwise matches the entry's fileName against a fixed set of
     * names.
     */
    public static boolean isHrWatchface(int watchface) {
        boolean ret = false;
        if (watchfacesWithoutSampler != null && watchface > -1 && watchface < watchfacesWithoutSampler.size()) {
            String fileName = watchfacesWithoutSampler.get(watchface).fileName;
            WLOG.i(TAG, "isHrWatchface file name: " + fileName);
            switch (fileName) {
                case "health_info":
                case "battery2":
                case "battery3":
                case "date2":
                case "date3":
                case "info2":
                case "info3":
                case "info5":
                case "info6":
                case "health_info3":
                case "big_time3":
                case "heart_rate":
                    ret = true;
                    break;
                default:
                    ret = false;
            }
        }
        return ret;
    }

    /**
     * Returns the key of the first entry, in iteration order, with a matching bandIndexMain whose
     * sampler matches, or where either side is -1; otherwise -1. With {0: (2,0), 1: (2,1)},
     * position 2 and sampler 1 give 1, and sampler 7 gives -1.
     */
    public static int getDisplayIndex(int watchfacePosition, int samplerPos, HashMap<Integer, WatchfaceInfo> watchfaceMap) {
        int idx = -1;
        Iterator<Map.Entry<Integer, WatchfaceInfo>> iterator = watchfaceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, WatchfaceInfo> entry = iterator.next();
            WatchfaceInfo m = entry.getValue();
            if (m.bandIndexMain == watchfacePosition) {
                int pos = m.bandIndexSampler;
                if (pos == -1 || samplerPos == -1) {
                    idx = entry.getKey();
                    break;
                }
                if (samplerPos == pos) {
                    idx = entry.getKey();
                    break;
                }
            }
        }
        WLOG.w(TAG, "getDisplayIndex returning: " + idx);
        return idx;
    }

    /**
     * Color codes ZW and ZY, compared case-insensitively, pick white and yellow; any other code,
     * including null, picks black.
     */
    private int getBandliteBgImage() {
        String colorCode = ClockUtils.getSkuColorcode(skuCode);
        //set watchimage background based on band colour
        if ("ZW".equalsIgnoreCase(colorCode))
            return R.drawable.gearmanager_preview_watch_moden_lite_white;
        else if ("ZY".equalsIgnoreCase(colorCode))
            return R.drawable.gearmanager_preview_watch_moden_lite_yellow;
        else
            return R.drawable.gearmanager_preview_watch_moden_lite_black;
    }


    /**
     * Uses the silver image only for type 370 with code ZS and the red one only for type 220 with
     * code ZR; every other combination gets the black band image.
     */
    private int getBandBgImage() {
        String colorCode = ClockUtils.getSkuColorcode(skuCode);
        if (mDeviceType == 370) {
            if ("ZS".equalsIgnoreCase(colorCode))
                return R.drawable.gearmanager_preview_watch_moden_sliver;
        } else if (mDeviceType == 220) {
            if ("ZR".equalsIgnoreCase(colorCode))
                return R.drawable.gw_preview_neat_red;
        }
        return R.drawable.gw_preview_band_black;
    }

    /**
     * The two values are band-side indices, not display keys. Any JSONException is printed and the
     * partly filled object is still returned.
     */
    private JSONObject CreateSelectedJSON(int watchfacePosition, int samplerPosition) {
        JSONObject message = new JSONObject();
        JSONObject jsonAuth = message;
        try {
            jsonAuth.put("MSG_KEY", "SELECTED_WF");
            jsonAuth.put("WATCH_FACE_POSITION", watchfacePosition);
            jsonAuth.put("SAMPLER_POSITION", samplerPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLOG.i(TAG, "selectedClock JSON = " + message);
        return message;
    }

    /**
     * Disabled views are dimmed to 0.5 alpha for the preview and 0.4 for the list. The clickable
     * flag goes to the grid adapter if one exists, else to the list adapter, and
     * notifyDataSetChanged rebinds rows so the flag takes effect.
     */
    private void enableWFTab(boolean enable) {
        previewLayout.setEnabled(enable);
        previewLayout.setAlpha(enable ? 1.0f : 0.5f);
        watchfaceListLayout.setEnabled(enable);
        watchfaceListLayout.setAlpha(!enable ? 0.4f : 1.0f);
        if (wacthFaceGridRecyclerAdapter != null) {
            wacthFaceGridRecyclerAdapter.setClickable(enable);
            wacthFaceGridRecyclerAdapter.notifyDataSetChanged();
        } else if (watchListAdapter != null) {
            watchListAdapter.setClickable(enable);
            watchListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * For sampler devices this returns the map's fileName, and otherwise the localised title from
     * resId. It returns null when the backend is unavailable or the current index has no entry,
     * such as -1.
     */
    public String getCurrentWatchfaceName() {
        String name = null;
        if (mHostManagerInterface != null && mHostManagerInterface.IsAvailable()) {
            if (isSamplerSupported) {
                if (watchfacesWithSampler != null) {
                    WatchfaceInfo watchfaceInfo = watchfacesWithSampler.get(watchfaceDisplayIndex);
                    if (watchfaceInfo != null) {
                        name = watchfaceInfo.fileName;
                    }
                }
            } else {
                if (watchfacesWithoutSampler != null) {
                    WatchfaceInfo watchfaceInfo = watchfacesWithoutSampler.get(watchfaceDisplayIndex);
                    if (watchfaceInfo != null) {
                        name = getString(watchfaceInfo.resId);
                    }
                }
            }
        }
        WLOG.w(TAG, "getCurrentWatchfaceName - " + name);
        return name;
    }

    /**
     * Returns the shared static map itself, which stays null until initClockSetup has run for a
     * sampler device; getModenLiteMap does the same for the grid map.
     */
    public static HashMap<Integer, WatchfaceInfo> getModenMap() {
        return watchfacesWithSampler;
    }

    public static HashMap<Integer, WatchfaceInfo> getModenLiteMap() {
        return watchfacesWithoutSampler;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WLOG.i(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        setMarginsForListView();
    }

    /**
     * Width is converted to dp. At 589dp or more each side gets 5% of it, truncated: 720dp gives
     * 36dp and 600dp gives 30dp, while 411dp gives 0.
     */
    private void setMarginsForListView() {
        int margins = 0;
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float displayWidth = metrics.widthPixels / metrics.density; //in DP
        if (displayWidth >= 589) {
            margins = UIUtils.convertDpToPx(getActivity(), (int) (displayWidth * 0.05));
        }
        WLOG.i(TAG, " setMarginsForListView Display width: " + displayWidth + "Margins set:" + margins);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) watchfaceListLayout.getLayoutParams();
        params.setMarginStart(margins);
        params.setMarginEnd(margins);
        watchfaceListLayout.setLayoutParams(params);
    }

    public void smoothScrollToTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * The button lives in rootView and its click scrolls up, drops pending hides and hides it at
     * once. Existing scroll listeners are cleared first so reloads do not stack them. A downward
     * scroll of more than 10px shows the button and schedules a hide after 3000ms; smaller or
     * upward scrolls hide it. Each scroll cancels the previous timer, so only the latest hide can
     * fire.
     */
    private void initGotoTopButton(final RecyclerView recyclerView) {
        mScrollToTopButton = (ImageButton) rootView.findViewById(R.id.scroll_to_top);
        mScrollToTopButton.setOnClickListener(v -> {
            smoothScrollToTop(recyclerView);
            cancelTimerAndHandlerForGoToTopButton();
            mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
        });
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                WLOG.i(TAG, "mGoToTopButtonDismissHandler: setOnScrollChangeListener2");
                if (dy <= 10) {
                    cancelTimerAndHandlerForGoToTopButton();
                    if (mGoToTopButtonDismissHandler != null) {
                        mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                    }
                } else {
                    cancelTimerAndHandlerForGoToTopButton();
                    if (mGoToTopButtonDismissHandler != null) {
                        mGoToTopButtonDismissHandler.sendEmptyMessage(View.VISIBLE);
                        // A fresh Timer is needed each time because a cancelled Timer rejects new
                        // tasks.
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (mGoToTopButtonDismissHandler != null) {
                                    WLOG.i(TAG, "mTimerTask");
                                    // Runs on the timer's thread; the handler applies the
                                    // visibility on its own looper.
                                    mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                                }
                            }
                        };

                        mTimer.schedule(mTimerTask, 3000);
                    }
                }
            }
        });
    }

    /**
     * Removing queued messages keeps a stale GONE or VISIBLE from overriding the state just
     * requested.
     */
    private void cancelTimerAndHandlerForGoToTopButton() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mGoToTopButtonDismissHandler != null) {
            mGoToTopButtonDismissHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A plain class with a no-op onClick, which loadWFUIwithSampler overrides anonymously and
     * hands to WatchFaceListAdapter.
     */
    class OnWatchfaceClickListener {
        void onClick(int watchface, int sampler) {

        }
    }

    /**
     * Registered through setWatchfaceUpdateListener. A message with what 1 rebuilds the UI if the
     * fragment is still attached, and other codes are ignored.
     */
    private class WatchfaceEventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (WatchFaceFragment.this.isAdded()) {
                    loadUI();
                }
            }
        }
    }
}
