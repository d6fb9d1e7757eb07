/*
 * Builds the home-tab card that shows the connected device's battery level as a styled percentage
 * inside a CircleContainer, with a matching description line. onCreateView must run first: it
 * creates the presenter, subscribes two tab listeners, inflates the layout and finds every child
 * view that the later methods use. refreshBatteryStatus either renders JSON cached by the host
 * manager, when the "time" value in the "battery_pref" preferences is under five minutes old, or
 * starts a ripple animation and asks the presenter for fresh data. Results are drawn by
 * setBatteryDescriptionText and setBatteryIconImage, and the static lastRefreshTime is shared by
 * every instance to hold back repeated circle animations.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMTabsSubscriber;
import com.samsung.android.modenplugin.activity.ITabs;
import com.samsung.android.modenplugin.activity.setting.circle.CircleContainer;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the battery view for a BatteryStatus.Presenter, receives host-manager connection
 * callbacks, and listens to its own CircleContainer.
 */
public class BatteryCard extends GearCardCollection implements HostManagerConnectionInterface,
        BatteryStatus.View, CircleContainer.CircleListener {

    private static final String CLASS_TAG = "BatteryCard";
    private static final String TAG_CARD = "::GearCard";
    /**
     * Joins the simple class name with TAG_CARD, giving "BatteryCard::GearCard".
     */
    private static final String TAG = BatteryCard.class.getSimpleName() + TAG_CARD;

    private Context mContext;
    private View batteryView;
    private BatteryStatus.Presenter mBatteryPresenter;
    private TextView batteryTextview, batteryHeading, batteryTextPer;
    private String mBTAddress;
    /**
     * Static, so all cards share it; -1 means no icon update has happened yet, and
     * setBatteryIconImage compares it with the current time to decide whether to animate.
     */
    private static long lastRefreshTime = -1;
    /**
     * Assigned at the end of onCreateView; refreshBatteryStatus skips the cache check while it is
     * still null.
     */
    SharedPreferences sp;
    private CircleContainer mCircleContainer;
    private RelativeLayout disconnectArea, headingLayout;
    private FrameLayout clickableLayout;
    private RelativeLayout batteryImageLayout;

    /**
     * Band codes returned by getBatteryLevelMapping; they are only compared for equality, so their
     * values matter only in being distinct and not -1.
     */
    private static final int BAT_LEVEL_LESS_THAN_5 = 1;
    private static final int BAT_LEVEL_LESS_THAN_10 = 2;
    private static final int BAT_LEVEL_10_TO_30 = 3;
    private static final int BAT_LEVEL_30_TO_55 = 4;
    private static final int BAT_LEVEL_55_TO_80 = 5;
    private static final int BAT_LEVEL_80_TO_100 = 6;

    /**
     * Compared as a char against the ends of the formatted percentage when it contains no ASCII
     * '%'.
     */
    private static final int ARABIC_PERSIAN_PERCENT_UNICODE_VALUE = 1642;

    public static final int STATE_GOOD = 1;
    public static final int STATE_BAD = 3;


    /**
     * Both tab listeners do the same thing: a refresh when the reported tab id is 1, and nothing
     * for any other id.
     */
    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {

        @Override
        public void action(final int tabId) {
            Log.d(TAG, "mConnectedTabListener :: action tabId [" + tabId + "]");
            if (tabId == 1) {
                refreshBatteryStatus();
            }
        }
    };

    private final ITabs.ISelectTabListener mSelectedTabListener = new ITabs.ISelectTabListener() {

        @Override
        public void action(final int tabId) {
            Log.d(TAG, "mSelectedTabListener :: action tabId [" + tabId + "]");
            // when this tab is selected and selected tab is me
            if (tabId == 1) {
                refreshBatteryStatus();
            }
        }
    };

    /**
     * creating battery card
     * @param appContext
     * @param BTAddress
     */
    @Override
    public Set<GearCard> onCreateView(final Context appContext, final String BTAddress) {
        Log.d(TAG, "onCreateView() starts");
        this.mContext = appContext;
        this.mBTAddress = BTAddress;


        com.samsung.android.hostmanager.log.Log.d(TAG, "going to make Battery Card");
        // The new presenter is not stored here; mBatteryPresenter is filled only through
        // setPresenter, and onBackendConnected and onDestroy skip it while it is null.
        new BatteryStatusPresenter(this, mContext);

        // These subscriptions stay active until onDestroy removes them.
        HMTabsSubscriber.getInstance().subscribe(mSelectedTabListener);
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);

        // init must come after inflation, because it looks up every child view of batteryView.
        batteryView = LayoutInflater.
                from(mContext).inflate(R.layout.card_battery, null);

        // Initialize the views
        init();

        // Until real data arrives, the description shows the loading text and the image area is
        // visible.
        String cardDescription = mContext.getResources().getString(R.string.loading);
        Log.d(TAG, "inside setOldBatteryRemainTime() descString " + cardDescription);
        batteryTextview.setText(cardDescription);
        batteryImageLayout.setVisibility(View.VISIBLE);

        final GearCard card = new GearCard("Battery Card", 100);
        card.setCardView(batteryView);

        // The same preference file that BatteryInfoHelper reads; only its "time" key is read here.
        sp = mContext.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "onCreateView() ends");


        // Returning the card
        return (new HashSet<GearCard>() {
            {
                add(card);
            }
        });
    }

    /**
     * initialize the views
     */
    private void init() {
        Log.d(TAG, " inside init()");
        // Records a fixed analytics event each time the views are initialised.
        SALogUtil.insertSALog("112", 1214L, "INFO_Battery");

        batteryTextview = (TextView) batteryView.findViewById(R.id.battery_status);

        batteryHeading = (TextView) batteryView.findViewById(R.id.tv_battery_heading);

        batteryTextPer = (TextView) batteryView.findViewById(R.id.battery_value);

        batteryImageLayout = (RelativeLayout) batteryView.findViewById(R.id.rl_battery_image_layout);
        headingLayout = (RelativeLayout) batteryView.findViewById(R.id.rl_top_heading_layout);
        clickableLayout = (FrameLayout) batteryView.findViewById(R.id.clickable_area);
        // Raises the clickable area to the top of its parent's drawing order, so it sits above its
        // siblings.
        clickableLayout.bringToFront();
        disconnectArea = (RelativeLayout) batteryView.findViewById(R.id.disconnect_area);

        mCircleContainer = (CircleContainer) batteryView
                .findViewById(R.id.circle_container_battery);
        // The container is emptied before setCircle so repeated init calls do not stack views; the
        // two sizes are 70 dp and half of that, e.g. 210 and 105 px at 480 dpi.
        mCircleContainer.removeAllViews();
        mCircleContainer.setCircle((int) getDpToPixel(mContext, 70),
                (int) (getDpToPixel(mContext, 70) / 2));
        mCircleContainer.setCircleListener(this);

    }

    /**
     * converting dp in pixel to create UI
     * @param context
     * @param dp
     * @return
     */
    public static float getDpToPixel(Context context, int dp) {
        // Stays 0 if reading the display metrics throws, so callers then get a zero size.
        float pixel = 0;
        try {
            // Scale is densityDpi relative to the 160 dpi baseline, e.g. 320 dpi gives 2.0 and 70
            // dp becomes 140 px.
            float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
            pixel = dp * scale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "pixel = " + pixel);
        return pixel;
    }

    @Override
    public SparseArray<SettingViewInfo> getSettingViewIdvsSettingViewInfo() {
        // This card supplies no setting views, so callers get null.
        return null;
    }

    /**
     * this is called when card gets destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (null != mBatteryPresenter) {
            mBatteryPresenter.onDestroy();
        }

        // A non-null batteryView means init has run and clickableLayout exists; disabling it stops
        // taps on a destroyed card.
        if (null != batteryView) {
            clickableLayout.setEnabled(false);
        }

        HMTabsSubscriber.getInstance().unsubscribe(mSelectedTabListener);
        HMTabsSubscriber.getInstance().unsubscribe(mConnectedTabListener);
    }

    /**
     * setting presenter
     * @param presenter
     */
    @Override
    public void setPresenter(BatteryStatus.Presenter presenter) {
        Log.d(TAG, "inside setPresenter() +" + presenter);
        this.mBatteryPresenter = presenter;
    }

    /**
     * when backend is connected we are starting presenter
     */
    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected()");
        if (null != mBatteryPresenter) {
            // The presenter is started only once the backend is connected, and only if
            // setPresenter has already supplied it.
            mBatteryPresenter.start();
        }
    }

    /**
     * when device connects we are invoking this method
     */
    @Override
    public void deviceConnected(){
        Log.d(TAG, "deviceConnected");

        // Re-reads the device id, so the refresh below checks and queries the device that is
        // connected now rather than the one given to onCreateView.
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);

        changeUI(true);

        refreshBatteryStatus();
    }

    /** When device disconnects we are coming here **/
    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected");
        // Guards against a disconnect before onCreateView has inflated the views.
        if (batteryView != null) {
            clickableLayout.setEnabled(false);
            changeUI(false);
        }
    }

    /**
     * for changing the UI accordingly
     * @param isCOnnected
     */
    private void changeUI(boolean isCOnnected) {
        Log.d(TAG, " inside Change UI isCOnnected: " + isCOnnected);
        // Connected shows the clickable area at full heading opacity; disconnected hides it, shows
        // the disconnect area and dims the heading to 40%.
        if(isCOnnected){
            clickableLayout.setVisibility(View.VISIBLE);
            disconnectArea.setVisibility(View.GONE);
            headingLayout.setAlpha(1f);
        } else {
            clickableLayout.setVisibility(View.GONE);
            disconnectArea.setVisibility(View.VISIBLE);
            headingLayout.setAlpha(0.4f);
        }
    }

    /**
     * checking battery level
     * @param batLevel
     * @return
     */
    public int getBatteryLevelMapping(int batLevel) {
        // Bands are 0–4, 5–9, 10–29, 30–54, 55–79 and 80–100. Negatives and values over 100
        // give -1.
        if (batLevel < 0) {
            Log.d(TAG, "Invalid batLevel:" + batLevel);
            return -1;
        } else if (batLevel < 5) {
            return BAT_LEVEL_LESS_THAN_5;
        } else if (batLevel < 10) {
            return BAT_LEVEL_LESS_THAN_10;
        } else if (batLevel < 30) {
            return BAT_LEVEL_10_TO_30;
        } else if (batLevel < 55) {
            return BAT_LEVEL_30_TO_55;
        } else if (batLevel < 80) {
            return BAT_LEVEL_55_TO_80;
        } else if (batLevel <= 100) {
            return BAT_LEVEL_80_TO_100;
        } else {
            Log.d(TAG, "Invalid batLevel:" + batLevel);
            return -1;
        }
    }

    /**
     * setting the description on basis of battery level
     * @param batLevel
     * @param isCharging
     */
    @Override
    public void setBatteryDescriptionText(int batLevel, boolean isCharging) {
        // Every level from 0 to 100 matches one branch below, so the text is always set inside the
        // valid range.
        String batteryDescTxt = null;
        if ((batLevel >= 0) && (batLevel <= 100)) {
            // While charging, only the 100 boundary matters: 99 shows the charging text and 100
            // shows fully charged; otherwise the band decides, e.g. 7 maps to
            // BAT_LEVEL_LESS_THAN_10 and shows the very-low text.
            if (isCharging) {
                if ((batLevel >= 0) && (batLevel < 100)) {
                    batteryDescTxt = mContext.getResources().getString(R.string.charging);
                } else if (batLevel == 100) {
                    batteryDescTxt = mContext.getResources().getString(R.string.fully_charged);
                }
            } else {
                if (getBatteryLevelMapping(batLevel) == BAT_LEVEL_LESS_THAN_5) {
                    batteryDescTxt = mContext.getResources().getString(R.string.bat_almost_gone);
                } else if (getBatteryLevelMapping(batLevel) == BAT_LEVEL_LESS_THAN_10) {
                    batteryDescTxt = mContext.getResources().getString(R.string.bat_very_low);
                } else if (getBatteryLevelMapping(batLevel) == BAT_LEVEL_10_TO_30) {
                    batteryDescTxt = mContext.getResources().getString(R.string.bat_low);
                } else if (getBatteryLevelMapping(batLevel) == BAT_LEVEL_30_TO_55) {
                    batteryDescTxt = mContext.getResources().getString(R.string.bat_moderate);
                } else if (getBatteryLevelMapping(batLevel) == BAT_LEVEL_55_TO_80) {
                    batteryDescTxt = mContext.getResources().getString(R.string.bat_high);
                } else if (getBatteryLevelMapping(batLevel) == BAT_LEVEL_80_TO_100) {
                    batteryDescTxt = mContext.getResources().getString(R.string.bat_very_high);
                }
            }
            batteryTextview.setText(batteryDescTxt);
        } else {
            // Out-of-range levels, including the -1 that refreshBatteryStatus uses while it waits,
            // fall back to the loading text.
            Log.d(TAG, "Invalid batLevel:" + batLevel);
            batteryTextview.setText(mContext.getResources().getString(R.string.loading));
        }
    }

    @Override
    public void onRoundEnd() {
        Log.d(TAG, "onRoundEnd");
    }

    /**
     * Formats the level as a percentage in the resources' first locale, applies batTextStyle to
     * the whole string, then applies batTextStyleIcon to the one percent-sign character.
     */
    public static SpannableString getBatteryStyledString(Context context,int batLevel,int batTextStyle,int batTextStyleIcon){
        String batLevelValue = null;
        Locale locale = Locale.getDefault();
        NumberFormat numberFormat;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        numberFormat = NumberFormat.getPercentInstance(locale);
        // Divides by 100 because the percent formatter multiplies by 100 again, e.g. 45 gives 0.45
        // and then "45%" in English.
        batLevelValue = numberFormat.format(batLevel / 100f);
        int percenIconIndex = batLevelValue.indexOf('%');
        int batLvlLength = batLevelValue.length();
        Log.d(TAG,"index: "+percenIconIndex+"batLevel: "+batLevelValue);
        SpannableString spannableString = new SpannableString(batLevelValue);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, batTextStyle);
        spannableString.setSpan(textAppearanceSpan, 0, batLvlLength, 0);

        if (percenIconIndex == -1) {
            // With no ASCII '%', the last character is tried first, then the first; if neither is
            // the Arabic percent sign, only the base style is returned.
            percenIconIndex = batLvlLength - 1;
            if (!(batLevelValue.charAt(percenIconIndex) == ARABIC_PERSIAN_PERCENT_UNICODE_VALUE)) {
                if (!(batLevelValue.charAt(0) == ARABIC_PERSIAN_PERCENT_UNICODE_VALUE)) {
                    return spannableString;
                } else {
                    percenIconIndex = 0;
                }
            }
        }
        textAppearanceSpan = new TextAppearanceSpan(context,
                batTextStyleIcon);
        // Styles exactly one character, at percenIconIndex.
        spannableString.setSpan(textAppearanceSpan, percenIconIndex, percenIconIndex + 1, 0);
        return spannableString;
    }

    @Override
    public void setBatteryIconImage(int batLevel, boolean isCharging) {
        Log.d(TAG, "inside setBatteryIconImage, level:" + batLevel + " isCharging:" + isCharging);

        // Re-enables taps that refreshBatteryStatus disabled before fetching.
        clickableLayout.setEnabled(true);

        boolean isAnimationRequired = true;

        // The first update animates and records the time; later updates within 3000 ms of the
        // recorded time skip the animation without moving it. E.g. animated at 0 ms, 2500 ms is
        // static, and 3500 ms animates and records 3500.
        if(lastRefreshTime == -1){
            lastRefreshTime = System.currentTimeMillis();
            isAnimationRequired = true;
        } else {
            long currentLastRefreshTime = System.currentTimeMillis();

            if((currentLastRefreshTime - lastRefreshTime) <= 3000){
                Log.d(TAG, " refresh called within 1 sec");
                isAnimationRequired = false;
            }else{
                isAnimationRequired = true;
                lastRefreshTime = currentLastRefreshTime;
            }

        }

        try {
            batteryImageLayout.setVisibility(View.VISIBLE);
            mCircleContainer.setVisibility(View.VISIBLE);
            // A valid level updates the percentage text and the circle score; anything else plays
            // the ripple animation instead and leaves the old text.
            if (batLevel >= 0 && batLevel <= 100) {
                batteryTextPer.setVisibility(View.VISIBLE);
                SpannableString spannableString;
                spannableString = getBatteryStyledString(mContext, batLevel,
                        R.style.batteryValue_style1, R.style.batteryPercent_style1);
                batteryTextPer.setText(spannableString);
                mCircleContainer.setScore(batLevel, STATE_GOOD, isAnimationRequired, 1000);
            } else {
                mCircleContainer.doRippleAnimation(STATE_GOOD,true, true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
            return;
        }
    }

    /**
     * for retrieving battery status
     */
    @Override
    public void refreshBatteryStatus() {
        Log.d(TAG, " inside refreshBatteryStatus()");
        // Taps stay disabled during the refresh until setBatteryIconImage re-enables them.
        if (null != batteryView) {
            clickableLayout.setEnabled(false);
        }

        if(HostManagerInterface.getInstance().isConnected(mBTAddress)) {
            Log.d(TAG, " is connected with BT ");
            clickableLayout.setVisibility(View.VISIBLE);
            disconnectArea.setVisibility(View.GONE);
            batteryImageLayout.setVisibility(View.VISIBLE);
            headingLayout.setAlpha(1f);

            int batteryLevel = -1;
            boolean isCharging = false;
            // Cached path: if "time" was saved under 300000 ms ago (e.g. 4 minutes, 240000), the
            // cached JSON is drawn and the presenter is not asked. A null result or a JSON error
            // leaves -1, which shows loading and a ripple; a missing charging key after a parsed
            // level keeps isCharging false.
            if (null != sp) {
                long startTime   = sp.getLong("time", -1);
                if (startTime == -1){
                    Log.d(TAG, "first time connection is happening");
                } else{
                    long endTime = System.currentTimeMillis();
                    long timeDifference = endTime - startTime;
                    if (timeDifference < 300000) {
                        Log.d(TAG, "value is less than 5 minutes");
                        try {
                            String batteryInfo = HostManagerInterface.getInstance()
                                    .getInfo(0, mBTAddress);
                            if (batteryInfo != null) {
                                JSONObject obj = new JSONObject(batteryInfo);
                                batteryLevel = obj.getInt("battery_level");
                                isCharging = obj.getBoolean("battery_charging_status");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        setBatteryDescriptionText(batteryLevel, isCharging);
                        setBatteryIconImage(batteryLevel, isCharging);
                        return;
                    }
                }
            }
            // Reached with no preferences, no saved time, or a timestamp at least five minutes
            // old. The ripple plays and the -1 sentinel shows the loading text until a valid level
            // reaches the View methods.
            mCircleContainer.doRippleAnimation(STATE_GOOD,true, true);
            mBatteryPresenter.getBatteryStatus();
            batteryLevel = -1;
            setBatteryDescriptionText(batteryLevel, false);
        } else {
            // Same layout as changeUI(false); taps were already disabled above.
            Log.d(TAG, " is not connected with BT ");
            clickableLayout.setVisibility(View.GONE);
            disconnectArea.setVisibility(View.VISIBLE);
            headingLayout.setAlpha(0.4f);
        }
    }

}
