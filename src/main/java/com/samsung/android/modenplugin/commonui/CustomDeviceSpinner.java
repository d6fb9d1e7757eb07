/*
 * Device spinner that wraps a caller's ArrayAdapter of AdapterItem objects in
 * WrapperSpinnerAdapter. The wrapper forwards count, item and ID lookups to that adapter. It
 * inflates a fresh spinner_custom_item row on every call and shows either its text layout or its
 * logo layout. The closed spinner follows the mode chosen in setAdapter, while drop-down rows
 * always use the text layout with the item's text color. Each row casts the base adapter's item,
 * so every item must be an AdapterItem.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.CustomSpinner;

public class CustomDeviceSpinner extends CustomSpinner {
    public final static String TAG = CustomDeviceSpinner.class.getSimpleName();
    /**
     * Selects how the closed spinner is drawn; the drop-down list ignores it.
     */
    public static enum Mode { NORMAL_MODE , IMAGE_MODE };

    public CustomDeviceSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public CustomDeviceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomDeviceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDeviceSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomDeviceSpinner(Context context) {
        super(context);
    }

    public void setAdapter(final Context context, final CustomDeviceSpinner.Mode wrapperMode, final ArrayAdapter adapter) {
        // A null adapter is passed on as null instead of being wrapped.
        super.setAdapter( (adapter != null) ? new WrapperSpinnerAdapter(context, wrapperMode, adapter) : null);
    }

    /**
     * One spinner entry. type picks the branch in initLogoImageMode, fixedName is the key used to
     * look up a logo, and name is the text shown.
     */
    public static class AdapterItem {
        private String name;
        private String fixedName;
        private String deviceId;
        private String packageName;
        private int type;
        /**
         * Applied to the entry's text only in the drop-down list.
         */
        private int textColor;

        public AdapterItem(String name, String fixedName, String deviceId, String packageName, int type, int textColor) {
            this.name = name;
            this.fixedName = fixedName;
            this.deviceId = deviceId;
            this.packageName = packageName;
            this.type = type;
            this.textColor = textColor;
        }

        public String getName() {
            return name;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getFixedName() {
            return fixedName;
        }

        public int getType() {
            return type;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    public static final class WrapperSpinnerAdapter extends BaseAdapter {
        protected Context mContext;
        protected LayoutInflater inflater;
        /**
         * The constructor overwrites this default with wrapperMode. Any value other than
         * IMAGE_MODE, including null, takes the normal branch in getView.
         */
        protected Mode mMode = Mode.NORMAL_MODE;

        public WrapperSpinnerAdapter(Context context, final CustomDeviceSpinner.Mode wrapperMode, final ArrayAdapter baseAdapter) {

            this.mContext = context;

            mBaseAdapter = baseAdapter;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mMode = wrapperMode;
        }

        public final ArrayAdapter getBaseAdapter() {
            return mBaseAdapter;
        }

        /**
         * All data lookups go to this wrapped adapter; the wrapper keeps no copy of the items.
         */
        private final ArrayAdapter mBaseAdapter;

        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is not reused, so each call inflates a new row.
            final View spinner_item = (View) inflater.inflate(R.layout.spinner_custom_item, parent, false);
            if (mMode == CustomDeviceSpinner.Mode.IMAGE_MODE) {
                spinner_item.findViewById(R.id.logoImage_mode_layout).setVisibility(View.VISIBLE);
                spinner_item.findViewById(R.id.normal_mode_layout).setVisibility(View.GONE);
                initLogoImageMode( position, spinner_item);
            }else{
                spinner_item.findViewById(R.id.logoImage_mode_layout).setVisibility( View.GONE);
                spinner_item.findViewById(R.id.normal_mode_layout).setVisibility( View.VISIBLE);
                initNormalMode( position, spinner_item);
                // set text alignment to center in spinner button
                if (position ==0) {
                    final TextView textTitle = spinner_item.findViewById(R.id.spinner_item_text);
                    // Position 0 is also shown in capitals. The cast below requires the root of
                    // spinner_custom_item to be a LinearLayout.
                    textTitle.setAllCaps(true);
                    ((LinearLayout) spinner_item).setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
            return spinner_item;
        }

        @Override
        public int getCount() {
            return mBaseAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mBaseAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mBaseAdapter.getItemId(position);
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // for dropdown item we will use normal text spinner style
            final View spinner_item = (View) inflater.inflate(R.layout.spinner_custom_item, parent, false);
            // Drop-down rows always use the text layout and the item's own text color, whatever
            // mMode is.
            spinner_item.findViewById(R.id.logoImage_mode_layout).setVisibility( View.GONE);
            spinner_item.findViewById(R.id.normal_mode_layout).setVisibility( View.VISIBLE);
            ((TextView)spinner_item.findViewById(R.id.spinner_item_text)).setTextColor(
                    ((AdapterItem)mBaseAdapter.getItem(position)).getTextColor());
            initNormalMode(position, spinner_item);
            return spinner_item;
        }

        private void initNormalMode( int position, final View spinner_item) {
            TextView textTitle = spinner_item.findViewById(R.id.spinner_item_text);
            // Both the shown text and the accessibility description come from the item's name; a
            // null name leaves the text empty.
            String name = ((AdapterItem)mBaseAdapter.getItem(position)).getName();
            textTitle.setContentDescription( name);
            textTitle.setText( name);
        }

        private void initLogoImageMode( int position, final View spinner_item) {
            final AdapterItem item = (AdapterItem)mBaseAdapter.getItem(position);
            String fixedName = item.getFixedName();
            String wearableName = item.name;
            Log.d(TAG, "initLogoImageMode() starts .. position " + ":" + position + " is fixedName null ? : " + ( fixedName == null ) + " type : " + item.type);

            // Types 0 and 2 share one branch, and type 1 always shows text. Any other type leaves
            // the logo and text views as the layout inflated them.
            switch (item.getType()) {
                case 0:
                case 2:
                    // if fixedName is not null, the first item shows the device logo
                    if( fixedName != null && position == 0) {
                        // The logo replaces the text view. HostManagerUtils sets the image view's
                        // width and returns the drawable resource for fixedName.
                        spinner_item.findViewById(R.id.spinner_text_item).setVisibility(View.GONE);
                        final ImageView imageLogo = (ImageView) spinner_item.findViewById(R.id.spinner_image);
                        HostManagerUtils.setLayoutWidthForLogo( mContext, imageLogo, fixedName);
                        imageLogo.setImageResource( HostManagerUtils.getImageForLogo( mContext, fixedName, imageLogo));
                    } else {
                        spinner_item.findViewById(R.id.spinner_image).setVisibility(View.GONE);
                        final TextView textTitle = spinner_item.findViewById(R.id.spinner_text_item);
                        textTitle.setVisibility(View.VISIBLE);
                        // A null or empty name falls back to the default name string resource.
                        // Later positions, and position 0 without a fixedName, show text.
                        if (!TextUtils.isEmpty(item.name)) {
                            textTitle.setText(item.name);
                        } else { // set a default name
                            textTitle.setText(R.string.samsung_gear);
                        }
                        // The content description copies whatever text ended up shown, including
                        // the fallback.
                        textTitle.setContentDescription(((TextView)textTitle).getText());
                    }
                    break;
                case 1: {
                    spinner_item.findViewById(R.id.spinner_image).setVisibility(View.GONE);
                    final TextView textTitle = spinner_item.findViewById(R.id.spinner_text_item);
                    textTitle.setVisibility(View.VISIBLE);
                    // Unlike types 0 and 2, an empty but non-null name is shown as is; only null
                    // falls back to the default.
                    if (wearableName != null) {
                        textTitle.setText(wearableName);
                    } else { // set a default name
                        textTitle.setText(R.string.samsung_gear);
                    }
                    textTitle.setContentDescription(((TextView)textTitle).getText());
                    break;
                }
                default:
                    break;
            }
        }
    }

}
