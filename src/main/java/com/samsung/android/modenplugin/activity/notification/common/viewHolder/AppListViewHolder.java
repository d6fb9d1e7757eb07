/*
 * Binds an app entry to a RecyclerView row with an icon, a title, a subtext and an on/off switch.
 * setContents turns an AppData into an AppContents snapshot: enable, click and switch flags from
 * the app's ViewBlockReason, a title with search keywords highlighted, a comma-joined description,
 * and the switch state. showContents then applies that snapshot. Icons are resolved apart from the
 * snapshot, by package name and user id, and large icons are scaled down. Subclasses reuse the
 * package-private views and the icon and enable helpers.
 */
package com.samsung.android.modenplugin.activity.notification.common.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.activity.notification.util.NotificationTextUtil;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.activity.notification.util.NotificationCustomDrawable;
import com.samsung.android.modenplugin.activity.notification.util.NotificationIconUtil;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;
import com.samsung.android.modenplugin.activity.notification.util.structure.FrequentAppData;
import com.samsung.android.modenplugin.activity.notification.util.structure.RecentAppData;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AppListViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = AppListViewHolder.class.getSimpleName();
    /**
     * These view fields are not private, so AppDetailViewHolder can bind them directly.
     */
    protected RelativeLayout container;
    TextView titleTextView;
    CustomSwitchCompat appSwitch;
    TextView descriptionTextView;
    Context context;
    private ImageView iconImageView;
    private View switchDivider;
    /**
     * The icon size limit is in pixels, and setIconDrawable uses it to decide when to scale a
     * large icon down.
     */
    private int maxIconImageWidth = 200;
    private int maxIconImageHeight = 200;

    public AppListViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        container = view.findViewById(R.id.list_item);
        iconImageView = view.findViewById(R.id.icon);
        titleTextView = view.findViewById(R.id.firstLine);
        switchDivider = view.findViewById(R.id.switch_divider);
        appSwitch = view.findViewById(R.id.appSwitch);
        descriptionTextView = view.findViewById(R.id.subtext);
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public CustomSwitchCompat getAppSwitch() {
        return appSwitch;
    }

    public void setContents(AppData appData) {
        NotificationApp notificationApp = appData.getApp().getAppData();

        AppContents appContents = new AppContents();

        // One ViewBlockReason feeds the three flags, so enabled, clickable and switch-visible
        // always come from the same reason.
        NotificationConstants.ViewBlockReason viewBlockReason = appData.getViewEnabled(context);
        appContents.isViewEnabled = NotificationConstants.ViewBlockReason.isViewEnabled(viewBlockReason);
        appContents.isViewClickable = NotificationConstants.ViewBlockReason.isViewClickable(viewBlockReason);
        appContents.isShowSwitch = NotificationConstants.ViewBlockReason.isShowSwitch(viewBlockReason);

        appContents.hasSecondPage = appData.hasAlertSettings();

        appContents.title = getSearchKeywordColorSpan(appData);
        appContents.description = makeDescriptions(appData, viewBlockReason);
        // Apps that show an app-level on/off state take the switch from their alert settings. All
        // others use the selection mark.
        if (appData.isNeedShowAppIsOnOffStatus()) {
            appContents.isSwitchChecked = appData.getAlertSettings().isAppIsOnOff();
        } else {
            appContents.isSwitchChecked = appData.getMark();
        }
        showContents(appContents);

        if (appData.isWatchApp()) {
            setWatchAppIconDrawable(notificationApp);
        } else {
            // Apps with packages for more than one user skip the per-user lookup and load the icon
            // for their own user id.
            setIconDrawable(notificationApp, !appData.hasMultiUserPackages());
        }
    }

    /**
     * Highlights each space-separated token of the search keyword wherever it occurs in the label,
     * working through what remains of the label. For example, label "Galaxy Watch" with keyword
     * "a": the first match is at 1, so the span is [1,2), afterCursor becomes 2 and the rest is
     * "laxy Watch". The next match gives [3,4), and after it the rest is "xy Watch". The match at
     * 4 gives [8,9), and the rest, "tch", ends the loop.
     */
    private SpannableString getSearchKeywordColorSpan(AppData appData) {
        String displayString = appData.getLabel();
        SpannableString sb = new SpannableString(displayString);

        StringTokenizer tokenizer = new StringTokenizer(appData.getSearchKeyword(), " ");

        ForegroundColorSpan[] colors = sb.getSpans(0, sb.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan fcs : colors) {
            sb.removeSpan(fcs);
        }

        // Highlight every occurrence of each search keyword in the label
        while (tokenizer.hasMoreTokens()) {
            String keyword = tokenizer.nextToken();
            String titleString = displayString;
            int afterCursor = 0;

            int keywordFoundLocation;
            int location;
            do {
                try {
                    // The helper may swap the token for the characters that actually match in the
                    // label. The swapped keyword is kept for the rest of this token's loop. If the
                    // helper throws, the error is logged and the current keyword is used.
                    char[] match = NotificationTextUtil.getPrefixCharForSpan(titleTextView.getPaint(), titleString, keyword.toCharArray());
                    if (match != null) {
                        keyword = new String(match);
                    }
                } catch (Exception e) {
                    NSUILog.e(TAG, "getSearchKeywordColorSpan", e.getMessage());
                }

                String copyString = titleString.toLowerCase();
                String copyKeyword = keyword.toLowerCase();

                // The lower-case search is used only when lower-casing keeps the same length, so
                // its indices line up with the original label. Otherwise the search is
                // case-sensitive.
                if (titleString.length() == copyString.length()) {
                    location = copyString.indexOf(copyKeyword);
                } else {
                    location = titleString.indexOf(keyword);
                }

                // This is the end index of the match, measured within the remaining text, not the
                // full label.
                keywordFoundLocation = location + keyword.length();
                if (location < 0) {
                    break;
                }

                ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(
                        R.color.action_title_menu_text_color));
                // Adding afterCursor maps positions in the remaining substring back to positions
                // in the full label.
                sb.setSpan(fcs, location + afterCursor, keywordFoundLocation + afterCursor,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                afterCursor += keywordFoundLocation;
                titleString = titleString.substring(keywordFoundLocation);
            } while (titleString.toLowerCase().contains(keyword.toLowerCase()) && afterCursor < 200);
        }

        return sb;
    }

    /**
     * Notes are collected in this order: app category detail, block reason, "no apps are selected"
     * for multi-user apps that are not marked, and "installed on gear" for watch apps. They are
     * joined with ", ", and the result is empty when no note applies.
     */
    private String makeDescriptions(AppData appData, NotificationConstants.ViewBlockReason viewBlockReason) {
        ArrayList<String> descriptions = new ArrayList<>();

        String appCategory = makeAppCategoryDescription(context, appData);
        if (!TextUtils.isEmpty(appCategory)) {
            descriptions.add(appCategory);
        }

        switch (viewBlockReason) {
            case BLOCKED_ON_PHONE:
                descriptions.add(context.getString(R.string.blocked_on_phone));
                break;
            case NUMBER_SYNC_ENABLED:
                descriptions.add(context.getString(R.string.using_number_sync));
                break;
            default:
                break;
        }

        if (appData.hasMultiUserPackages() && !appData.getMark()) {
            descriptions.add(context.getString(R.string.no_apps_are_selected));
        }

        if (appData.isWatchApp()) {
            descriptions.add(context.getString(R.string.installed_on_gear));
        }

        StringBuilder descBuilder = new StringBuilder();
        if (descriptions.size() > 0) {
            for (int i = 0; i < descriptions.size(); i++) {
                if (i == 0) {
                    descBuilder.append(descriptions.get(i));
                } else {
                    descBuilder.append(", ").append(descriptions.get(i));
                }
            }
        }
        return descBuilder.toString();
    }

    /**
     * The casts depend on FREQUENT entries being FrequentAppData and RECENT entries being
     * RecentAppData. Any other category gives an empty string.
     */
    private String makeAppCategoryDescription(Context context, AppData appData) {
        String description = "";
        switch (appData.getAppCategory()) {
            case FREQUENT:
                int receivedNotiCount = ((FrequentAppData) appData).getReceivedCount();
                int dailyAverageNotiCount = NotificationUtil.calculateDailyAverageCountPerWeek(receivedNotiCount);

                // The daily average is shown when it is positive. If it rounds down to zero but
                // some notifications arrived, the raw weekly count is shown. With no
                // notifications, the description stays empty.
                if (dailyAverageNotiCount > 0) {
                    description = context.getResources().getString(R.string.notification_per_day, dailyAverageNotiCount);
                } else if (receivedNotiCount > 0) {
                    description = context.getResources().getString(R.string.notification_per_week, receivedNotiCount);
                }
                break;
            case RECENT:
                long timestamp = ((RecentAppData) appData).getTimeStamp();
                long now = System.currentTimeMillis();
                String justNow = context.getString(R.string.just_now);

                // MINUTE_IN_MILLIS / 10 is 6000 ms. So an event 4 seconds old shows "just now",
                // and one 30 seconds old gets a relative span accurate to the second.
                if ((now - timestamp) >= DateUtils.MINUTE_IN_MILLIS / 10) {
                    description = DateUtils.getRelativeTimeSpanString(timestamp, now, DateUtils.SECOND_IN_MILLIS).toString();
                } else {
                    description = justNow;
                }
                break;
            default:
                break;
        }
        return description;
    }

    private void showContents(AppContents appContents) {
        titleTextView.setText(appContents.title);

        if (!TextUtils.isEmpty(appContents.description)) {
            descriptionTextView.setText(appContents.description);
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // The divider appears, and the switch accepts focus and taps on its own, only when the
        // switch is visible and the app has a second settings page. Otherwise the switch is
        // display-only.
        boolean isClickableSwitch = appContents.isShowSwitch && appContents.hasSecondPage;
        switchDivider.setVisibility(isClickableSwitch ? View.VISIBLE : View.GONE);
        appSwitch.setVisibility(appContents.isShowSwitch ? View.VISIBLE : View.GONE);
        appSwitch.setChecked(appContents.isSwitchChecked);
        appSwitch.setFocusable(isClickableSwitch);
        appSwitch.setClickable(isClickableSwitch);
        // Skipping the toggle animation keeps a recycled row from animating away from its previous
        // app's state.
        appSwitch.jumpDrawablesToCurrentState();

        setViewEnable(appContents);
    }

    private void setViewEnable(AppContents appContents) {
        setIconImageEnabled(appContents.isViewEnabled);
        setTitleTextEnabled(appContents.isViewEnabled);
        appSwitch.setEnabled(appContents.isViewEnabled);
        // The row's enabled state follows isViewClickable, not isViewEnabled, so a row can look
        // dimmed and still respond.
        container.setEnabled(appContents.isViewClickable);
    }

    void setIconImageEnabled(boolean isEnabled) {
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 draws the icon in grayscale, and 1 restores its full color.
        cm.setSaturation(isEnabled ? 1.f : 0.f);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
        iconImageView.setColorFilter(colorFilter);
    }

    void setTitleTextEnabled(boolean isEnabled) {
        // A disabled title is drawn at half opacity.
        titleTextView.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    void setWatchAppIconDrawable(NotificationApp app) {
        Bitmap iconDrawable = NotificationIconUtil.getBitmapByWatchAppPackageName(context, app);
        // When no watch-app bitmap is found, the image view keeps whatever image it already had.
        if (iconDrawable != null) {
            iconImageView.setImageBitmap(iconDrawable);
        }
    }

    /**
     * Resolves the package to load an icon for. Virtual apps use their real package, and "alarm"
     * and "calendar" map to the clock and calendar packages. "call" takes a dedicated path. For
     * other packages, the app's own user id is used when skipFirstUserLayer is set, when the user
     * is 0, or when the package is not installed for user 0. Otherwise the icon comes from user 0.
     */
    void setIconDrawable(NotificationApp app, boolean skipFirstUserLayer) {
        String packageName;
        if (app.isVirtualApp()) {
            packageName = app.getRealPackageName();
        } else {
            packageName = app.getPackageName();
        }
        if (packageName.equals("alarm")) {
            packageName = NotificationIconUtil.getClockPackageName();
        }
        if (packageName.equals("calendar")) {
            packageName = NotificationIconUtil.getCalendarPackageName(context);
        }

        Drawable icon;
        if (packageName.equals("call")) {
            icon = NotificationIconUtil.getCallAppIconDrawable(context, app.getUserId());
        } else if (skipFirstUserLayer || app.getUserId() == 0 || !Utils.isInstalledApp(context, 0, packageName)) {
            icon = NotificationIconUtil.getIconDrawableByPackage(context, packageName, app.getUserId(), skipFirstUserLayer);
        } else {
            icon = NotificationIconUtil.getIconDrawableByPackage(context, packageName, 0, false);
        }
        if (icon != null) {
            // Only icons larger than 200 px in both dimensions are wrapped and bounded to 200x200.
            // A 300x150 icon is set unchanged.
            if (icon.getIntrinsicHeight() > maxIconImageHeight && icon.getIntrinsicWidth() > maxIconImageWidth) {
                NotificationCustomDrawable resizedIcon = new NotificationCustomDrawable(icon);
                resizedIcon.setBounds(0, 0, maxIconImageWidth, maxIconImageHeight);
                iconImageView.setImageDrawable(resizedIcon);
            } else {
                iconImageView.setImageDrawable(icon);
            }
        }
    }

    /**
     * Holds the values for one bind: setContents computes them and showContents consumes them, so
     * the view updates read one consistent set of values.
     */
    private static class AppContents {
        boolean isShowSwitch;
        boolean isSwitchChecked;
        boolean isViewEnabled;
        boolean isViewClickable;
        boolean hasSecondPage;
        SpannableString title;
        String description;
    }
}
