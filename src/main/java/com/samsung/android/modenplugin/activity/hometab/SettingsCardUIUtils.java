/*
 * Static helpers for the settings card: dispatching a click under a short global click block,
 * choosing row subtexts by device type, enabling or dimming rows, revealing rows after a
 * capability check, and reading cached capability results from preferences. getDeviceTypeInt picks
 * the text variant for device types 370, 375 and 220. The health subtext also depends on the sales
 * code, the CSC or the network operator.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.HashSet;
import java.util.Set;

public class SettingsCardUIUtils {

    private static final String TAG = SettingsCardUIUtils.class.getSimpleName();
    /**
     * Base preference name. CardUtils prefixes it per device type, so each device type keeps its
     * own capability flags, keyed by setting name.
     */
    public static final String SETTINGS_CARD_SUPPORT_CAPABILITY_PREF = "settingsCardSupportCapPref";
    /**
     * Sales codes for which cannotShowStressSubtext returns true. Matching is exact and
     * case-sensitive.
     */
    private static final Set<String> CSC_LIST_STRESS_NOT_SUPPORTED = new HashSet<String>(){{
        add("XFU"); add("CYV"); add("CYO"); add("TMC"); add("TMA"); add("WTL"); add("NED");
        add("THL"); add("THO"); add("THW"); add("BMC"); add("BWA"); add("CHR"); add("ESK");
        add("FMC"); add("GLW"); add("KDO"); add("MTB"); add("RWC"); add("TLS"); add("VMC");
        add("VTR"); add("XAC");
    }};

    private SettingsCardUIUtils() {
    }

    public static void onSettingClicked(Context context, SettingViewInfo settingViewInfo) {
        Log.d(TAG, "onSettingClicked: ");

        // The block is set before any work is done, so a second tap during the delay is rejected
        // in SettingsCard.onClick even when this click has a null setting.
        GearCardManager.settingClicked = true;
        // Release the click block after a short delay
        GearCardManager.clickHandleHandler.sendEmptyMessageDelayed(1, 1000);

        if (settingViewInfo != null) {

            Settings setting = settingViewInfo.getSetting();
            if (setting != null) {
                Log.d(TAG, "onSettingClicked: setting : " + setting.toString());
                // Logs the click through SALogUtil with the setting's event id and its toString
                // text, then opens the setting's second-level screen.
                SALogUtil.insertSALog("102", setting.getmSALogEventId(), setting.toString());
                setting.openSecondLevelFragment(context);
            } else {
                Log.d(TAG, "onSettingClicked: setting null!");
            }
        } else {
            Log.d(TAG, "onClick: settingView null!");
        }
    }

    public static boolean isVibrationSettingSingleText(Context mContext) {
        int deviceType = HostManagerUtils.getDeviceTypeInt(mContext);
        Log.d(TAG, "VIBRATION: getSubtext: deviceType: " + deviceType);
        boolean isSingleTextViewRequired = false;
        // Only device type 375 yields true. Types 370 and 220, and any unlisted type, return
        // false.
        switch (deviceType) {
            case 370:
                isSingleTextViewRequired = false;
                break;
            case 220:
                isSingleTextViewRequired = false;
                break;
            case 375:
                isSingleTextViewRequired = true;
                break;
            default:
                break;
        }
        return isSingleTextViewRequired;
    }

    public static String getAdvancedFeaturesSubtext(Context mContext) {

        StringBuilder features = new StringBuilder();

        int deviceType = HostManagerUtils.getDeviceTypeInt(mContext);
        Log.d(TAG, "ADVANCED: getSubtext: deviceType: " + deviceType);
        // Type 370 joins three strings with ", ", type 220 joins two, and type 375 uses one
        // string. Any other type returns an empty string.
        switch (deviceType) {
            case 370:
                features.append(mContext.getResources().getString(R.string.press_and_hold_key));
                features.append(", ");
                features.append(mContext.getResources().getString(R.string.wake_up_gesture_title_text));
                features.append(", ");
                features.append(mContext.getResources().getString(R.string.do_not_disturb_title_text));
                break;
            case 375:
                features.append(mContext.getResources().getString(R.string.advanced_ml_subtext));
                break;
            case 220:
                features.append(mContext.getResources().getString(R.string.wake_up_gesture_title_text));
                features.append(", ");
                features.append(mContext.getResources().getString(R.string.do_not_disturb_title_text));
                break;
            default:
                break;
        }
        return features.toString();
    }

    public static String getShealthSettingSubtext(Context context) {

        // A null context returns an empty string instead of failing on the lookups below.
        if(context == null) {
            Log.d(TAG, "getShealthSettingSubtext: context null!");
            return "";
        }

        int deviceType = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(TAG, "SHEALTH_SETTING: getSubtext: deviceType: " + deviceType);

        // For type 375, only the health app version matters and the region checks are skipped.
        // Version code 6070000 or higher gets the lite text, and a lower version gets the
        // old-version text.
        if (deviceType == 375) {
            int sHealthVersion = SHealthCardUtils.getSHealthVersionCode(context);
            Log.d(TAG, "sHealthVersionCode: " + sHealthVersion);
            if (sHealthVersion >= 6070000) {
                return context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite);
            }
            return context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite_old_version);
        }

        // Other device types check the sales-code list first, then the CSC or network operator.
        // The first match wins, and with no match the full text is returned.
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
        if (cannotShowStressSubtext(context, isSamsungDevice)) {
            return context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite);
        }
        if (cannotShowStressAndHeartRate(context, isSamsungDevice)) {
            return context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite_old_version);
        }
        return context.getResources().getString(R.string.shealth_setting_card_sub_text_moden);
    }

    public static void setSettingStatus(Context context, SettingViewInfo settingViewInfo, boolean enabled) {
        View settingView = settingViewInfo.getSettingView();

        // Sets the enabled state and an alpha of 1.0 or 0.4, then reloads the icon from the
        // setting's icon resource.
        settingView.setEnabled(enabled);

        setAlpha(settingView, enabled);

        Settings settings = settingViewInfo.getSetting();
        int iconResource = settings.getmIconRes();

        settingViewInfo.getSettingIconView().setImageDrawable(context.getResources().getDrawable(iconResource));
    }

    public static void setAlpha(View view, boolean value) {
        view.setAlpha(value ? 1.0f : 0.4f);
    }

    public static boolean isSettingsCapabilitySupportUpdateRequired(Context context, SparseArray<SettingViewInfo> settingViewIdSettingViewInfoSparseArray) {
        boolean refreshRequired = false;
        // Walks every row and returns true if at least one hidden row was made visible, so the
        // caller knows the card size changed.
        for (int ii = 0; ii < settingViewIdSettingViewInfoSparseArray.size(); ii++) {

            SettingViewInfo settingViewInfo = settingViewIdSettingViewInfoSparseArray.valueAt(ii);
            Settings setting = settingViewInfo.getSetting();

            // If setting is supported and did not pass the initial test cases
            if (setting.isCapabilitySupportCheckRequired() && setting.isSettingSupported(context)) {

                refreshRequired = true;

                Log.d(TAG, "isSettingsCapabilitySupportUpdateRequired: loading supported setting: " + setting.name());

                settingViewInfo.getSettingView().setVisibility(View.VISIBLE);
                View dividerView = settingViewInfo.getDividerView();
                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
        return refreshRequired;
    }

    public static boolean isCapabilityPrefExists(Context context, Settings setting) {
        Log.d(TAG, "isCapabilityPrefExists: setting: " + setting.name());
        // Checks only whether the key exists in the device-type-prefixed preference file, not its
        // value.
        return PrefUtils.hasPrefKey(context,
                CardUtils.getDeviceTypePrefixedPrefName(context, SETTINGS_CARD_SUPPORT_CAPABILITY_PREF),
                setting.name());
    }

    public static boolean getCapabilitySupportFromPref(Context context, Settings setting) {
        // A missing key reads as false.
        return PrefUtils.getPrefBoolean(context,
                CardUtils.getDeviceTypePrefixedPrefName(context, SETTINGS_CARD_SUPPORT_CAPABILITY_PREF),
                setting.name(), false);
    }

    private static boolean cannotShowStressSubtext(Context ctx, boolean isSamsungDeviceConnected) {
        String salesCode = Utilities.getSalesCode();
        // A null or empty sales code never matches the list.
        boolean isAfrModel = !TextUtils.isEmpty(salesCode) && CSC_LIST_STRESS_NOT_SUPPORTED.contains(salesCode);

        return isAfrModel;
    }

    private static boolean cannotShowStressAndHeartRate(Context ctx,
                                                        boolean isSamsungDeviceConnected) {
        String networkOperator;
        String mcc;
        String mnc;
        String cscCode = HostManagerUtils.getCSC(ctx);

        // When a Samsung phone is connected, only the CSC is used, and only "XFU" returns true.
        // Otherwise the network operator decides.
        if (isSamsungDeviceConnected) {
            boolean isSAmericaNigeria = (!TextUtils.isEmpty(cscCode) && "XFU".equals(cscCode));
            return isSAmericaNigeria;
        } else {
            networkOperator = CardUtils.getNetworkOperator(ctx);
            Log.d(TAG, "cannotShowStressAndHeartRate: network operator: " + networkOperator);
            // An operator string that is null or shorter than three characters returns false.
            if (networkOperator == null || networkOperator.length() < 3) {
                // Invalid Network Operator
                Log.d(TAG, "cannotShowStressAndHeartRate: invalid network operator!");
                return false;
            }
            // The first three characters are the MCC and the rest is the MNC. For example,
            // "631020" gives mcc "631" and mnc "020", which is neither "02" nor "04", so the
            // method returns false.
            mcc = networkOperator.substring(0, 3);
            if (networkOperator.length() > 3) {
                mnc = networkOperator.substring(3);
            } else {
                mnc = "";
            }
            Log.d(TAG, "cannotShowStressAndHeartRate: mcc: " + mcc + ", mnc: " + mnc);
            // The MNC is only compared when the MCC is "631", so only operators "63102" and
            // "63104" return true.
            boolean isBrazilBelDevice = mcc.equals("631") &&
                    (mnc.equals("04") ||
                    mnc.equals("02"));
            return isBrazilBelDevice;
        }
    }
}
