/*
 * Static helpers for Android view sizing and platform checks. They cover a colour-filter builder,
 * two ListView height calculators that add up measured item heights plus dividers, and dp and px
 * conversions. There is also a comparison of the platform UI version, read from a system property,
 * against a year and a letter. The setProperWidth family reads the configuration width and height
 * in dp, converts the width to pixels and passes a chosen fraction to setWidthPercentage, which
 * writes the view's existing layout params. No state is kept between calls.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.util.Log;

public class UIUtils {
    /**
     * Results of compareSamsungUIConceptVersion; INVALID means the property was empty or could not
     * be parsed.
     */
    public static final int PLATFORM_UI_VER_INVALID = -2;
    public static final int PLATFORM_UI_VER_LOW = -1;
    public static final int PLATFORM_UI_VER_SAME = 0;
    public static final int PLATFORM_UI_VER_HIGH = 1;
    private static final String TAG = "UIUtils";

    public static void setColorFilter(int targetcolor, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // The matrix zeroes every source RGB coefficient and puts constant offsets derived from
        // targetcolor in the last column, so each pixel's colour is replaced, while the alpha row
        // passes the source alpha through unchanged.
        float[] m = new float[]{
                0, 0, 0, 0, (targetcolor & 0xFF0000) / 0xFFFF
                , 0, 0, 0, 0, (targetcolor & 0xFF00) / 0xFF
                , 0, 0, 0, 0, (targetcolor & 0xFF)
                , 0, 0, 0, 1, 0};
        drawable.setColorFilter(new ColorMatrixColorFilter(m));
    }

    /**
     * Sizes the list to show at most lineCount rows. It returns false and leaves the height alone
     * when no adapter is set. Example: five items, lineCount 3, 48 px per item and a 2 px divider
     * give 3 × 48 + 2 × 2 = 148 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView, int lineCount) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            numberOfItems = Math.min(numberOfItems, lineCount); //at most lineCount items are measured

            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Null is passed as the convert view, so no view is offered for reuse. measure(0,
                // 0) is an unspecified spec in both directions, so each item reports its natural
                // size.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            //Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * Math.max(0, numberOfItems - 1);

            //Set listview height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
            return true;

        } else {
            return false;
        }
    }

    public static int convertDpToPx(Context context, int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());

        Log.d(TAG, "convertDpToPx() dp:" + dp + " px:" + px);

        return px;
    }

    public static int convertPxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Divides by the density scale relative to 160 dpi and adds 0.5 to round: 300 px at 480
        // dpi gives 300 / 3 + 0.5 = 100.5, which is cast to 100 dp.
        return (int) ((float) px / (displayMetrics.densityDpi / 160f) + 0.5f);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Items are measured no wider than the list's current width and with unbounded height, so
        // wrapping text makes them taller; before the list is laid out its width is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            if (view != null) {
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                int height = view.getMeasuredHeight();

                totalHeight += height;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider count uses the adapter's full count, including any position whose view came
        // back null and added no height.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        Log.d(TAG, "setListViewHeightBasedOnChildren() calculated height : " + params.height);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static int compareSamsungUIConceptVersion(int baseYear, String ver) {
        // Returns INVALID when the property is empty. Otherwise the first four characters are
        // parsed as a year. When the years match, the first letter after them is compared,
        // ignoring case, with the first letter of ver. Example: a value of 2020c with baseYear
        // 2020 and ver B compares c with b and returns HIGH.
        String samsungUIConceptVersion = SystemProperties.get("ro.build.scafe.version", "");

        if (TextUtils.isEmpty(samsungUIConceptVersion)) {
            return PLATFORM_UI_VER_INVALID;
        }

        Log.d(TAG, "Samsung Platform UI Version : " + samsungUIConceptVersion);

        try {
            int year = Integer.parseInt(samsungUIConceptVersion.substring(0, 4));
            String alph = samsungUIConceptVersion.substring(4);
            Log.d(TAG, "yearCode : " + year + " verCode : " + alph);

            if (year < baseYear) {
                return PLATFORM_UI_VER_LOW;
            } else if (year > baseYear) {
                return PLATFORM_UI_VER_HIGH;
            } else {
                String verVal = alph.toLowerCase();
                char verChar = verVal.charAt(0);
                verVal = ver.toLowerCase();
                char targetChar = verVal.charAt(0);

                if (verChar < targetChar) {
                    return PLATFORM_UI_VER_LOW;
                } else if (verChar > targetChar) {
                    return PLATFORM_UI_VER_HIGH;
                } else {
                    return PLATFORM_UI_VER_SAME;
                }
            }
        } catch (Exception ex) {
            // A value too short to hold a year, a non-numeric year, or a missing letter or a null
            // or empty ver when the years match throws and ends here as INVALID.
            Log.d(TAG, "problem happens parsing UI version code " + ex.toString());
            return PLATFORM_UI_VER_INVALID;
        }
     }
     
    // Util APIs
    public static boolean isDarkMode(Context context) {
        // Only the night bits of uiMode are compared, so other UI mode flags do not change the
        // result.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int getWidth(Context context) {
        // Width and height are in dp from the current configuration, not in pixels.
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int getHeight(Context context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    public static void setProperWidth(final Context context, final View view) {
        final int width = UIUtils.getWidth(context);

        android.util.Log.d(TAG, "setProperWidth width: " + width);

        // Wider screens get smaller fractions: 2000 dp uses half, 1000 dp uses 75 percent, and 600
        // dp wide by 450 dp high uses 90 percent. Below 589 dp wide or 411 dp high, the view's
        // width is left as it is.
        if (width >= 1920) {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.5);
        } else if (width >= 960) {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.75);
        } else if (width >= 589 && UIUtils.getHeight(context) >= 411) {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.9);
        }
    }

    public static void setProperWidthForDeviceBar(final Context context, final View view) {
        final int width = UIUtils.getWidth(context);

        android.util.Log.d(TAG, "setProperWidthForDeviceBar width: " + width);

        // Only screens at least 589 dp wide and 411 dp high are halved; smaller ones keep the
        // current width.
        if (width >= 589 && UIUtils.getHeight(context) >= 411) {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.5);
        }
    }

    public static void setProperWidthForDrawer(final Context context, final View view) {
        final int width = UIUtils.getWidth(context);

        android.util.Log.d(TAG, "setProperWidthForDrawer width: " + width);

        // Every width gets a fraction here, and the fraction falls as the screen grows: a 700 dp
        // screen uses 0.4, so the drawer is 280 dp, converted to pixels.
        if (width >= 1920) {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.22);
        } else if (width >= 960) {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.2734);
        } else if (width >= 600) {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.4);
        } else if (width >= 480) {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.5983);
        } else {
            UIUtils.setWidthPercentage(view, UIUtils.convertDpToPx(context, width), 0.8440);
        }
    }

    public static void setWidthPercentage(final View view, int screenWidth, double percentage) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the width field of the existing params object changes. The cast truncates, so 1001
        // × 0.75 = 750.75 becomes 750.
        params.width = (int) (screenWidth * percentage);

        // For a RecyclerView the recycled view pool is also cleared, which discards its cached
        // item views.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).getRecycledViewPool().clear();
        }
    }
}
