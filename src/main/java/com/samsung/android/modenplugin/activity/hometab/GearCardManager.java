/*
 * Builds the list of card providers for either the main screen or the band-settings screen, and
 * collects the cards they supply into a map ordered by priority. The constructor picks providers
 * by screen and device type and registers each one as a backend-connection listener, then
 * registers a refresh receiver. Calls must come in order: onCreate attaches the manager to each
 * provider, onCreateView collects their cards, onResume and onPause pass through, and onDestroy
 * detaches and unregisters everything. verify re-keys the collected cards by priorities stored in
 * shared preferences. Display requests from providers go to the owning fragment.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.maininfo.customization.CustomizationAreaView;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GearCardManager {
    private static final String TAG = GearCardManager.class.getSimpleName();
    /**
     * Cards keyed by priority, built lazily by getMapInstance, so iteration runs from lowest to
     * highest priority. A card whose priority equals an existing key replaces that entry.
     */
    private Map<Integer, GearCard> gearCardMap;
    /**
     * Providers in the order they were added, which is the order every lifecycle call reaches
     * them.
     */
    private List<GearCardCollection> providerList = new ArrayList<GearCardCollection>();
    private Context mContext;
    /**
     * Every card accepted by register; used only to reject a card already registered, judged by
     * GearCard's equals.
     */
    private List<GearCard> cardList = new ArrayList<GearCard>();
    private int deviceType;
    private String mDeviceID;
    private BaseCardsFragment mFragment;
    private boolean isMainScreen;
    /**
     * Current items for the "Settings Card3" provider; holds three entries when the plugin reports
     * brightness support and two otherwise.
     */
    private List<Settings> card3List;
    /**
     * Set only by addSettingsCardForModenLite; refreshCard3 does nothing while it is null.
     */
    private SettingsCard baseSettingsCard3;

    /**
     * Reads the device ID and type from the host, then adds providers and registers the refresh
     * receiver in one try block. If adding a provider throws, providers added before the failure
     * stay in the list and the receiver is not registered.
     */
    public GearCardManager(BaseCardsFragment fragment, Context mContext, boolean isMainScreen) {
        Log.d(TAG, "GearCardManager: constructor");
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        mFragment = fragment;
        this.mContext = mContext;
        deviceType = HostManagerUtils.getDeviceTypeInt(mContext);
        this.isMainScreen = isMainScreen;

        // A device type of -1 means the host had no answer, so the type is taken from the
        // Bluetooth name instead.
        if (deviceType == -1) {
            Log.d(TAG, "GearCardManager: got -1 device type! Using bt name to get device type");
            deviceType = HostManagerUtils.getDeviceTypeIntFromBtName(mContext);
        }

        Log.d(TAG,"GearCardManager: devicetype: " + deviceType);
        providerList.clear();
        try {
            addCards();
            registerReceiverForCardsRefresh();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.d(TAG, "GearCardManager: Error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Must run before onCreateView so that each provider can call back into this manager.
     */
    public void onCreate() {
        for (GearCardCollection provider : providerList) {
            provider.setCardManager(this);
            provider.onCreate();
        }
    }


    /**
     * Each provider builds its cards for the current device ID; a null set adds nothing, and every
     * card passes through register, so a repeated card is dropped.
     */
    public void onCreateView() {
        for (GearCardCollection provider : providerList) {
            Set<GearCard> cardSet = provider.onCreateView(mContext, mDeviceID);
            if (cardSet != null) {
                for (GearCard card : cardSet) {
                    register(card);
                }
            }
        }
    }

    public void onResume() {
        for (GearCardCollection provider : providerList) {
            provider.onResume();
        }
    }

    public void onPause() {
        for (GearCardCollection provider : providerList) {
            provider.onPause();
        }
    }

    /**
     * Must be the last call: the provider list, card list, map, context and fragment are all
     * released, so later calls that touch them cannot work. Each provider is first detached and
     * destroyed, then removed as a backend-connection listener.
     */
    public void onDestroy() {
        for (GearCardCollection provider : providerList) {
            provider.setCardManager(null);
            provider.onDestroy();
            // Every provider added by this class was also registered as a connection listener, so
            // each is removed here under that interface.
            BaseHostManagerInterface.getObject().removeListenerForBackendConnection((HostManagerConnectionInterface) provider);
        }
        // unregister receiver for card refresh broadcasts
        mContext.unregisterReceiver(mReceiver);
        providerList.clear();
        providerList = null;
        cardList.clear();
        cardList = null;
        if (gearCardMap != null) {
            gearCardMap.clear();
        }
        gearCardMap = null;
        mContext = null;
        mFragment = null;
    }


    /**
     * Returns a new list, so callers can change it without touching the map; values come in
     * ascending priority order. With no cards registered it returns an empty list after creating
     * the map.
     */
    public List<GearCard> getAllCard() {
        if (gearCardMap == null) {
            gearCardMap = getMapInstance();
        }

        return new ArrayList<GearCard>(gearCardMap.values());
    }

    /**
     * Filters the copy from getAllCard, keeping only cards whose visibility equals the argument
     * exactly.
     */
    public List<GearCard> getAllCard(int visibility) {
        List<GearCard> all = getAllCard();

        for (Iterator<GearCard> iterator = all.iterator(); iterator.hasNext(); ) {
            GearCard card = iterator.next();
            if (card.getVisibility() != visibility) {
                iterator.remove();
            }
        }
        return all;
    }

    /**
     * Rebuilds the priority map from stored card order. Each card's priority is read from the
     * card-order preferences under its ID; -1 means no stored value, and the card keeps its
     * current priority. Example: a card at 2600 with a stored value of 10 is moved to key 10 and
     * now sorts before a card at 2100.
     */
    public void verify() {
        Log.d(TAG,"verify");
        ArrayList<GearCard> fromSharedPrefList = getCardsFromSharedPreference();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CardUtils.getCardsOrderPrefName(mContext), Context.MODE_PRIVATE);
        // With no registered cards the list is empty and the map is left as it is.
        if (fromSharedPrefList != null && fromSharedPrefList.size() > 0) {
            List<GearCard> all = getAllCard();
            Map<Integer, GearCard> newGearCardMap = getMapInstance();
            for (GearCard card : all) {
                Log.d(TAG,"verify, one [" + card.id + "]");
                int priority = sharedPreferences.getInt(card.getId(), -1);
                if (priority != -1) {
                    card.setPriority(priority);
                }
                // Cards are re-inserted under their possibly new priority; two cards that end up
                // with the same priority keep only the last one.
                newGearCardMap.put(card.getPriority(), card);
            }

            gearCardMap.clear();
            gearCardMap = newGearCardMap;
            for (Map.Entry<Integer, GearCard> entry : gearCardMap.entrySet()) {
                Log.d(TAG, "GearCardManager after verify [" + entry.getKey() + "]:::::::::::" + entry.getValue().getId() + ":::::::" + entry.getValue().getPriority());
            }
        }
    }

    public void changedVisibility(Set<GearCard> cardList) {
        mFragment.changedVisibility(cardList);
    }

    public void notifyCardSizeChanged() {
        mFragment.notifyCardSizeChanged();
    }

    public void setAnimationRunning(boolean running) {
        mFragment.setAnimationRunning(running);
    }

    public BaseCardsFragment getFragment() {
        return mFragment;
    }

    public void showIndicator(boolean show) {
        mFragment.showIndicator(show);
    }

    public void addRecyclerScrollListener(RecyclerVerticalCardsListFragment.RecyclerScrollListener scrollListener) {
        mFragment.addRecyclerScrollListener(scrollListener);
    }

    public void onTouchListner() {
        Log.d(TAG,"onTouchListner:" );
        mFragment.onTouchListner();
    }

    public void canVerticalScroll(boolean canVerticalScroll) {
        Log.d(TAG,"canVerticalScroll:");
        mFragment.canVerticalScroll(canVerticalScroll);
    }

    /**
     * Recomputes the Card3 items and pushes them to the card only when their count changes, for
     * example from 3 to 2 when brightness support is no longer reported. The two possible lists
     * always differ in size, so a count check is enough to detect a switch.
     */
    private void refreshCard3() {
        if (baseSettingsCard3 == null || (card3List == null || card3List.isEmpty())) {
            Log.d(TAG, "refreshCard3: UI not up. Not updating cards!");
        } else {
            // A copy is kept because createOrUpdateSettingsListForSC3 replaces card3List with a
            // new list.
            List<Settings> previousCard3List = new ArrayList<>(card3List);
            //update the card3 list
            createOrUpdateSettingsListForSC3();
            if (card3List.size() != previousCard3List.size()) {
                Log.d(TAG, "card refresh onReceive: updating SC3");
                baseSettingsCard3.updateSettings(card3List);
            }
        }
    }

    /**
     * Receives the card-refresh broadcast registered in registerReceiverForCardsRefresh and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive CARD_REFRESH::");
            // Only device type 375 refreshes Card3 here, although other unmatched types also build
            // that card.
            if (deviceType == 375) {
                refreshCard3();
            }
        }
    };

    /**
     * When the health package status check passes, a settings card at priority 300 with the two
     * health entries is used; otherwise a ShealthCard made through its no-argument constructor is
     * used.
     */
    private void addSHealthOrSettingCard() throws InstantiationException, IllegalAccessException {
        if (SHealthCardUtils.getShealthPackageStatus(mContext)) {
            List<Settings> shealth_settingsList1 = new ArrayList<>();
            shealth_settingsList1.add(Settings.SHEALTH);
            shealth_settingsList1.add(Settings.SHEALTH_SETTING);
            SettingsCard shealth_card = new SettingsCard(shealth_settingsList1, "Shealth Settings Card", 300);
            providerList.add(shealth_card);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(shealth_card);
        } else {
            // newInstance throws InstantiationException or IllegalAccessException, which pass
            // through addCards to the constructor's catch block.
            ShealthCard shealthCard = ShealthCard.class.newInstance();
            providerList.add(shealthCard);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(shealthCard);
        }
    }

    /**
     * Builds three settings cards at priorities 2300, 2600 and 2700 from fixed item lists.
     */
    private void addSettingsCardForModen() {
        List<Settings> settingsList1 = Arrays.asList(Settings.VIBRATION, Settings.DISPLAY, Settings.ADVANCED);
        SettingsCard settingsCard3 = new SettingsCard(settingsList1, "Settings Card3", 2300);

        List<Settings> settingsList2 = Arrays.asList(Settings.QUICK_RESPONSES, Settings.FIND_MY_BAND);
        SettingsCard settingsCard4 = new SettingsCard(settingsList2, "Settings Card4", 2600);

        List<Settings> settingsList4 = Arrays.asList(Settings.UPDATE_BAND_SOFTWARE, Settings.TIPS_AND_USER_MANUAL,
                Settings.ABOUT_BAND);
        SettingsCard settingsCard6 = new SettingsCard(settingsList4, "Settings Card6", 2700);

        providerList.add(settingsCard3);
        providerList.add(settingsCard4);
        providerList.add(settingsCard6);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCard3);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCard4);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCard6);
    }

    /**
     * Like addSettingsCardForModen, but Card3's items depend on brightness support and are kept in
     * fields so refreshCard3 can update them later.
     */
    private void addSettingsCardForModenLite() {
        // Must run before the card is built so that card3List is not null when passed in.
        createOrUpdateSettingsListForSC3();
        baseSettingsCard3 = new SettingsCard(card3List, "Settings Card3", 2300);

        List<Settings> settingsList2 = Arrays.asList(Settings.FIND_MY_BAND);
        SettingsCard settingsCard4 = new SettingsCard(settingsList2, "Settings Card4", 2600);

        List<Settings> settingsList4 = Arrays.asList(Settings.UPDATE_BAND_SOFTWARE, Settings.TIPS_AND_USER_MANUAL,
                Settings.ABOUT_BAND);
        SettingsCard settingsCard6 = new SettingsCard(settingsList4, "Settings Card6", 2700);

        providerList.add(baseSettingsCard3);
        providerList.add(settingsCard4);
        providerList.add(settingsCard6);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard3);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCard6);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCard4);
    }

    /**
     * Asks the host whether the current device supports feature 12; the result decides whether
     * CALL_REJECT joins the quick-response card.
     */
    private boolean isCallRejectMessageSupported() {
        boolean isSupported = HostManagerInterface.getInstance().isFeatureSupported(HostManagerUtils.getCurrentDeviceID(mContext),
                12);
        Log.d(TAG, "call_reject: isSettingSupported]: " + isSupported);
        return isSupported;
    }

    /**
     * Builds the three settings cards for device type 220, including a band-settings card at
     * priority 2400.
     */
    private void addSettingsCardForNeat() {
        List<Settings> settingsList2 = Arrays.asList(Settings.FIND_MY_BAND);
        SettingsCard settingsCard4 = new SettingsCard(settingsList2, "Settings Card4", 2600);

        List<Settings> settingsList4 = Arrays.asList(Settings.TIPS_AND_USER_MANUAL);
        SettingsCard settingsCard6 = new SettingsCard(settingsList4, "Settings Card6", 2700);

        List<Settings> settingsListNeatNeat = Arrays.asList(Settings.BAND_SETTINGS);
        SettingsCard settingsCardNeat = new SettingsCard(settingsListNeatNeat, "Band Settings Card", 2400);
        providerList.add(settingsCard4);
        providerList.add(settingsCard6);
        providerList.add(settingsCardNeat);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCard4);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCard6);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCardNeat);

    }

    /**
     * Replaces card3List with a new mutable list instead of editing the old one in place.
     */
    private void createOrUpdateSettingsListForSC3() {
        if (HostManagerUtils.getBrightnessValueFromPlugin(mContext, mDeviceID)) {
            card3List = new ArrayList<>(Arrays.asList(Settings.VIBRATION,
                    Settings.DISPLAY, Settings.ADVANCED));
        } else {
            card3List = new ArrayList<>(Arrays.asList(Settings.VIBRATION,
                    Settings.ADVANCED));
        }
    }

    /**
     * Applies the stored priority, when one exists, to each card in the map and returns the cards
     * as a list; the callers here use it for its size.
     */
    private ArrayList<GearCard> getCardsFromSharedPreference() {
        ArrayList<GearCard> cardsList = new ArrayList<GearCard>();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CardUtils.getCardsOrderPrefName(mContext), Context.MODE_PRIVATE);
        for (GearCard card : gearCardMap.values()) {
            int priority = sharedPreferences.getInt(card.getId(), -1);
            if (priority != -1) {
                card.setPriority(sharedPreferences.getInt(card.getId(), -1));
            }
            cardsList.add(card);
        }

        for (GearCard card : cardsList) {
            Log.d(TAG, "after reading the shared preference : " + card.toString());
        }
        return cardsList;
    }

    /**
     * Orders keys ascending by integer subtraction, so lower priorities come first.
     */
    private Map<Integer, GearCard> getMapInstance() {
        Log.d(TAG, "getMapInstance");
        return new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
    }

    /**
     * Ignores null and already registered cards, logging the outcome; otherwise the card is added
     * to the list and to the map under its current priority, creating the map on first use.
     */
    private void register(GearCard card) {
        Log.d(TAG, "register() card:" + card);
        boolean result = true;
        if (card != null) {
            result = !cardList.contains(card);
            if (!result) {
                Log.e(TAG, "Card with same id already defined");
            } else {
                cardList.add(card);
                if (gearCardMap == null) {
                    gearCardMap = getMapInstance();
                }
                gearCardMap.put(card.getPriority(), card);
            }
        } else {
            result = false;
        }
        Log.d(TAG, "register() result:" + result);
    }

    /**
     * The settings screen gets only the band-settings cards. The main screen gets connection
     * status, tips, the common card, the cards for its device type, the health card and the
     * customization card.
     */
    private void addCards() throws IllegalAccessException, InstantiationException {
        if (!isMainScreen) {
            makeBandSettingsCards();
        } else {
            ConnectionStatusCard connectionStatusCard = ConnectionStatusCard.class.newInstance();
            providerList.add(connectionStatusCard);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(connectionStatusCard);
            TipsCard tipsCard = TipsCard.class.newInstance();
            providerList.add(tipsCard);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(tipsCard);
            addCommonAcrossAllBandsSettingCards();
            // 370, 375 and 220 each choose a card set, and any other type falls back to the 375
            // set.
            if (deviceType == 370) {
                addSettingsCardForModen();
            } else if (deviceType == 375) {
                addSettingsCardForModenLite();
            } else if (deviceType == 220) {
                addSettingsCardForNeat();
            } else {
                addSettingsCardForModenLite();
            }
            addSHealthOrSettingCard();
            addCustomizationCard();
        }
    }

    /**
     * Builds six settings cards at priorities 3010 to 3060; the quick-response and update cards
     * vary with host feature and preference checks.
     */
    private void makeBandSettingsCards() {
        List<Settings> notificationList = Arrays.asList(Settings.NOTIFICATIONS, Settings.VIBRATION);
        SettingsCard notificationCard = new SettingsCard(notificationList, "Notification Vibration Card", 3010);

        List<Settings> displayList = Arrays.asList(Settings.DISPLAY);
        SettingsCard displayCard = new SettingsCard(displayList, "Display Card", 3020);

        List<Settings> advancedList = Arrays.asList(Settings.ADVANCED);
        SettingsCard advancedCard = new SettingsCard(advancedList, "Advanced Card", 3030);

        List<Settings> quickRespList;
        SettingsCard quickRespCard;
        if (isCallRejectMessageSupported()) {
            quickRespList = Arrays.asList(Settings.QUICK_RESPONSES, Settings.CALL_REJECT);
            quickRespCard = new SettingsCard(quickRespList, "Quick Resp Call Decline Card", 3040);
        } else {
            quickRespList = Arrays.asList(Settings.QUICK_RESPONSES);
            quickRespCard = new SettingsCard(quickRespList, "Quick Resp Call Decline Card", 3040);
        }

        List<Settings> acountList = Arrays.asList(Settings.ACCOUNT_AND_CLOUD);
        SettingsCard acountCard = new SettingsCard(acountList, "Acount and Backup Card", 3050);

        List<Settings> updateList;
        SettingsCard updateCard;
        // The labs entry appears only when this stored flag is true (default false) and the phone
        // is a Samsung device.
        boolean isLabsSupported = HostManagerUtils.getPrefBoolean(mContext, "ccpref", "ccCapability", false);
        if (CommonUtils.isSamsungDevice() && isLabsSupported) {
            updateList = Arrays.asList(Settings.UPDATE_BAND_SOFTWARE, Settings.LABS, Settings.ABOUT_BAND);
            updateCard = new SettingsCard(updateList, "Update and About Band Card", 3060);
        } else {
            updateList = Arrays.asList(Settings.UPDATE_BAND_SOFTWARE, Settings.ABOUT_BAND);
            updateCard = new SettingsCard(updateList, "Update and About Band Card", 3060);
        }

        providerList.add(notificationCard);
        providerList.add(displayCard);
        providerList.add(advancedCard);
        providerList.add(quickRespCard);
        providerList.add(acountCard);
        providerList.add(updateCard);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(notificationCard);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(displayCard);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(advancedCard);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(quickRespCard);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(acountCard);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(updateCard);
    }

    /**
     * Created by reflection through its no-argument constructor; a failure reaches the
     * constructor's catch block.
     */
    private void addCustomizationCard() throws IllegalAccessException, InstantiationException {
            CustomizationAreaView customizationCard = CustomizationAreaView.class.newInstance();
            providerList.add(customizationCard);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(customizationCard);
    }

    /**
     * Adds the alarm, weather and handwash card at priority 2100 to every main-screen layout.
     */
    private void addCommonAcrossAllBandsSettingCards() {
        List<Settings> settingsList1 = Arrays.asList(Settings.ALARM, Settings.WEATHER, Settings.HANDWASH);
        SettingsCard settingsCard1 = new SettingsCard(settingsList1, "Settings Card1", 2100);

        providerList.add(settingsCard1);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(settingsCard1);
    }

    /**
     * Registered in the constructor after the providers exist; onDestroy unregisters it with the
     * same receiver instance.
     */
    private void registerReceiverForCardsRefresh() {
        // register for card refresh broadcasts
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.modenplugin.CARD_REFRESH");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    public List<GearCardCollection> getCardsProviderList() {
        return this.providerList;
    }

    /**
     * Static, so it is shared by every manager instance and reset by clickHandleHandler.
     */
    public static boolean settingClicked = false;

    /**
     * Any message handled on the main looper resets settingClicked to false, whatever its
     * contents.
     */
    public static final Handler clickHandleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            settingClicked = false;
        }
    };
}
