/*
 * Builds a modal dialog whose layout and behaviour are picked in onCreate by the integer category
 * given to the constructor, and reports what the user did back to the caller through
 * android.os.Handler messages rather than listener interfaces. Callers set the title, message,
 * extra text and handlers with setters before the dialog is shown, because onCreate copies those
 * values into the views only once. Button clicks mostly send message code FIRST_INDEX (0), check
 * rows send 0 or 1, list taps send the row position after a 200 ms delay, and the back key sends
 * -1. Text-input categories write the entered text back into mMessage before notifying the OK
 * handler, so the caller reads the result with getMessageText. The setListAdapter variants find
 * the list with findViewById, so they must run after show has made onCreate set the content view.
 */
package com.samsung.android.modenplugin.commonui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ActivityStackManager;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;

/**
 * Extends ProgressDialog for its dialog window, but every handled category calls setContentView
 * with its own layout after the base onCreate has run.
 */
public class CustomDialog extends ProgressDialog {

    private static final String TAG = CustomDialog.class.getSimpleName();

    private static final int SORT_BY_TITLE_SIZE = 18;

    /**
     * Acts as both the length cap and the length needed to enable OK in INPUT_PIN, so a PIN must
     * be exactly 4 digits; it is also formatted into the PIN error text.
     */
    public static final int FMD_PIN_MAX_MIN_INPUT_LENGTH = 4;

    /**
     * Cap enforced by lengthFilter on the rename-style fields; the TextWatchers clear the error
     * state once the trimmed length drops below it, and CONTACT_INFO_FMG formats it into its error
     * text.
     */
    public static final int RENAME_MAX_INPUT_LENGTH = 32;

    /**
     * Value 0, sent as Message.what for most button clicks and by most check rows when their box
     * becomes checked; it is also the starting category, which has no case in onCreate.
     */
    public static final int FIRST_INDEX = 0;

    /**
     * Category codes for the constructor; onCreate switches on them, RESTORE_FAIL, OK_CANCEL and
     * OK share one layout, and any value without a case makes onCreate dismiss the dialog at once.
     */
    public static final int CONNECT = 1;

    public static final int DISCONNECT = 2;

    public static final int OK_CANCEL = 3;

    public static final int RENAME = 4;

    public static final int SAVE = 5;

    public static final int RENAME_NO_PRIVATE_IME = 6;

    public static final int SINGLE_SELECT = 7;

    public static final int TEXT_WITH_LINK_CHECK = 8;

    public static final int OK_CANCEL_CHECK = 9;

    public static final int OK = 10;

    public static final int RESTORE_FAIL = 13;

    public static final int INPUT_PIN = 14;

    public static final int OK_CHECK = 15;

    /**
     * Shows an HTML message with clickable links plus an agree box whose state enables or dims the
     * OK button.
     */
    public static final int LOCATION_EULA = 19;

    /**
     * Free-text entry capped at 255 characters by its own TextWatcher rather than by an
     * InputFilter.
     */
    public static final int CONFIRMATION_CODE = 24;

    public static final int OK_CANCEL_CHECK_IMAGE = 25;

    public static final int NO_RADIO_SINGLE_SELECT = 26;

    public static final int MORE_INFORMATION = 27;

    public static final int PPR_TERMS_AND_CONDITIONS = 28;

    public static final int LABS_INPUT_DEVICE_POPUP = 29;

    public static final int CONTACT_INFO_FMG = 20;

    public static final int CONTACT_US_GUIDE_XIAOMI = 31;

    /**
     * Shown when the caller never sets a title; onCreate copies the value into the title view
     * once, so setTitleText after show does not change a dialog that already exists.
     */
    private String mTitle = "title";

    /**
     * Body text for message categories and starting text for input categories; the rename, PIN,
     * contact and confirmation categories overwrite it with the entered text when OK is clicked,
     * before mOkHandler is notified.
     */
    private String mMessage = "message";

    /**
     * Decides the layout and wiring in onCreate; it is set only by the constructor.
     */
    private int mCategory = FIRST_INDEX;

    /**
     * Used for resources, toasts and inflation; setListAdapter_custom_dialog replaces it with its
     * own argument and dismiss clears it, so code that needs it must run before dismiss.
     */
    protected Context mContext = null;

    /**
     * Handlers are read from these fields at click time, not captured in onCreate, so a handler
     * set after show is still used; when one is null the matching click does nothing.
     */
    private Handler mOkHandler = null;

    private Handler mCancelHandler = null;

    private Handler mLinkHandler = null;

    /**
     * Receives Message.what equal to the tapped row position, posted 200 ms after the radio
     * buttons are updated.
     */
    private Handler mSelectHandler = null;

    /**
     * Notified with 0 or 1 when a check row is toggled; dismiss clears it.
     */
    private Handler mShowCheckHandler = null;

    private Handler mDiscardHandler = null;

    private Handler mSeeAllHandler = null;

    /**
     * Resolved from R.id.listview_single_select by onCreate or by the first setListAdapter call
     * and then reused, so every adapter setter and the SINGLE_SELECT click listener act on the
     * same list.
     */
    private ListView mListView = null;

    /**
     * Passed to HostManagerUtils.setImageViewBackground in the CONNECT category to choose the
     * image shown.
     */
    private String mConnectDeviceName = null;

    /**
     * MORE_INFORMATION shows this text in the scrollable information view once the user taps the
     * link built from mMoreLinkText.
     */
    private String mMoreText;

    private String mMoreLinkText;

    private boolean isVerizon = false;

    /**
     * Formatted into the PPR_TERMS_AND_CONDITIONS heading; setPprDialog replaces the default.
     */
    String mNetworkName = "Dummy";

    /**
     * Picks which terms section PPR_TERMS_AND_CONDITIONS keeps: 1 hides the second layout, 2 hides
     * the first, and any other value, the default 0 included, shows both.
     */
    int mPprType = 0;

    /**
     * Dialog category initialization.
     * 
     * @param context Context of application
     * @param category Which type of popup dialog is intended.
     */
    public CustomDialog(Context context, int category) {
        super(context);
        Log.i(TAG, "CustomDialog() - Constructor");
        // Only stores the arguments; no views exist until show triggers onCreate, which is why the
        // content setters just record values.
        mContext = context;
        mCategory = category;
    }

    /**
     * Applied to the title only in the SAVE category.
     */
    private int mTitleVisibility = View.VISIBLE;

    /**
     * Visibility for the image block in OK_CANCEL_CHECK_IMAGE; GONE unless changed.
     */
    private int mImageVisible = View.GONE;

    /**
     * Shared by the input categories: a length filter sets it when input had to be cut to the
     * limit, and the TextWatcher clears it once the text is short enough, hiding the error view
     * and removing the error tint.
     */
    private boolean invalidInputFlag = false;

    /**
     * The argument order is the reverse of the field order: the first argument becomes the link
     * text and the second the information text.
     */
    public void setMoreText(String linkText, String htmlString) {
        mMoreText = htmlString;
        mMoreLinkText = linkText;
    }
    
    /**
     * Must be called before show, since onCreate reads both values once to build the terms layout.
     */
    public void setPprDialog(String networkName, int pprType) {
        mNetworkName = networkName;
        mPprType = pprType;
    }

    /**
     * Used for setting visibility of Title.
     * 
     * @param visibility Set visibility.
     */
    public void setTitleVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE; it matters only for SAVE.
        mTitleVisibility = visibility;
    }

    /**
     * Used for setting the title of the dialog.
     * 
     * @param text Title of the Dialog.
     */
    public void setTitleText(String text) {
        mTitle = text;
    }

    /**
     * Resolves the string resource at once through mContext, so the dialog must not have been
     * dismissed yet.
     */
    public void setTitleText(int id) {
        mTitle = mContext.getResources().getString(id);
    }

    /**
     * Used for setting description of the dialog.
     * 
     * @param text Description.
     */
    public void setMessageText(String text) {
        // For input categories this is the text placed in the field when the dialog opens; for
        // CONTACT_INFO_FMG an empty string shows a hint instead.
        mMessage = text;
    }

    /**
     * Returns the text entered in an input category after OK has been clicked; before that it
     * returns the value set by the caller, or the default.
     */
    public String getMessageText() {
        return mMessage;
    }

    /**
     * Used for setting the Ok button click handler.
     * 
     * @param okHandler handler.
     */
    public void setOkHandler(Handler okHandler) {
        mOkHandler = okHandler;
    }

    /**
     * Used for setting the cancel button click handler.
     * 
     * @param cancelHandler handler.
     */
    public void setCancelHandler(Handler cancelHandler) {
        mCancelHandler = cancelHandler;
    }

    /**
     * Used for setting the link click handler.
     * 
     * @param linkHandler handler.
     */
    public void setLinkHandler(Handler linkHandler) {
        // TEXT_WITH_LINK_CHECK sends 0 or 1 to this handler to tell its two links apart.
        mLinkHandler = linkHandler;
    }

    /**
     * Used for setting the item click handler of single selection item.
     * 
     * @param handler handler.
     */
    public void setSingleSelectHandler(Handler handler) {
        // Also used by setListAdapter_left, setListAdapter_custom_dialog and the enabled-flag
        // overload, which install their own click listeners.
        mSelectHandler = handler;
    }

    /**
     * Used for setting discard click handler of Save Popup.
     * 
     * @param handler Handler.
     */
    public void setDiscardHandler(Handler handler) {
        // Only the SAVE category has a discard button that reports here.
        mDiscardHandler = handler;
    }

    /**
     * Used for setting listview items for single select custom dialog.
     * 
     * @param item_texts array of list items
     * @param selectedIndex item to scroll to
     */
    public void setListAdapter(final String[] item_texts, final int selectedIndex) {
        // Reuses the list found by onCreate; it depends on the content view, so this method must
        // run after show has created the layout.
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.item_single_select, R.id.single_select_item_title, item_texts) {
            // The stock ArrayAdapter binding fills the title; the override sets each row's radio
            // button checked at position 0 and unchecked elsewhere, which also resets rows that
            // are recycled.
            @Override
            public View getView(int pos, View view, ViewGroup parent) {
                View convertView = super.getView(pos, view, parent);
                if (pos == 0) {
                    ((RadioButton) convertView
                            .findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                } else {
                    ((RadioButton) convertView
                            .findViewById(R.id.single_select_item_radiobutton)).setChecked(false);
                }
                return convertView;
            }
        };
        // No click listener is set here, so taps are handled by whatever listener the list already
        // has, such as the one SINGLE_SELECT installs in onCreate.
        mListView.setAdapter(adapter);

        // Lists longer than nine rows get a fixed height of 435 dp, rounded to px: at density 3.0
        // that is (int)(1305 + 0.5) = 1305 px, and the list scrolls inside it.
        if (item_texts.length > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = (int) ((435 * mContext.getResources().getDisplayMetrics().density) + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
        // Scrolls so selectedIndex is the first visible row with no top offset; it does not change
        // which radio button is checked.
        mListView.setSelectionFromTop(selectedIndex, 0);
    }

    /**
     * Binds two parallel lists, titles from list and subtitles from number, so number needs at
     * least as many entries as list.
     */
    public void setListAdapter_left(final ArrayList<String> list, final ArrayList<String> number,
            final int selectedIndex) {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.item_single_select_left_button, R.id.single_select_item_title, list) {
            @Override
            public View getView(int pos, View view, ViewGroup parent) {
                // Inflates its own row when no recycled view is given instead of calling
                // super.getView, so the title and subtitle are written below rather than by
                // ArrayAdapter.
                View convertView = view;
                if (convertView == null) {
                    LayoutInflater holderInflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = holderInflater.inflate(
                            R.layout.item_single_select_left_button,
                            null);
                }
                if (list.size() > 0) {
                    TextView file_name_temp = (TextView) convertView
                            .findViewById(R.id.single_select_item_title);
                    // In a right-to-left layout the title is right-aligned explicitly.
                    if (ViewCompat.getLayoutDirection(convertView) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        file_name_temp.setGravity(Gravity.RIGHT);
                    }
                    TextView file_name_size = (TextView) convertView
                            .findViewById(R.id.single_select_item_sub);

                    // The null checks let a row layout without one of the two text views still
                    // bind.
                    if (file_name_temp != null) {
                        file_name_temp.setText(list.get(pos));
                    }
                    if (file_name_size != null) {
                        file_name_size.setText(number.get(pos));
                    }
                }
                return convertView;
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getChildCount counts only the rows currently attached, so the loop clears the
                // radio buttons on screen before the tapped one is checked.
                int section = parent.getChildCount();
                for (int i = 0; i < section; i++) {
                    ((RadioButton) parent.getChildAt(i).findViewById(
                            R.id.single_select_item_radiobutton)).setChecked(false);
                }
                ((RadioButton) v.findViewById(R.id.single_select_item_radiobutton))
                        .setChecked(true);

                if (mSelectHandler != null) {
                    // The position goes out as Message.what after 200 ms, so the new check mark is
                    // drawn before the handler runs.
                    mSelectHandler.sendEmptyMessageDelayed(position, 200);
                }
            }

        });
        // Same nine-row rule as the other overloads: ten or more rows cap the list at 435 dp.
        if (list.size() > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = (int) ((435 * mContext.getResources().getDisplayMetrics().density) + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
    }

    /**
     * Restyles the single-select layout: swaps mContext for context, sets the list margin and
     * padding and the title font, size and padding, then binds widgetType with row selectNum
     * checked and every title at mFontSize.
     */
    public void setListAdapter_custom_dialog(Context context, final ArrayList<String> widgetType,
            final int selectNum, final int mFontSize) {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        mContext = context;
        /***
         * Updating listview params and padding value.
         */
        android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are given in dp and converted by DptoPxConvert, so the spacing is
        // the same physical size on any density.
        param.setMargins(0, 0, 0, DptoPxConvert(8));
        mListView.setPadding(DptoPxConvert(20), 0, DptoPxConvert(20), 0);
        mListView.setLayoutParams(param);

        /***
         * Updating dialog title params.
         */
        int paddingtop = DptoPxConvert(16);
        int paddingbtm = DptoPxConvert(12);
        int paddingleft = DptoPxConvert(24);

        // The title view comes from the layout set in onCreate, so this method also has to run
        // after show.
        TextView dialogtitle = (TextView) findViewById(R.id.textView_popuptitle);
        dialogtitle.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        dialogtitle.setTextSize(18);
        dialogtitle.setPadding(paddingleft, paddingtop, paddingleft, paddingbtm);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.item_sort_by_dialog, R.id.single_select_item_title, widgetType) {
            @Override
            public View getView(int pos, View view, ViewGroup parent) {
                View convertView = super.getView(pos, view, parent);

                TextView title = (TextView) convertView
                        .findViewById(R.id.single_select_item_title);
                if (ViewCompat.getLayoutDirection(convertView) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    title.setGravity(Gravity.RIGHT);
                }
                // setTextSize with a bare number uses scaled pixels, so mFontSize is read as sp.
                title.setTextSize(mFontSize);

                // Only the row equal to selectNum is checked; the content description appends the
                // selected or not-selected phrase after three spaces so a screen reader announces
                // the state with the title.
                if (pos == selectNum) {
                    ((RadioButton) convertView
                            .findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                    convertView.setContentDescription(widgetType.get(pos) + "   "
                            + mContext.getString(R.string.accs_opt_selected_tts));
                } else {
                    ((RadioButton) convertView
                            .findViewById(R.id.single_select_item_radiobutton)).setChecked(
                            false);
                    convertView.setContentDescription(widgetType.get(pos) + "   "
                            + mContext.getString(R.string.accs_opt_not_selected_tts));
                }
                return convertView;
            }
        };

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Unchecks every attached row, checks the tapped one, then reports the position to
                // mSelectHandler after 200 ms, like the other list variants.
                int section = parent.getChildCount();
                for (int i = 0; i < section; i++) {
                    ((RadioButton) parent.getChildAt(i).findViewById(
                            R.id.single_select_item_radiobutton)).setChecked(false);
                }
                ((RadioButton) v.findViewById(R.id.single_select_item_radiobutton))
                        .setChecked(true);

                if (mSelectHandler != null) {
                    mSelectHandler.sendEmptyMessageDelayed(position, 200);
                }
            }
        });
        // Scrolls selectNum to the top of the list, so the checked row is visible when the dialog
        // opens.
        mListView.setSelectionFromTop(selectNum, 0);
    }

    /**
     * Converts dp to px rounding to nearest: 20 dp at density 2.625 gives 52.5 + 0.5 = 53.0, cast
     * to 53. It reads mContext, so it cannot run after dismiss.
     */
    private int DptoPxConvert(int dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5);
        return pixels;
    }

    /**
     * Same as the String[] overload but for an ArrayList, with one difference below about
     * selectedIndex.
     */
    public void setListAdapter(final ArrayList<String> item_texts, final int selectedIndex) {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.item_single_select, R.id.single_select_item_title, item_texts) {
            @Override
            public View getView(int pos, View view, ViewGroup parent) {
                View convertView = super.getView(pos, view, parent);
                if (pos == 0) {
                    ((RadioButton) convertView
                            .findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                } else {
                    ((RadioButton) convertView
                            .findViewById(R.id.single_select_item_radiobutton)).setChecked(false);
                }
                return convertView;
            }
        };
        mListView.setAdapter(adapter);

        if (item_texts.size() > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = (int) ((435 * mContext.getResources().getDisplayMetrics().density) + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
        // 9999 is a sentinel meaning leave the scroll position alone; any other value scrolls that
        // row to the top.
        if (selectedIndex != 9999) {
            mListView.setSelectionFromTop(selectedIndex, 0);
        }
    }

    /**
     * Binds rows without radio buttons where item_isEnabled[pos] decides the text colour and
     * whether the row layout is enabled, so the flags array must be at least as long as
     * item_texts.
     */
    public void setListAdapter(final String[] item_texts, final boolean[] item_isEnabled) {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.listview_single_select);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.item_no_radio_single_select, R.id.single_select_item_title, item_texts) {
            @Override
            public View getView(int pos, View view, ViewGroup parent) {
                View convertView = super.getView(pos, view, parent);

                RelativeLayout layout = (RelativeLayout) convertView
                        .findViewById(R.id.single_select_item_layout);
                TextView full_name = (TextView) convertView
                        .findViewById(R.id.single_select_item_title);

                // Right-aligns the title in right-to-left layouts, as the other row binders do.
                if (ViewCompat.getLayoutDirection(convertView) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    full_name.setGravity(Gravity.RIGHT);
                }

                boolean isEnabled = item_isEnabled[pos];
                Log.d(TAG, "setListAdapter() - position : " + pos + ", isEnabled : " + isEnabled);
                if (isEnabled) {
                    full_name.setTextColor(mContext.getResources().getColor(
                            R.color.normal_text_color));
                } else {
                    full_name.setTextColor(mContext.getResources().getColor(
                            R.color.list_text_disabled));
                }

                // Disabling the row layout only changes its look and state; the click listener
                // below checks the flag itself before reporting.
                layout.setEnabled(isEnabled);

                return convertView;
            }
        };
        mListView.setAdapter(adapter);

        // Single choice mode lets the list track one checked row, and list-wide click sounds are
        // turned off so taps on disabled rows stay silent.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setSoundEffectsEnabled(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // An enabled row turns sound back on for its own view and plays the click by hand
                // before reporting; a disabled row does nothing.
                if (item_isEnabled[position]) {
                    v.setSoundEffectsEnabled(true);
                    v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    if (mSelectHandler != null) {
                        mSelectHandler.sendEmptyMessageDelayed(position, 200);
                    }
                }
            }
        });
        // Long lists are capped at 435 dp as in the other overloads; this variant does not scroll
        // to any row.
        if (item_texts.length > 9) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = (int) ((435 * mContext.getResources().getDisplayMetrics().density) + 0.5f);
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
    }

    /**
     * Inflates and wires the layout for mCategory; the texts shown are read here once, while
     * handlers are read at click time and can still be replaced afterwards.
     */
    @SuppressLint({
            "CutPasteId", "ResourceAsColor"
    })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background removes the default dialog frame, leaving the layout's
        // own background as the visible surface.
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        switch (mCategory) {
            case CONNECT: {
                setContentView(R.layout.dialog_connect_popup);
                // Sets the device image before the labels; mConnectDeviceName is the key passed to
                // the helper.
                HostManagerUtils.setImageViewBackground((ImageView) findViewById(R.id.imageView_gear),
                        mConnectDeviceName);
                TextView cancel_btn = (TextView) findViewById(R.id.cancel_btn);

                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
                // The cancel button is hidden right after being wired, so in this category the
                // cancel handler is reached only through the back key, with code -1.
                cancel_btn.setVisibility(View.GONE);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                // The null checks let a connect layout without a title or message view still open.
                if (title != null) {
                    title.setText(mTitle);
                }

                TextView message = (TextView) findViewById(R.id.textView_message);
                if (message != null) {
                    message.setText(mMessage);
                }

                // Starts the spinning progress image shared with DISCONNECT.
                startConnectUI();
            }
            break;

            case DISCONNECT: {
                setContentView(R.layout.dialog_disconnect_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                TextView message = (TextView) findViewById(R.id.textView_message);
                message.setText(mMessage);

                // DISCONNECT has no buttons of its own; it shows the texts and the same spinning
                // progress image.
                startConnectUI();
            }
            break;

            // Three categories share one layout and the same listeners, differing only at the end:
            // RESTORE_FAIL relabels OK and OK hides cancel.
            case RESTORE_FAIL:
            case OK_CANCEL:
            case OK: {
                setContentView(R.layout.dialog_ok_cancel_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                TextView message = (TextView) findViewById(R.id.textView_message);
                message.setText(mMessage);

                // Cancel and OK both send code 0, each to its own handler, so the caller tells
                // them apart by which handler fires.
                Button btn_cancel = (Button) findViewById(R.id.btn_cancel);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                Button btn_ok = (Button) findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                // OK_CANCEL keeps both buttons with their layout labels.
                if (mCategory == RESTORE_FAIL) {
                    btn_ok.setText(R.string.restore_try_again);
                } else if (mCategory == OK) {
                    // Only the OK button is shown
                    btn_cancel.setVisibility(View.GONE);
                }
            }
            break;

            case RENAME: {
                setContentView(R.layout.dialog_rename_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                // editText_devicename
                findViewById(R.id.editText_devicename).getBackground().clearColorFilter();

                final EditText edit = (EditText) findViewById(R.id.editText_devicename);

                final TextView btn_ok = (TextView) findViewById(R.id.ok_btn);

                edit.setText(mMessage);
                // Selects the whole starting name so the first keystroke replaces it.
                edit.selectAll();

                // inputFilter runs first and drops newlines and emoji, then lengthFilter cuts the
                // result to 32 characters and flags the error.
                edit.setFilters(new InputFilter[] {
                        inputFilter, lengthFilter
                });
                // Private IME options ask the keyboard to turn off prediction and emoticon input.
                edit.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;");
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // OK is disabled and dimmed to half alpha while the trimmed text is empty,
                        // so a name of only spaces cannot be submitted.
                        Editable enteredText = edit.getText();
                        String s1 = enteredText.toString().trim();
                        int length = s1.length();
                        if (length == 0) {
                            btn_ok.setEnabled(false);
                            btn_ok.setAlpha(0.5f);
                        } else {
                            btn_ok.setEnabled(true);
                            btn_ok.setAlpha(1.0f);
                        }
                        // After an overflow the error stays until the trimmed length is below 32:
                        // with 32 characters and a refused 33rd, deleting one leaves 31 and clears
                        // it.
                        if (invalidInputFlag) {
                            if (length < RENAME_MAX_INPUT_LENGTH) {
                                invalidInputFlag = false;
                                findViewById(R.id.editText_devicename).getBackground()
                                        .clearColorFilter();
                                findViewById(R.id.textview_error_msg).setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                View cancel_btn = findViewById(R.id.cancel_btn);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCancelHandler != null) {

                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the raw text, spaces included, before notifying, so the OK
                        // handler can read it with getMessageText.
                        mMessage = ((EditText) findViewById(R.id.editText_devicename)).getText()
                                .toString();
                        if (mOkHandler != null) {

                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
                // Let the window take input focus and show the keyboard right away
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                // Keeps the soft keyboard shown whenever the dialog window has focus.
                this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;

            case RENAME_NO_PRIVATE_IME: {
                // Reuses the rename layout with a wider set of private IME options and a tinted
                // field.
                setContentView(R.layout.dialog_rename_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);
                // Looks up the same title view again to set the normal text colour.
                TextView title_edittxt = ((TextView) findViewById(R.id.textView_popuptitle));
                title_edittxt.setTextColor(getContext().getResources().getColor(
                        R.color.normal_text_color));

                // editText_devicename
                findViewById(R.id.editText_devicename).getBackground().clearColorFilter();

                final EditText edit = (EditText) findViewById(R.id.editText_devicename);

                final TextView btn_ok = (TextView) findViewById(R.id.ok_btn);
                edit.setText(mMessage);
                edit.selectAll();
                edit.setFilters(new InputFilter[] {
                        inputFilter, lengthFilter
                });
                // Besides prediction and emoticons, these options also ask the keyboard to turn
                // off images, stickers and GIF input.
                edit.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");
                // Requests focus so the keyboard opens on the name field.
                edit.requestFocus();
                // This variant tints the field with the popup title colour; when an error clears
                // it removes the error filter and then reapplies this tint, so the field returns
                // to its tinted look rather than to plain.
                final int editTextBackGroundTintColor = mContext.getResources().getColor(
                        R.color.popup_title_text);

                edit.getBackground().setColorFilter(editTextBackGroundTintColor,
                        PorterDuff.Mode.SRC_IN);

                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Editable enteredText = edit.getText();
                        String s1 = enteredText.toString().trim();
                        int length = s1.length();
                        // Same empty-text rule as RENAME: OK is enabled only when the trimmed text
                        // has at least one character.
                        if (length == 0) {
                            btn_ok.setEnabled(false);
                            btn_ok.setAlpha(0.5f);
                        } else {
                            btn_ok.setEnabled(true);
                            btn_ok.setAlpha(1.0f);
                        }
                        if (invalidInputFlag) {
                            if (length < RENAME_MAX_INPUT_LENGTH) {
                                invalidInputFlag = false;
                                findViewById(R.id.editText_devicename).getBackground()
                                        .clearColorFilter();
                                edit.getBackground().setColorFilter(editTextBackGroundTintColor,
                                        PorterDuff.Mode.SRC_IN);
                                findViewById(R.id.textview_error_msg).setVisibility(View.GONE);
                            }
                        }
                    }

                });
                View cancel_btn = findViewById(R.id.cancel_btn);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCancelHandler != null) {

                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                // Same as RENAME: the raw text goes into mMessage before the OK handler is told.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMessage = ((EditText) findViewById(R.id.editText_devicename)).getText()
                                .toString();
                        if (mOkHandler != null) {

                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
                // Let the window take input focus and show the keyboard right away
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;

            case INPUT_PIN: {
                // PIN entry: digits only, exactly four of them, with its own length filter and
                // error text.
                setContentView(R.layout.dialog_input_pin);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                final EditText editTextPin = (EditText) findViewById(R.id.editText_pin);
                editTextPin.getBackground().clearColorFilter();

                final TextView errorMsg = (TextView) findViewById(R.id.textview_error_msg);
                // The error text is formatted with the four-digit limit here and again each time
                // the error clears.
                errorMsg.setText(String.format(mContext.getResources().getString(
                        R.string.maximum_size_warning_lock_gear), FMD_PIN_MAX_MIN_INPUT_LENGTH));

                final TextView btn_ok = (TextView) findViewById(R.id.ok_btn);
                // OK starts disabled because the field starts empty and a PIN needs exactly four
                // digits.
                btn_ok.setEnabled(false);
                btn_ok.setAlpha(0.5f);

                // An inline LengthFilter capped at four takes the place of lengthFilter here, so
                // the error tint lands on editTextPin and the error view is shown.
                editTextPin.setFilters(new InputFilter[] {
                        inputFilter, new InputFilter.LengthFilter(FMD_PIN_MAX_MIN_INPUT_LENGTH) {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end,
                                    Spanned spanned, int dstart, int dend) {
                                CharSequence charSequence = super.filter(source, start, end, spanned,
                                        dstart, dend);
                                // LengthFilter returns null when the input fits and a shortened or
                                // empty sequence when it had to cut, so a non-null result marks an
                                // overflow such as a fifth digit.
                                if (charSequence != null) {
                                    invalidInputFlag = true;
                                    final int errorColor = mContext.getResources().getColor(
                                            R.color.dialog_error_message_color);
                                    editTextPin.getBackground().setColorFilter(errorColor,
                                            PorterDuff.Mode.SRC_IN);
                                    findViewById(R.id.textview_error_msg).setVisibility(View.VISIBLE);
                                }
                                return charSequence;
                            }
                        }
                });
                // The options ask the keyboard for number input without prediction, emoticons,
                // images, stickers or GIFs.
                editTextPin.setPrivateImeOptions("inputType=number;PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");
                // DigitsKeyListener accepts only 0-9 and also sets a numeric input type on the
                // field.
                editTextPin.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                editTextPin.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        int length = editTextPin.getText().toString().trim().length();
                        // Because the filter caps length at four, not being below four means
                        // exactly four: three digits keep OK dimmed and the fourth enables it.
                        if (length < FMD_PIN_MAX_MIN_INPUT_LENGTH) {
                            btn_ok.setEnabled(false);
                            btn_ok.setAlpha(0.5f);
                        } else {
                            btn_ok.setEnabled(true);
                            btn_ok.setAlpha(1.0f);
                        }
                        // The error is cleared only once a digit is removed after an overflow,
                        // resetting the tint and the formatted text and hiding the message.
                        if (invalidInputFlag && length < FMD_PIN_MAX_MIN_INPUT_LENGTH) {
                            invalidInputFlag = false;
                            editTextPin.getBackground().clearColorFilter();
                            errorMsg.setText(String.format(mContext.getResources().getString(
                                    R.string.maximum_size_warning_lock_gear),
                                    FMD_PIN_MAX_MIN_INPUT_LENGTH));
                            errorMsg.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                View cancel_btn = findViewById(R.id.cancel_btn);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The PIN is read from its own field, not from R.id.editText_devicename,
                        // and stored in mMessage for the OK handler.
                        mMessage = ((EditText) findViewById(R.id.editText_pin)).getText()
                                .toString();
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
                // Let the window take input focus and show the keyboard right away
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;

            case CONTACT_INFO_FMG: {
                // Reuses the rename layout for free text whose OK button depends on a change from
                // the starting value.
                setContentView(R.layout.dialog_rename_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);
                title.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));

                // editText_devicename
                findViewById(R.id.editText_devicename).getBackground().clearColorFilter();

                final EditText edit = (EditText) findViewById(R.id.editText_devicename);

                final TextView btn_ok = (TextView) findViewById(R.id.ok_btn);

                // An empty starting value shows a hint instead of text; otherwise the value is put
                // in and selected.
                if (mMessage.equals("")) {
                    edit.setHint(R.string.enter_text_gear_lock);
                } else {
                    edit.setText(mMessage);
                    edit.selectAll();
                }
                // Moves the cursor to the end, which also collapses the selection made just above.
                edit.setSelection(edit.getText().toString().length());

                edit.setFilters(new InputFilter[] {
                        inputFilter, lengthFilter
                });
                ((TextView) findViewById(R.id.textview_error_msg)).setText(String.format(
                        mContext.getResources().getString(R.string.maximum_size_warning_lock_gear),
                        RENAME_MAX_INPUT_LENGTH));
                edit.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");
                // OK starts disabled because the field starts out equal to the starting value.
                btn_ok.setEnabled(false);
                btn_ok.setAlpha(0.5f);
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The change test below uses the untrimmed text, while the hint and error
                        // rules use the trimmed length.
                        int length = edit.getText().toString().trim().length();
                        // OK is enabled only once the text differs from the initial value
                        if (mMessage.equals(edit.getText().toString())) {
                            btn_ok.setEnabled(false);
                            btn_ok.setAlpha(0.5f);
                        } else {
                            btn_ok.setEnabled(true);
                            btn_ok.setAlpha(1.0f);
                        }
                        // Emptying a field that started with text puts the hint back; with an
                        // empty starting value the hint was already set above.
                        if (length == 0 && !mMessage.equals("")) {
                            edit.setHint(R.string.enter_text_gear_lock);
                        }
                        // Same error reset as RENAME: once the trimmed length is below 32 the tint
                        // is cleared and the error view hidden.
                        if (invalidInputFlag) {
                            if (length < RENAME_MAX_INPUT_LENGTH) {
                                invalidInputFlag = false;
                                findViewById(R.id.editText_devicename).getBackground()
                                        .clearColorFilter();
                                findViewById(R.id.textview_error_msg).setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                View cancel_btn = findViewById(R.id.cancel_btn);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entered text replaces mMessage, which also becomes the value the
                        // change test above compares against.
                        mMessage = ((EditText) findViewById(R.id.editText_devicename)).getText()
                                .toString();
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
                // Let the window take input focus and show the keyboard right away
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            break;

            // Geolocation Dialog
            case LOCATION_EULA: {
                // Reuses the check-popup layout, turning its check row into an agree box.
                setContentView(R.layout.dialog_ok_cancel_check_popup);

                TextView titleview = (TextView) findViewById(R.id.textView_popuptitle);
                titleview.setText(mTitle);
                TextView message = (TextView) findViewById(R.id.textView_message);
                // Html.fromHtml turns the message markup into spans and LinkMovementMethod makes
                // its links clickable; at most 12 lines show, with an inset scroll bar and a
                // fading edge.
                message.setText(Html.fromHtml(mMessage));
                message.setMovementMethod(LinkMovementMethod.getInstance());
                message.setMaxLines(12);
                findViewById(R.id.textView_message).setVerticalFadingEdgeEnabled(true);
                findViewById(R.id.textView_message).setVerticalScrollBarEnabled(true);
                findViewById(R.id.textView_message).setScrollBarStyle(
                        View.SCROLLBARS_INSIDE_INSET);
                findViewById(R.id.textView_message).setScrollbarFadingEnabled(true);
                final LinearLayout check_root = (LinearLayout) findViewById(R.id.show_again_check_Linear);
                final CheckBox show_again_CheckBox = (CheckBox) findViewById(R.id.show_again_CheckBox);
                TextView show_again_check_text = (TextView) findViewById(R.id.tv_dnsa);
                final Button btn_ok = (Button) findViewById(R.id.btn_ok);
                // The shared check row is relabelled as an agree box.
                show_again_check_text.setText(R.string.cmw_agree);

                show_again_CheckBox.setClickable(true);
                show_again_CheckBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick I agree chk box");
                    }
                });
                show_again_CheckBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton bttn,
                                    boolean is_checked) {
                                Log.d(TAG, "onCheckedChanged I agree");
                                // Checking enables OK and reports 0 to mShowCheckHandler;
                                // unchecking dims OK and reports 1.
                                if (is_checked) {
                                    btn_ok.setEnabled(true);
                                    btn_ok.setAlpha(1.0f);
                                    if (mShowCheckHandler != null) {
                                        mShowCheckHandler.sendEmptyMessage(FIRST_INDEX);
                                    }
                                } else {
                                    btn_ok.setEnabled(false);
                                    btn_ok.setAlpha(0.5f);
                                    if (mShowCheckHandler != null) {
                                        mShowCheckHandler.sendEmptyMessage(1);
                                    }
                                }
                            }
                        });
                // Tapping the row toggles the box only when mShowCheckHandler is set, and the
                // toggle also runs the change listener above.
                check_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShowCheckHandler != null) {
                            if (show_again_CheckBox.isChecked()) {
                                show_again_CheckBox.setChecked(false);
                                mShowCheckHandler.sendEmptyMessage(1);
                            } else {
                                show_again_CheckBox.setChecked(true);
                                mShowCheckHandler.sendEmptyMessage(FIRST_INDEX);
                            }
                        }
                    }
                });

                findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                // R.id.btn_ok is the same button held in btn_ok, so its enabled state from the
                // agree box decides whether this click can happen.
                findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
            }
            break;

            case CONFIRMATION_CODE: {
                // Reuses the rename layout with a hint and a 255-character limit of its own;
                // inputFilter and lengthFilter are not installed here.
                setContentView(R.layout.dialog_rename_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                final EditText edit = (EditText) findViewById(R.id.editText_devicename);
                final TextView btn_ok = (TextView) findViewById(R.id.ok_btn);

                edit.setHint(R.string.confirmation_code_hint);

                edit.selectAll();

                // Input is capped at 255 characters: reaching 256 restores the previous text
                edit.addTextChangedListener(new TextWatcher() {
                    // Holds the text as it stood at 255 characters, captured before each change,
                    // to be restored when a change reaches 256.
                    String beforeText = null;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
                        String text = edit.getText().toString();
                        // Only a 255-character state is saved; below that beforeText keeps its
                        // last value.
                        if (text.length() == 255)
                            beforeText = edit.getText().toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Editable enteredText = edit.getText();
                        String s1 = enteredText.toString();
                        int length = s1.length();
                        // OK follows the untrimmed length, so spaces alone enable it, and no alpha
                        // change is made here.
                        if (length == 0) {
                            btn_ok.setEnabled(false);
                        } else {
                            btn_ok.setEnabled(true);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = edit.getText().toString();
                        // Only a length of exactly 256 is handled: setText restores the
                        // 255-character text, which calls this watcher again at 255 and so does
                        // not loop, and the cursor moves to the end.
                        if (text.length() == 256) {
                            if (beforeText != null) {
                                edit.setText(beforeText);
                                edit.setSelection(255);
                            }
                            // The toast is shown on reaching 256 even when there was no saved text
                            // to restore.
                            Toast.makeText(mContext,
                                    R.string.maximum_size_warning,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                View cancel_btn = findViewById(R.id.cancel_btn);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCancelHandler != null) {

                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the entered code in mMessage for the OK handler, as the other
                        // input categories do.
                        mMessage = ((EditText) findViewById(R.id.editText_devicename)).getText()
                                .toString();
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
                // Let the window take input focus and show the keyboard right away
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            }

            case SAVE: {
                setContentView(R.layout.dialog_save_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                // SAVE is the only category that applies mTitleVisibility, letting a caller hide
                // the title.
                title.setVisibility(mTitleVisibility);
                title.setText(mTitle);

                TextView message = (TextView) findViewById(R.id.textView_message);
                message.setText(mMessage);

                View btn_cancel = findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                // Save reports through mOkHandler with code 0.
                View btn_ok = findViewById(R.id.btn_save);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                // Discard reports to its own handler so the caller can tell it apart from save and
                // cancel, which also send code 0.
                View btn_discard = findViewById(R.id.btn_discard);
                btn_discard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mDiscardHandler != null) {

                            mDiscardHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
            }

            break;

            case SINGLE_SELECT: {
                setContentView(R.layout.dialog_single_select);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);
                // Caps the title height at 280 dp converted to px, so a long title cannot crowd
                // out the list.
                title.setMaxHeight(UIUtils.convertDpToPx(mContext, 280));

                View btn_cancel = findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCancelHandler != null) {

                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                // The list is found here so later setListAdapter calls reuse it; the listener set
                // here stays for the overloads that set none, while setListAdapter_left, the
                // custom and the enabled-flag variants replace it.
                if (mListView == null) {
                    mListView = (ListView) findViewById(R.id.listview_single_select);
                }
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        int section = parent.getChildCount();
                        for (int i = 0; i < section; i++) {
                            ((RadioButton) parent.getChildAt(i).findViewById(
                                    R.id.single_select_item_radiobutton)).setChecked(false);
                        }
                        ((RadioButton) v.findViewById(R.id.single_select_item_radiobutton))
                                .setChecked(true);

                        if (mSelectHandler != null) {
                            mSelectHandler.sendEmptyMessageDelayed(position, 200);
                        }
                    }
                });
            }

            break;

            case TEXT_WITH_LINK_CHECK: {
                // Diagnostic consent dialog with two linked check boxes, two links, and an OK
                // message that carries both choices.
                setContentView(R.layout.dialog_text_with_link_n_check);

                TextView bluetoothTile = (TextView) findViewById(R.id.item_title_text);
                // Each label is built by formatting a base string into the optional-marker
                // template, with the bracketed part coloured by processDiagnosticDataOptionText.
                String hmDiagText = mContext.getResources().getString(R.string.agree_diagnostic_data);
                String fmdDiagText = mContext.getResources().getString(R.string.text_optional_diagnostic);

                SpannableStringBuilder spannableDiagText = processDiagnosticDataOptionText(mContext, hmDiagText, fmdDiagText);

                bluetoothTile.setText(spannableDiagText, TextView.BufferType.SPANNABLE);
                String informationLinkingHmText = mContext.getResources().getString(R.string.diagnostic_data_linking_information);
                String informationLinkingFmdText = mContext.getResources().getString(R.string.text_optional_diagnostic);

                SpannableStringBuilder spannableInformationLinkingText = processDiagnosticDataOptionText(mContext, informationLinkingHmText, informationLinkingFmdText);
                ((TextView) findViewById(R.id.item_title_text_information_linking)).setText(spannableInformationLinkingText, TextView.BufferType.SPANNABLE);

                TextView troubleShootingLink = ((TextView) findViewById(R.id.diagnostic_link));
                troubleShootingLink.setPaintFlags(troubleShootingLink.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);

                // Both links share mLinkHandler and are told apart by Message.what: 0 for the
                // diagnostic link, 1 for the information-linking link.
                troubleShootingLink.setOnClickListener(view -> {
                    if (mLinkHandler != null) {
                        mLinkHandler.sendEmptyMessage(FIRST_INDEX);
                    }
                });

                TextView informationLinkingLink = ((TextView) findViewById(R.id.information_linking_link));
                informationLinkingLink.setPaintFlags(troubleShootingLink.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);

                informationLinkingLink.setOnClickListener(view -> {
                    if (mLinkHandler != null) {
                        mLinkHandler.sendEmptyMessage(1);
                    }
                });

                LinearLayout shareConnectionLayout = ((LinearLayout) findViewById(R.id.diagnostic_layout));
                LinearLayout informationLinkingLayout = ((LinearLayout) findViewById(R.id.information_linking_layout));
                CheckBox diagnosticCheckBox = ((CheckBox) findViewById(R.id.item_checkbox_diagnostic));
                CheckBox informationLinkingCheckBox = ((CheckBox) findViewById(R.id.checkbox_information_linking));
                LargeSizeTextView okButton = ((LargeSizeTextView) findViewById(R.id.ok_btn));

                HostManagerUtils.getCurrentDeviceID(mContext);
                informationLinkingLayout.setVisibility(View.VISIBLE);
                informationLinkingCheckBox.setVisibility(View.VISIBLE);

                HostManagerInterface.getInstance();
                // Starting check states come from private shared preferences, each false when
                // never saved; this dialog reads them and does not write them.
                SharedPreferences prefs = mContext.getSharedPreferences(
                        GlobalConst.REPORT_DIAGNOSTICS_PREF,
                        Context.MODE_PRIVATE);

                boolean isShareDeviceInfoAgeeCbChecked = prefs.getBoolean(GlobalConst.ERROR_LOG_KEY, false);
                boolean isInformationLinkingAgeeCbChecked = prefs.getBoolean(GlobalConst.INFO_LINKING_KEY, false);

                diagnosticCheckBox.setChecked(isShareDeviceInfoAgeeCbChecked);
                informationLinkingCheckBox.setChecked(isInformationLinkingAgeeCbChecked);
                diagnosticCheckBox.setClickable(true);
                informationLinkingCheckBox.setClickable(true);
                if (informationLinkingLayout.getVisibility() == View.VISIBLE) {
                    okButton.setEnabled(true);
                    okButton.setAlpha(1.0f);
                } else {
                    okButton.setEnabled(false);
                    okButton.setAlpha(0.5f);
                }
                // The boxes are linked: unchecking diagnostic data also unchecks information
                // linking, and checking information linking also checks diagnostic data, so
                // linking is never on without diagnostics.
                diagnosticCheckBox.setOnCheckedChangeListener((bttn, isChecked) -> {
                    if (isChecked) {
                        okButton.setEnabled(true);
                        okButton.setAlpha(1.0f);
                    } else if (informationLinkingCheckBox.getVisibility() == View.VISIBLE) {
                        if (informationLinkingCheckBox.isChecked()) {
                            informationLinkingCheckBox.setChecked(false);
                        }
                    } else {
                        okButton.setEnabled(false);
                        okButton.setAlpha(0.5f);
                    }
                });
                informationLinkingCheckBox.setOnCheckedChangeListener((bttn, isChecked) -> {
                    if (isChecked && !diagnosticCheckBox.isChecked()) {
                        diagnosticCheckBox.setChecked(true);
                    }
                });
                // Tapping either row toggles its box, which runs the linked listeners above.
                shareConnectionLayout.setOnClickListener(v -> diagnosticCheckBox.setChecked(!diagnosticCheckBox.isChecked()));
                informationLinkingLayout.setOnClickListener(v -> informationLinkingCheckBox.setChecked(!informationLinkingCheckBox.isChecked()));

                findViewById(R.id.ok_btn).setOnClickListener(v -> {
                    if (mOkHandler != null) {
                        // Unlike the other categories, OK sends a Message carrying a Bundle with
                        // both check states under GlobalConst.DIAGNOSTIC_AGREED and
                        // GlobalConst.INFO_LINK_AGREED.
                        Message msg = mOkHandler.obtainMessage();
                        Bundle bundle = new Bundle();

                        // Pass the state of both check boxes to the handler
                        bundle.putBoolean(GlobalConst.DIAGNOSTIC_AGREED,
                                diagnosticCheckBox.isChecked());
                        bundle.putBoolean(GlobalConst.INFO_LINK_AGREED,
                                informationLinkingCheckBox.isChecked());
                        msg.setData(bundle);
                        mOkHandler.sendMessage(msg);
                    }
                });
                // Cancel dismisses directly without notifying mCancelHandler.
                findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
                break;
            }

            case OK_CANCEL_CHECK: {
                setContentView(R.layout.dialog_ok_cancel_check_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                TextView message = (TextView) findViewById(R.id.textView_message);
                message.setText(mMessage);
                // ScrollingMovementMethod lets a long message scroll inside its own view.
                message.setMovementMethod(new ScrollingMovementMethod());

                final CheckBox show_again_CheckBox = (CheckBox) findViewById(R.id.show_again_CheckBox);

                View check_root = findViewById(R.id.show_again_check_Linear);
                // Toggles the box and reports the new state, 0 when checked and 1 when unchecked,
                // only when mShowCheckHandler is set.
                check_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShowCheckHandler != null) {
                            if (show_again_CheckBox.isChecked()) {
                                show_again_CheckBox.setChecked(false);
                                mShowCheckHandler.sendEmptyMessage(1);
                            } else {
                                show_again_CheckBox.setChecked(true);
                                mShowCheckHandler.sendEmptyMessage(FIRST_INDEX);
                            }
                        }
                    }
                });

                View cancel_btn = findViewById(R.id.btn_cancel);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                View ok_btn = findViewById(R.id.btn_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
            }
            break;

            case OK_CHECK: {
                // Same layout as OK_CANCEL_CHECK but with OK as the only button.
                setContentView(R.layout.dialog_ok_cancel_check_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                TextView message = (TextView) findViewById(R.id.textView_message);
                message.setText(mMessage);

                final CheckBox show_again_CheckBox = (CheckBox) findViewById(R.id.show_again_CheckBox);

                final View btn_divider = findViewById(R.id.btn_divider);
                // Hiding the divider and cancel leaves OK as the single button.
                btn_divider.setVisibility(View.GONE);
                final View cancel_btn = findViewById(R.id.btn_cancel);
                cancel_btn.setVisibility(View.GONE);

                View ok_btn = findViewById(R.id.btn_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                final View check_root = findViewById(R.id.show_again_check_Linear);

                check_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "Dialog CheckBox Clicked...");
                        // Here the codes are the reverse of the other check rows: 0 is sent as the
                        // box becomes unchecked and 1 as it becomes checked, each sent before the
                        // box changes.
                        if (mShowCheckHandler != null) {
                            if (show_again_CheckBox.isChecked()) {
                                mShowCheckHandler.sendEmptyMessage(FIRST_INDEX);
                                show_again_CheckBox.setChecked(false);
                            } else {
                                mShowCheckHandler.sendEmptyMessage(1);
                                show_again_CheckBox.setChecked(true);
                            }
                        } else {
                            Log.d(TAG, "Check handler instance is null.");
                        }
                    }
                });
            }
            break;

            case OK_CANCEL_CHECK_IMAGE: {
                setContentView(R.layout.dialog_ok_cancel_check_image_popup);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                TextView message = (TextView) findViewById(R.id.textView_message);
                message.setText(mMessage);
                message.setMovementMethod(new ScrollingMovementMethod());

                // mImageVisible decides whether the image block shows at all.
                findViewById(R.id.dialogImageLayout).setVisibility(mImageVisible);
                if (isVerizon) {
                    ((ImageView) findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.gm_account_image);
                    ((TextView) findViewById(R.id.textView_message)).setMaxHeight(UIUtils.convertDpToPx(mContext, 280));
                }
                final CheckBox show_again_CheckBox = (CheckBox) findViewById(R.id.show_again_CheckBox);

                final View check_root = findViewById(R.id.show_again_check_Linear);
                // Same toggle as OK_CANCEL_CHECK: 0 when the box becomes checked, 1 when it
                // becomes unchecked.
                check_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShowCheckHandler != null) {
                            if (show_again_CheckBox.isChecked()) {
                                show_again_CheckBox.setChecked(false);
                                mShowCheckHandler.sendEmptyMessage(1);
                            } else {
                                show_again_CheckBox.setChecked(true);
                                mShowCheckHandler.sendEmptyMessage(FIRST_INDEX);
                            }
                        }
                    }
                });

                View cancel_btn = findViewById(R.id.btn_cancel);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                View ok_btn = findViewById(R.id.btn_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
            }
            break;

            case NO_RADIO_SINGLE_SELECT: {
                // Reuses the single-select layout; the list's rows and click handling come from
                // whichever setListAdapter variant is called after show.
                setContentView(R.layout.dialog_single_select);

                TextView title = (TextView) findViewById(R.id.textView_popuptitle);
                title.setText(mTitle);

                TextView cancel_btn = ((TextView) findViewById(R.id.btn_cancel));
                // Appends the button phrase to the cancel content description, after three spaces,
                // for screen readers.
                cancel_btn.setContentDescription(cancel_btn.getText() +
                        "   " + mContext.getString(R.string.button_tts));

                findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
            }
            break;

            case MORE_INFORMATION: {
                setContentView(R.layout.dialog_more_info);

                final TextView msgInfo = (TextView) findViewById(R.id.information);
                // mMoreText and mMoreLinkText come from setMoreText and must be set before show.
                msgInfo.setText(mMoreText);
                final TextView moreinfo = (TextView) findViewById(R.id.moreinfo);
                moreinfo.setPaintFlags(moreinfo.getPaintFlags() |
                        Paint.UNDERLINE_TEXT_FLAG);
                moreinfo.setText(mMoreLinkText);
                msgInfo.setMovementMethod(new ScrollingMovementMethod());
                // The link reveals the information text and hides itself; nothing in this dialog
                // brings the link back.
                moreinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgInfo.setVisibility(View.VISIBLE);
                        moreinfo.setVisibility(View.GONE);

                    }
                });

                findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }

                    }
                });
                findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the dialog directly instead of notifying mCancelHandler.
                        dismiss();
                    }
                });
            }
            break;

            case PPR_TERMS_AND_CONDITIONS: {
                setContentView(R.layout.dialog_ppr_terms_and_conditions);

                TextView title = (TextView) findViewById(R.id.top_text);
                // getString with a format argument inserts mNetworkName into the heading string.
                title.setText(mContext.getString(R.string.ppr_dialog_terms_and_conditions_text1, mNetworkName));

                if (mPprType == 1) {
                    findViewById(R.id.layout_ppr2).setVisibility(View.GONE);
                } else if (mPprType == 2) {
                    findViewById(R.id.layout_ppr1).setVisibility(View.GONE);
                }


                // OK is the only button wired in this category; closing is left to the OK handler
                // or the back key.
                findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }

                    }
                });

            }
            break;

            case LABS_INPUT_DEVICE_POPUP:
            {
                setContentView(R.layout.dialog_labs_input_device);

                // The model name stays empty unless the connected device type equals
                // GlobalConstants.DEVICE_TYPE_NEAT, and is then formatted into the popup message.
                String model_name = "";

                TextView label_text = (TextView) findViewById(R.id.labs_input_text);

                String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
                Log.d(TAG, "LABS_INPUT_DEVICE_POPUP ::" + deviceId);

                int connectedDeviceModelName = HostManagerUtils.getDeviceTypeInt(mContext);
                Log.d(TAG, "Model Name ::" + connectedDeviceModelName);
                if (GlobalConstants.DEVICE_TYPE_NEAT == connectedDeviceModelName) {
                    model_name = mContext.getString(R.string.galaxy_fit_2);
                    Log.d(TAG, "Model Name ::" + model_name);
                }
                // Setting text appropriately
                label_text.setText(String.format(mContext.getString(R.string.labs_inputdevice_popup_msg), model_name));

                TextView cancel_btn = (TextView) findViewById(R.id.labs_cancel_btn);
                TextView settings_btn = (TextView) findViewById(R.id.settings_btn);

                settings_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mLinkHandler != null){
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                            mLinkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });

                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(FIRST_INDEX);
                        }
                    }
                });
                break;
            }

            default:
                // Unknown categories close the dialog while it is being created.
                dismiss();
                break;
        }
    }

    /**
     * Loads R.anim.rotate and runs it on the progress image with restart mode and an infinite
     * repeat count; the null checks let a layout without the image skip the animation.
     */
    private void startConnectUI() {
        Log.d(TAG, "startConnectUI");
        ImageView progress_x = (ImageView) findViewById(R.id.imageView_progressbar);

        Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        if (progress_x != null && rotation != null) {
            rotation.setFillAfter(true);
            rotation.setRepeatMode(Animation.RESTART);
            progress_x.startAnimation(rotation);
            rotation.setRepeatCount(Animation.INFINITE);
        }
    }

    /**
     * Drops the context and most handlers before closing, so clicks that arrive while the dialog
     * is closing find null handlers and do nothing; any exception from the base dismiss is
     * swallowed.
     */
    @Override
    public void dismiss() {
        mContext = null;
        mOkHandler = null;
        mCancelHandler = null;

        mShowCheckHandler = null;
        mDiscardHandler = null;
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * On a Home key press it broadcasts the action string, starts the home screen, closes the
     * dialog and finishes every activity tracked by ActivityStackManager; the event still goes to
     * the base class afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            Log.d(TAG, "dispatchKeyEvent :: KEYCODE_HOME");
            // Acts only on the down event, so one press runs the sequence once; the up event only
            // reaches the base dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent i = new Intent();
                i.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                BroadcastHelper.sendBroadcast(mContext, i);
                Intent launchNextIntent = new Intent(Intent.ACTION_MAIN);
                launchNextIntent.addCategory(Intent.CATEGORY_HOME);
                // startActivity has to come before dismiss, because dismiss sets mContext to null.
                mContext.startActivity(launchNextIntent);
                dismiss();
                ActivityStackManager.getInstance().finishAllActivity();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Does not call super, so the back key never closes the dialog by itself; it sends -1 to
     * mCancelHandler, letting the caller tell back from the cancel button's 0, and does nothing
     * when no handler is set.
     */
    @Override
    public void onBackPressed() {
        if (mCancelHandler != null) {
            mCancelHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Formats text into optionText with String.format and colours the span from the first '('
     * through the first ')' inclusive; for example a formatted string 'Send logs (optional)' gets
     * the colour on '(optional)', from index 10 to 20.
     */
    private SpannableStringBuilder processDiagnosticDataOptionText(Context ctx, String text, String optionText) {
        SpannableStringBuilder spannableStringBuilder;
        optionText = String.format(optionText, text);
        spannableStringBuilder = new SpannableStringBuilder(optionText);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.about_device_info_label)), optionText.indexOf("("), optionText.indexOf(")") + 1, 0);
        return spannableStringBuilder;
    }

    /*** Length restriction for the rename input, showing the error state when exceeded **/

    public InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(RENAME_MAX_INPUT_LENGTH) {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned spanned, int dstart, int dend) {
            // Shared by the rename, no-private-IME and contact categories; on overflow it tints
            // R.id.editText_devicename with the error colour and shows the error view, so it suits
            // only layouts with those ids. With 32 characters typed, a 33rd leaves no room, super
            // returns an empty sequence and the error appears.
            CharSequence charSequence = super.filter(source, start, end, spanned, dstart, dend);
            if (charSequence != null) {
                invalidInputFlag = true;
                final int errorColor = mContext.getResources().getColor(
                        R.color.dialog_error_message_color);
                findViewById(R.id.editText_devicename).getBackground().setColorFilter(errorColor,
                        PorterDuff.Mode.SRC_IN);
                TextView errorMessageView = (TextView) findViewById(R.id.textview_error_msg);
                errorMessageView.setVisibility(View.VISIBLE);
            }
            return charSequence;
        }
    };

    public InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            // Runs before the length filter in every category that installs it (CONFIRMATION_CODE
            // does not): a lone newline becomes an empty string, so Enter adds nothing.
            if ("\n".equals(source)) {
                // Drop "Return/Enter" key input.
                return "";
            } else if (HostManagerUtils.hasEmoji(source)) {
                Toast.makeText(mContext, mContext.getString(R.string.invalid_rename_character),
                        Toast.LENGTH_SHORT).show();
                // Returning dest.subSequence(dstart, dend) keeps the text that would have been
                // replaced, so an edit containing emoji, even a paste mixed with plain text, is
                // refused as a whole after the toast.
                return dest.subSequence(dstart, dend);
            }
            // Returning source unchanged accepts the edit as typed, leaving the length check to
            // the filter that follows.
            return source;
        }
    };

}
