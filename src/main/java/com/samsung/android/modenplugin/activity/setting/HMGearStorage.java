/*
 * Shows how storage on the connected wearable is split between system, apps, images, audio, video,
 * other files and free space, both as text rows and as a bar of coloured segments. onStart finds
 * the rows and tints their swatches, asks the host manager interface for wearable info, and
 * registers mSettingsHandler as its settings listener. The reply arrives as a message holding a
 * WearableStatusInfo parcelable, and the handler turns each byte count into an MB or GB label. It
 * then sizes each bar segment by that category's share of total memory. onStop removes the
 * listener, so replies are delivered only between onStart and onStop.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithImageviewItem;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMGearStorage extends BaseFragment {

    private static final String TAG = HMGearStorage.class.getSimpleName();

    /**
     * Set to the hosting activity in onStart. The handler reads strings, the locale and display
     * metrics through it, so it must be set before a reply is handled.
     */
    private Context mContext;
    private HostManagerInterface mHostManagerInterface;
    private String mDeviceId;

    /**
     * Coloured segments of the storage bar, found by id in onStart.
     */
    private LinearLayout mSystembar, mAppsbar, mImagebar, mAudiobar, mVideobar, mOthersbar, mAvailablebar;

    /**
     * Row showing total memory; unlike the rows below it has no colour swatch to tint.
     */
    private SettingDoubleTextItem mTotalSpaceLayout;
    /**
     * Rows whose sub text shows a size label and whose image is tinted in onStart with the colour
     * of the matching bar segment.
     */
    private SettingDoubleTextWithImageviewItem mAvailableSpaceLayout, mSystemLayout, mAppsLayout, mImagesLayout,
            mAudioLayout, mVideoLayout, mMiscellaneousFilesLayout;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. The host manager interface reaches it only after onStart
     * registers it as the settings listener.
     */
    private Handler mSettingsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "Motion StartHandler");

            // Messages with any other code skip the update and go straight to the base handler.
            if (msg.what == GlobalConst.JSON_MESSAGE_SETTING_GEAR_STORAGE_GEAR_RESPONSE) {
                Bundle dataBundle_app_inof = new Bundle();
                dataBundle_app_inof = msg.getData();

                // The reply holds sizes as decimal strings of bytes under this key. If the
                // parcelable is missing, the method returns before anything is updated or passed
                // to the base handler.
                WearableStatusInfo wearableStatusInfo = (WearableStatusInfo) dataBundle_app_inof.getParcelable("WearableStorageInfo");

                if (wearableStatusInfo == null) {
                    return;
                }

                // These log the raw strings as received, before any conversion; the external
                // memory values are only logged and never shown.
                Log.d(TAG, "AppSize = " + wearableStatusInfo.getAppSize());
                Log.d(TAG, "AudioSize = " + wearableStatusInfo.getAudioSize());
                Log.d(TAG, "SystemSize = " + wearableStatusInfo.getSystemSize());
                Log.d(TAG, "ExternalMemoryRemain = " + wearableStatusInfo.getExternalMemoryRemain());
                Log.d(TAG, "ExternalMemoryTotal = " + wearableStatusInfo.getExternalMemoryTotal());
                Log.d(TAG, "ImageSize = " + wearableStatusInfo.getImageSize());
                Log.d(TAG, "MemoryRemain = " + wearableStatusInfo.getMemoryRemain());
                Log.d(TAG, "MemoryTotal = " + wearableStatusInfo.getMemoryTotal());
                Log.d(TAG, "OtherSize = " + wearableStatusInfo.getOtherSize());

                // Every category below uses the same steps: parse the byte string, with null
                // counting as 0, divide by 1024*1024 to get MB, switch to GB once the value passes
                // 1023, and format with two decimals. For example, 1,610,612,736 bytes is 1536 MB,
                // which passes 1023, so the row shows 1.50 followed by the GB string. A
                // non-numeric string makes Long.parseLong throw NumberFormatException, which
                // nothing here catches.
                String unit = mContext.getResources().getString(R.string.common_mb);

                long apps_rst = 0;

                if (wearableStatusInfo.getAppSize() != null) {
                    apps_rst = Long.parseLong(wearableStatusInfo.getAppSize());
                }

                // 1024 * 1024 is int arithmetic giving 1,048,576, well within range. Casting the
                // dividend to double keeps the fraction.
                double app_size = ((double) apps_rst / (1024 * 1024));

                // The threshold is strictly above 1023 MB. A value of 1023.5 MB becomes 0.9995 GB
                // and prints as 1.00, while exactly 1023 MB stays as 1023.00 in MB.
                if (app_size > 1023) {
                    app_size = app_size / 1024;
                    unit = mContext.getResources().getString(R.string.common_gb);
                }
                // String.format without a locale uses the default locale, so the decimal separator
                // may be a comma. The unit is appended with no space.
                String apps_dsize = String.format("%.2f", app_size);
                mAppsLayout.setSubText(apps_dsize+unit);

                // The unit is reset to MB before each category because the previous category may
                // have switched it to GB.
                unit = mContext.getResources().getString(R.string.common_mb);
                long audio_rst = 0;
                if (wearableStatusInfo.getAudioSize() != null) {
                    audio_rst = Long.parseLong(wearableStatusInfo.getAudioSize());
                }

                double audio_size = ((double) audio_rst / (1024 * 1024));

                if (audio_size > 1023) {
                    audio_size = audio_size / 1024;
                    unit = mContext.getResources().getString(R.string.common_gb);
                }

                String audio_dsize = String.format("%.2f", audio_size);
                mAudioLayout.setSubText(audio_dsize+unit);

                unit = mContext.getResources().getString(R.string.common_mb);
                long video_rst = 0;
                // Video size is not among the logged values but is converted the same way.
                if (wearableStatusInfo.getVideoSize() != null) {
                    video_rst = Long.parseLong(wearableStatusInfo.getVideoSize());
                }

                double video_size = ((double) video_rst / (1024 * 1024));

                if (video_size > 1023) {
                    video_size = video_size / 1024;
                    unit = mContext.getResources().getString(R.string.common_gb);
                }

                String video_dsize = String.format("%.2f", video_size);
                mVideoLayout.setSubText(video_dsize+unit);

                unit = mContext.getResources().getString(R.string.common_mb);
                long images_rst = 0;

                if (wearableStatusInfo.getImageSize() != null) {
                    images_rst = Long.parseLong(wearableStatusInfo.getImageSize());
                }

                double images_size = ((double) images_rst / (1024 * 1024));

                if (images_size > 1023) {
                    images_size = images_size / 1024;
                    unit = mContext.getResources().getString(R.string.common_gb);
                }

                String images_dsize = String.format("%.2f", images_size);
                mImagesLayout.setSubText(images_dsize+unit);

                unit = mContext.getResources().getString(R.string.common_mb);

                long system_rst = 0;

                if (wearableStatusInfo.getSystemSize() != null) {
                    system_rst = Long.parseLong(wearableStatusInfo.getSystemSize());
                }


                double system_size = ((double) system_rst / (1024 * 1024));

                if (system_size > 1023) {
                    system_size = system_size / 1024;
                    unit = mContext.getResources().getString(R.string.common_gb);
                }

                String system_dsize = String.format("%.2f", system_size);
                mSystemLayout.setSubText(system_dsize+unit);

                unit = mContext.getResources().getString(R.string.common_mb);

                long available_rst = 0;

                // Free space comes from MemoryRemain, the internal figure.
                if (wearableStatusInfo.getMemoryRemain() != null) {
                    available_rst = Long.parseLong(wearableStatusInfo.getMemoryRemain());
                }

                double available_size = ((double) available_rst / (1024 * 1024));

                if (available_size > 1023) {
                    available_size = available_size / 1024;
                    unit = mContext.getResources().getString(R.string.common_gb);
                }

                String available_dsize = String.format("%.2f", available_size);
                mAvailableSpaceLayout.setSubText(available_dsize+unit);

                unit = mContext.getResources().getString(R.string.common_mb);

                long total_rst = 0;

                // Total memory is formatted here and parsed again below as the denominator for
                // every segment width.
                if (wearableStatusInfo.getMemoryTotal() != null) {
                    total_rst = Long.parseLong(wearableStatusInfo.getMemoryTotal());
                }

                double total_size = ((double) total_rst / (1024 * 1024));

                if (total_size > 1023) {
                    total_size = total_size / 1024;
                    unit = mContext.getResources().getString(R.string.common_gb);
                }

                String total_dsize = String.format("%.2f", total_size);
                mTotalSpaceLayout.setSubText(total_dsize+unit);

            /*If Language is Rtl then text in Total Space UI Layout is RTL while
            displayed value is in LTR so, we need to set gravity to Right*/
                String sysLang = mContext.getResources().getConfiguration().locale.getLanguage();
                // These are the language codes for Hebrew (the older iw form), Arabic and Urdu.
                // Any other right-to-left language keeps the row's default gravity.
                if (sysLang.equalsIgnoreCase("iw") || (sysLang.equalsIgnoreCase("ar") || (sysLang.equalsIgnoreCase("ur")))) {
                    mTotalSpaceLayout.setGravity(Gravity.RIGHT);
                }

                unit = mContext.getResources().getString(R.string.common_mb);
                long others_rst = 0;
                if (wearableStatusInfo.getOtherSize() != null) {
                    others_rst = Long.parseLong(wearableStatusInfo.getOtherSize());
                }
                double others_size = ((double) others_rst / (1024 * 1024));

                if (others_size > 1023) {
                    others_size = others_size / 1024;
                    unit = mContext.getResources().getString(R.string.common_gb);
                }

                String others_dsize = String.format("%.2f", others_size);
                mMiscellaneousFilesLayout.setSubText(others_dsize+unit);

                unit = mContext.getResources().getString(R.string.common_mb);

                // Total memory is parsed as a double so each division below yields a fraction. If
                // it is missing, the total is 0 and each ratio becomes NaN or Infinity instead of
                // throwing; casting those to int gives 0 and Integer.MAX_VALUE.
                double is_total_size = (wearableStatusInfo.getMemoryTotal() == null ? 0 : Double.parseDouble(wearableStatusInfo.getMemoryTotal()));
                // The bar is resized only while a hosting activity exists, because both the bar
                // views and the display metrics are reached through it. The text rows above are
                // updated either way.
                if (null != getActivity()) {
                    DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                    float screenWidth_ln = metrics.widthPixels;
                    Log.d(TAG, "screenWidth ::" + screenWidth_ln);
                    // The width is converted to dp so the 32 dp padding can be subtracted in the
                    // same unit. Each segment length is converted back to pixels afterwards.
                    int screenWidth = getPixelToDp(mContext, (int) screenWidth_ln);
                    Log.d(TAG, "screenWidth(DP) ::" + screenWidth);
                    // For example, a screen 1080 px wide at 480 dpi is 1080 / 3.0 = 360 dp, which
                    // leaves a 328 dp bar.
                    int storage_bar_lenth = screenWidth - 32;
                    // Subtracting extra padding spaces values(32) from bar length values
                    Log.d(TAG, "storage_bar_lenth(DP) ::" + storage_bar_lenth);

                    // A null size counts as 0, which gives that segment zero width.
                    double is_app_size = (wearableStatusInfo.getAppSize() == null ? 0 : Long.parseLong(wearableStatusInfo.getAppSize()));
                    // A segment's length is its share of total memory times the bar length. With 2
                    // GB of apps out of 8 GB on a 328 dp bar, that is 0.25 * 328 = 82 dp, which
                    // becomes 246 px at 480 dpi.
                    Double get_apps_length = ((double) (is_app_size) / is_total_size) * (storage_bar_lenth);
                    ViewGroup.LayoutParams lp_apps = getActivity().findViewById(R.id.storage_bar_apps).getLayoutParams();
                    // The dp value is truncated to a whole number before conversion, so each
                    // segment can lose up to just under 1 dp.
                    lp_apps.width = getDpToPixel(mContext, (int) (double) get_apps_length);
                    Log.d(TAG, "lp_apps.width ::" + lp_apps.width);
                    // Setting the params back makes the view request a new layout with the changed
                    // width.
                    getActivity().findViewById(R.id.storage_bar_apps).setLayoutParams(lp_apps);


                    double is_image_size = (wearableStatusInfo.getImageSize() == null ? 0 : Long.parseLong(wearableStatusInfo.getImageSize()));
                    Double get_images_length = (((double) ((is_image_size) / is_total_size)) * (storage_bar_lenth));
                    ViewGroup.LayoutParams lp_image = getActivity().findViewById(R.id.storage_bar_images).getLayoutParams();
                    lp_image.width = getDpToPixel(mContext, (int) (double) get_images_length);
                    Log.d(TAG, "lp_image.width ::" + lp_image.width);
                    getActivity().findViewById(R.id.storage_bar_images).setLayoutParams(lp_image);

                    double is_audio_size = (wearableStatusInfo.getAudioSize() == null ? 0 : Long.parseLong(wearableStatusInfo.getAudioSize()));
                    Double get_audio_length = (((double) ((is_audio_size) / is_total_size)) * (storage_bar_lenth));
                    ViewGroup.LayoutParams lp_audio = getActivity().findViewById(R.id.storage_bar_audio).getLayoutParams();
                    lp_audio.width = getDpToPixel(mContext, (int) (double) get_audio_length);
                    Log.d(TAG, "lp_audio.width ::" + lp_audio.width);
                    getActivity().findViewById(R.id.storage_bar_audio).setLayoutParams(lp_audio);

                    double is_video_size = (wearableStatusInfo.getVideoSize() == null ? 0 : Long.parseLong(wearableStatusInfo.getVideoSize()));
                    Double get_video_length = (((double) ((is_video_size) / is_total_size)) * (storage_bar_lenth));
                    ViewGroup.LayoutParams lp_video = getActivity().findViewById(R.id.storage_bar_video).getLayoutParams();
                    lp_video.width = getDpToPixel(mContext, (int) (double) get_video_length);
                    Log.d(TAG, "lp_video.width ::" + lp_video.width);
                    getActivity().findViewById(R.id.storage_bar_video).setLayoutParams(lp_video);

                    double is_system_size = (wearableStatusInfo.getSystemSize() == null ? 0 : Long.parseLong(wearableStatusInfo.getSystemSize()));
                    Double get_system_length = (((double) ((is_system_size) / is_total_size)) * (storage_bar_lenth));
                    ViewGroup.LayoutParams lp_system = getActivity().findViewById(R.id.storage_bar_system).getLayoutParams();
                    lp_system.width = getDpToPixel(mContext, (int) (double) get_system_length);
                    Log.d(TAG, "lp_system.width ::" + lp_system.width);
                    getActivity().findViewById(R.id.storage_bar_system).setLayoutParams(lp_system);

                    double is_others_size = (wearableStatusInfo.getOtherSize() == null ? 0 : Long.parseLong(wearableStatusInfo.getOtherSize()));
                    Double get_others_length = (((double) ((is_others_size) / is_total_size)) * (storage_bar_lenth));
                    ViewGroup.LayoutParams lp_others = getActivity().findViewById(R.id.storage_bar_others).getLayoutParams();
                    lp_others.width = getDpToPixel(mContext, (int) (double) get_others_length);
                    Log.d(TAG, "lp_others.width ::" + lp_others.width);
                    getActivity().findViewById(R.id.storage_bar_others).setLayoutParams(lp_others);
                }

            }
            // Each message reaches the base Handler here, except a storage reply without its
            // parcelable, which returns early above.
            super.handleMessage(msg);
        }
    };

    /**
     * Converts a pixel value to dp using the screen density.
     *
     * @param context
     * @param pixel
     * @return
     */

    public static int getPixelToDp(Context context, int pixel) {
        int dp = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenPixelDensity = metrics.densityDpi;
            // The pixel count is divided by the density relative to the 160 dpi baseline, then
            // truncated: 1080 px at 480 dpi gives 1080 / 3.0 = 360 dp. Any exception, such as one
            // from a null context, is swallowed and the method returns 0.
            dp = (int) (pixel / (screenPixelDensity / 160f));
        } catch (Exception e) {
        }

        return dp;
    }

    /**
     * Converts a dp value to pixels using the screen density.
     *
     * @param context
     * @param dips
     * @return
     */
    public static int getDpToPixel(Context context, int dips) {
        int px = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenPixelDensity = metrics.densityDpi;
            // This is the inverse of getPixelToDp, with the same truncation: 82 dp at 480 dpi
            // gives 82 * 3.0 = 246 px. On any exception it returns 0, which would give a bar
            // segment zero width.
            px = (int) (dips * (screenPixelDensity / 160f));
        } catch (Exception e) {
        }
        return px;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // The view is inflated without attaching it. onStart looks up its children through the
        // activity, which works only once this view is in the activity's hierarchy.
        View view = inflater.inflate(R.layout.activity_setting_storage, container, false);
        HMKillableActivity.setKeyListener(view, R.id.gear_storage_scrollview, getActivity());
        initActionBar(getString(R.string.info_gear_storage));
        return view;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");

        // The context is refreshed on every start, so the handler always reads resources from the
        // current activity.
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.d(TAG, "mDeviceID : " + mDeviceId);

        mHostManagerInterface = HostManagerInterface.getInstance();

        // A NullPointerException from either call is logged and swallowed, so the views below are
        // still found. If the request call throws, the listener is not registered on this start.
        if (mHostManagerInterface != null) {
            try {
                mHostManagerInterface.getWearableInfo();
                mHostManagerInterface.setSettingsSetupListener(mSettingsHandler);
            } catch (NullPointerException npe) {
                Log.d(TAG, "NullPointerException : " + npe);
            }
        }

        // The rows are looked up through the activity rather than the fragment's view. The handler
        // writes to them directly, so a reply must not be handled before these lookups finish.
        mTotalSpaceLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.total_space_storage);
        mAvailableSpaceLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.available_space_storage);
        mSystemLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.system_storage);
        mAppsLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.apps_storage);
        mImagesLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.images_storage);
        mAudioLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.audio_storage);
        mVideoLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.video_storage);
        mMiscellaneousFilesLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.miscellaneous_files_storage);

        // Set color for these span lists
        mAvailableSpaceLayout.setImageColor(getResources().getColor(R.color.storage_available));
        mSystemLayout.setImageColor(getResources().getColor(R.color.storage_system));
        mAppsLayout.setImageColor(getResources().getColor(R.color.storage_apps));
        mImagesLayout.setImageColor(getResources().getColor(R.color.storage_images));
        mAudioLayout.setImageColor(getResources().getColor(R.color.storage_audio));
        mVideoLayout.setImageColor(getResources().getColor(R.color.storage_video));
        mMiscellaneousFilesLayout.setImageColor(getResources().getColor(R.color.storage_others));

        mSystembar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_system);
        mAppsbar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_apps);
        mImagebar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_images);
        mAudiobar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_audio);
        mVideobar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_video);
        mOthersbar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_others);
        mAvailablebar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_available);

        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        // The listener is removed after the base onStop, so no storage reply reaches the handler
        // while the fragment is stopped; onStart registers it again.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setSettingsSetupListener(null);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "CM::HMPairedWearableActivity onDestory");
        // By this point onStop has already unregistered the handler from the host manager
        // interface, and the fragment drops its own reference here.
        mSettingsHandler = null;
        super.onDestroy();
    }
}
