/*
 * Builds an AlertDialog from one inflated template layout and shows or hides its title, message
 * and button sections according to the three type codes given to the constructor. The caller
 * constructs the object, then calls createDialog(), which inflates the template, caches its views
 * in getResourceID(), sets visibility in makeDialogForm(), wraps the view in an AlertDialog,
 * installs key and dismiss listeners and shows it. Most setters dereference those cached views, so
 * they need createDialog() to have run first. The dismiss listener clears mContext and mDialog,
 * after which the null-guarded methods do nothing. When button shapes are supported, a settings
 * observer restyles the OK and Cancel backgrounds whenever that accessibility setting changes.
 */
package com.samsung.android.modenplugin.commonui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.ActivityStackManager;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.ShowButtonBackgroundSettingObserver;

import java.text.NumberFormat;

/**
 *
 * CommonDialog applies a different dialog style according to the title, message and button
 * type flags.
 *
 *
 */
public class CommonDialog {

    private static final String TAG = "CommonDialog";


    /**
     * Created only in createDialog() when button shapes are supported; otherwise it stays null,
     * which the dismiss listener checks before detaching.
     */
    private ShowButtonBackgroundSettingObserver mShowButtonBackgroundSettingObserver;
    /**
     * Forwards each change of the button-shape setting to initShowButtonBackground(); the dismiss
     * listener detaches it by setting the observer's listener to null.
     */
    private final ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener mOnSettingValueChangeListener =
            new ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener() {
                @Override
                public void onChange(boolean isEnabled) {
                    initShowButtonBackground(isEnabled);
                }
            };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initShowButtonBackground(final boolean isEnabled) {
        Log.d(TAG, "initShowButtonBackground() showButtonShape:" + isEnabled);

        int res;
        if (isEnabled) {
            res = R.drawable.button_background_vision_show_shape;
        } else {
            res = R.drawable.button_background;
        }

        if (mOkBtn != null) {
            mOkBtn.setBackgroundResource(res);
        }

        if (mCancelBtn != null) {
            mCancelBtn.setBackgroundResource(res);
        }
    }

    // Bottom button container
    private View bottom;
    /**
     * Alternative single-button row used by legal dialogs; it is shown, and the regular container
     * in "bottom" hidden, only by changeButtonTypeForLegalDialog().
     */
    private LinearLayout mBottomButtonLayout;
    private LargeSizeTextView mBottomOKButton;

    // Application Context
    protected Context mContext = null;
    /**
     * Null until createDialog() builds it and null again after dismiss() or the dismiss listener
     * runs; show(), cancel(), isShowing() and the other guarded methods treat null as "no dialog".
     */
    protected AlertDialog mDialog = null;

    // Dialog form types

    private int mTitleType = 0;
    /**
     * Selects which message views makeDialogForm() shows, which TextView setMessage() writes to,
     * and whether createDialog() installs the key listener that swallows input.
     */
    protected int mMessageType = 0;
    private int mButtonType = 0;

    // Title Textview
    protected TextView mTitleTV = null;

    private RelativeLayout mPopupMessageLayout = null;

    /**
     * Two-column setting rows kept for subclasses; nothing shown here looks them up or assigns
     * them.
     */
    protected SettingDoubleTextItem mMessageModel = null;
    protected SettingDoubleTextItem mMessageAbout = null;
    protected SettingDoubleTextItem mMessageSwVersion = null;
    protected SettingDoubleTextItem mMessageError = null;


    protected TextView mMessageTV = null;
    /**
     * Shown instead of mMessageTV only for MESSAGE_LINK_TEXT.
     */
    protected LinkSpanTextView mLinkMessageTV = null;

    protected ImageView mMessageIV = null;

    /**
     * Row holding the checkbox and its label; it is the click target for setCheckBoxListener().
     */
    protected LinearLayout mLayout_CB_TV = null;

    protected CheckBox mCB = null;
    protected TextView mCBMessageTV = null;

    /**
     * Spacer between the image and the text, shown only when there is no title.
     */
    private View mBottomMargin_IV_TV = null;
    /**
     * Spacer between the text and the checkbox row, shown only when there are no buttons.
     */
    private View mBottomMargin_TV_CB = null;

    // Bottom Button Textview
    private LinearLayout mPopupBtnLayout = null;
    private View mPopupButtonBottomMargin = null;
    protected TextView mOkBtn = null;
    protected TextView mMidBtn = null;
    protected View mMidBtnDivider = null;
    protected View mDividerBtn = null;
    protected TextView mCancelBtn = null;
    protected View mCancelBtnDivider = null;

    private RelativeLayout mCircleProgressLayout = null;
    private TextView mCircleProgressTV = null;
    protected RelativeLayout mProgressBarLayout = null;
    protected RelativeLayout mRootView = null;
    protected TextView mProgressBarMessageTV = null;
    protected TextView mProgressBarPercentTV = null;
    protected ProgressBar mProgressBar = null;

    /**
     * First radio group, used by RADIOBUTTON_MESSAGE and RADIOBUTTON_MESSAGE_DESCRIPTION_BELOW.
     */
    protected RelativeLayout mRadionBtnLayout = null;
    protected RadioGroup mRadioGroup = null;

    /**
     * Second radio group, used only by RADIOBUTTON_MESSAGE_WITHOUT_TEXT, which hides the first.
     */
    protected RelativeLayout mRadionBtnLayout1 = null;
    protected RadioGroup mRadioGroup1 = null;

    protected RelativeLayout mBelowTVLayout = null;
    protected TextView mBelowTV = null;

    /**
     * Mirrors the dialog's cancelable flag so both key listeners know whether Back may cancel; it
     * starts true, matching the setCancelable(true) in createDialog(), and changes only through
     * setCancelable() while a dialog exists.
     */
    private boolean mCancelable = true;

    /**
     * Root of the inflated template; the scroll case in makeDialogForm() and getLayout() search
     * inside it.
     */
    private View mView = null;

    // dialog type to handle which dialog is shown
    private int mDialogType = 0;

    private RelativeLayout mCircleProgressWithoutTextLayout = null;

    private EditText mConfirmationCodeTextBox = null;

    public String getConfirmationCodeText() {
        return mConfirmationCodeTextBox.getText().toString();
    }

    /**
     * Any value other than these two leaves the title's visibility as inflated.
     */
    public interface Title_Type {
        int TITLE_NOTHING = 0;
        int TITLE_EXIST = 1;
    }

    /**
     * Codes are not contiguous, and MESSAGE_QUICK_TUTORIAL makes no visibility changes at all in
     * makeDialogForm().
     */
    public interface Message_Type {
        int MESSAGE_ONLY_TEXT = 0;
        int MESSAGE_TEXT_CHECKBOX = 1;
        int MESSAGE_IMAGE_TEXT = 2;
        int MESSAGE_IMAGE_TEXT_CHECKBOX = 3;
        int MESSAGE_CIRCLE_PROGRESS = 4;
        int MESSAGE_PROGRESS_BAR = 5;
        int MESSAGE_QUICK_TUTORIAL = 6;
        int MESSAGE_NO_NETWORK = 7;
        int MESSAGE_LINK_TEXT = 10;
        int MESSAGE_WITH_SCROLL = 9;
        int RADIOBUTTON_MESSAGE = 11;
        int MESSAGE_CIRCLE_PROGRESS_WITHOUT_TEXT = 12;
        int RADIOBUTTON_MESSAGE_WITHOUT_TEXT = 13;
        int RADIOBUTTON_MESSAGE_DESCRIPTION_BELOW = 14;

    }

    /**
     * BUTTON_OK_CANCEL keeps the template's buttons unchanged; the other codes hide, relabel or
     * add buttons in makeDialogForm().
     */
    public interface Button_Type {
        int BUTTON_NOTHING = 0;
        int BUTTON_ONLY_OK = 1;
        int BUTTON_ONLY_CANCEL = 2;
        int BUTTON_OK_CANCEL = 3;
        int BUTTON_DELETE_CANCEL = 4;
        int BUTTON_ADD_CANCEL = 5;
        int BUTTON_OK_DISCARD_CANCEL = 6;
        int BUTTON_RESET_CANCEL = 7;
    }

    private final int MAX_PERCENTAGE_VALUE = 100;

    /**
     * Only stores the context and the three type codes; nothing is inflated or shown until
     * createDialog().
     */
    public CommonDialog(Context context, int titleType, int messageType, int btnType) {

        this.mContext = context;

        this.mTitleType = titleType;
        this.mMessageType = messageType;
        this.mButtonType = btnType;

    }

    /**
     * Order matters: views must be cached before makeDialogForm() uses them, and the AlertDialog
     * must exist before the window form, listeners and flags are applied to it.
     */
    public void createDialog() {
        Log.i(TAG, "createDialog()");

        // With a null context nothing is built, mDialog stays null and the guarded methods stay
        // no-ops.
        if (this.mContext != null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, so the AlertDialog supplies the container through
            // setView().
            mView = inflater.inflate(R.layout.common_dialog_template, null);
            getResourceID(mView);

            makeDialogForm();

            // The observer reads the setting through the context's ContentResolver and reports
            // changes to mOnSettingValueChangeListener.
            if (HostManagerUtils.isSupportButtonShapes()) {
                mShowButtonBackgroundSettingObserver = new ShowButtonBackgroundSettingObserver(mContext.getContentResolver());
                mShowButtonBackgroundSettingObserver.setOnContentChangeListener(mOnSettingValueChangeListener);
            }

            mDialog = new AlertDialog.Builder(mContext).setView(mView).create();
            // The dialog starts cancelable, in step with the initial value of mCancelable.
            mDialog.setCancelable(true);
            setDialogWindowForm();

            // Progress dialogs consume all key input; back only cancels when cancelable

            if ((mMessageType == Message_Type.MESSAGE_CIRCLE_PROGRESS && mButtonType != Button_Type.BUTTON_ONLY_CANCEL)
                    || mMessageType == Message_Type.MESSAGE_PROGRESS_BAR
                    || mMessageType == Message_Type.MESSAGE_CIRCLE_PROGRESS_WITHOUT_TEXT) {
                Log.i(TAG, "mMessageType : " + mMessageType);
                Log.i(TAG, "Ignore key input!!!");
                // Used for circle progress with any button type except only-cancel, and for the
                // progress bar and text-less spinner: every key returns true, so none reaches the
                // dialog's default handling, and Back cancels only while mCancelable is true.
                mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && mCancelable) {
                            CommonDialog.this.cancel();
                        }
                        return true;
                    }
                });
            } else {
                // For all other forms, including circle progress with only a Cancel button: Home
                // shuts the flow down, Back cancels when allowed, D-pad up through center and
                // Enter return false so focus can move and buttons can be pressed, and every other
                // key is swallowed.
                mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // Home sends the stealth-shutdown broadcast, launches the home screen,
                        // dismisses the dialog and finishes every activity tracked by
                        // ActivityStackManager.
                        if (keyCode == KeyEvent.KEYCODE_HOME) {
                            Log.i(TAG, "handling KEYCODE_HOME");
                            Intent shutdownIntent = new Intent();
                            shutdownIntent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                            // mContext is used for the broadcast and launch before dismiss(),
                            // because the dismiss listener sets mContext to null.
                            BroadcastHelper.sendBroadcast(mContext, shutdownIntent);

                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            mContext.startActivity(intent);

                            mDialog.dismiss();
                            ActivityStackManager.getInstance().finishAllActivity();
                        } else if (keyCode == KeyEvent.KEYCODE_BACK && mCancelable) {
                            CommonDialog.this.cancel();
                        } else if ((keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER) || keyCode == KeyEvent.KEYCODE_ENTER){
                            return false;
                        }
                        return true;
                    }
                });

            }

            // A later call to the public setOnDismissListener() replaces this listener, and then
            // the reference clearing and observer detach no longer happen.
            mDialog.setOnDismissListener(mOnDismissListener);
            // Lets the window lay out over the whole screen; clearFlagForLongScrollDialog()
            // removes this flag again.
            mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            // The dialog is already built and configured here but is not shown while the host
            // activity is finishing.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                Log.d(TAG, "current activity is finishing, can't show the dialog");
                return;
            }
            // A BadTokenException is caught and logged, leaving the dialog created but not
            // showing.
            try {
                mDialog.show();
            } catch (BadTokenException e) {
                /** Handles the bad token exception in case the window is not active
                 */
                Log.d(TAG, "createDialog: error: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a circle progress with no buttons is centered; every other form sits at the bottom of
     * the screen over the inset background drawable.
     */
    public void setDialogWindowForm() {
        if (mDialog != null) {
            if (mMessageType == Message_Type.MESSAGE_CIRCLE_PROGRESS && mButtonType == Button_Type.BUTTON_NOTHING) {
                mDialog.getWindow().setGravity(Gravity.CENTER);
            } else {
                mDialog.getWindow().setGravity(Gravity.BOTTOM);
            }

            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_drawable_inset);
        }
    }

    /**
     * Any id missing from the template yields null; several later uses check for that (circle
     * progress layout, spacers, legal views) while others dereference directly.
     */
    protected void getResourceID(View view) {
        Log.i(TAG, "getResourceID()");

        // Root View
        mRootView = (RelativeLayout) view.findViewById(R.id.common_dialog_root_view);

        // Title Textview
        mTitleTV = (TextView) view.findViewById(R.id.popup_title_textview);

        // Message

        mPopupMessageLayout = (RelativeLayout) view.findViewById(R.id.popup_message_layout);

        mMessageTV = (TextView) view.findViewById(R.id.popup_message_textview);
        mLinkMessageTV = (LinkSpanTextView) view.findViewById(R.id.popup_message_link_textview);

        mMessageIV = (ImageView) view.findViewById(R.id.popup_message_imageview);

        mLayout_CB_TV = (LinearLayout) view.findViewById(R.id.checkbox_textview_layout);

        mCB = (CheckBox) view.findViewById(R.id.do_not_show_again_checkbox);
        mCBMessageTV = (TextView) view.findViewById(R.id.do_not_show_again_textview);

        mBottomMargin_TV_CB =
                view.findViewById(R.id.between_textview_to_checkbox_padding_view);
        mBottomMargin_IV_TV =
                view.findViewById(R.id.between_imageview_to_textview_padding_view);

        mRadionBtnLayout = (RelativeLayout) view.findViewById(R.id.radio_btn_layout);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_btn_group);
        mRadionBtnLayout1 = (RelativeLayout) view.findViewById(R.id.radio_btn_layout1);
        mRadioGroup1 = (RadioGroup) view.findViewById(R.id.radio_btn_group1);
        mBelowTVLayout = (RelativeLayout) view.findViewById(R.id.below_text_layout);
        mBelowTV = (TextView) view.findViewById(R.id.below_description_tv);

        // Set bottom button layout
        if ((bottom = view.findViewById(R.id.bottom_button_container)) == null) {
            bottom = view;
        }
        setBottomButtonLayouts(bottom);
        // Looked up in the whole view rather than in the bottom container.
        mBottomButtonLayout  = (LinearLayout) view.findViewById(R.id.legal_button_layout);
        mBottomOKButton = (LargeSizeTextView) view.findViewById(R.id.legal_ok_btn);


        // ProgressBar
        mCircleProgressLayout =
                (RelativeLayout) view.findViewById(R.id.circle_progress_popup_layout);
        mCircleProgressTV = (TextView) view.findViewById(R.id.circle_progress_message_textview);

        mProgressBarLayout = (RelativeLayout) view.findViewById(R.id.progress_bar_popup_layout);
        mProgressBarMessageTV = (TextView) view.findViewById(
                R.id.progress_bar_popup_message_textview);
        mProgressBarPercentTV = (TextView) view.findViewById(
                R.id.progress_bar_popup_percent_textview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_popup_progressbar);
        mCircleProgressWithoutTextLayout = (RelativeLayout) view.findViewById(R.id
                .circle_progress_popup_without_text_layout);
    }

    /**
     * Applies DialogTheme to the host Activity itself; with a non-Activity context nothing
     * changes.
     */
    protected void setActivityTheme() {
        if (this.mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) this.mContext;

            activity.setTheme(R.style.DialogTheme);
        }
    }

    /**
     * Three independent switches, for title, message and buttons; an unrecognised code falls to
     * default and leaves that section as the template inflated it.
     */
    protected void makeDialogForm() {
        Log.i(TAG, "makeDialogForm()");

        setActivityTheme();

        // ------------------------TITLE TYPE START---------------------------------------//
        // Title Form Change
        switch (mTitleType) {
            // With a title, the circle progress gets a 16 dp bottom margin only and the
            // image-to-text spacer is hidden.
            case Title_Type.TITLE_EXIST:
                mTitleTV.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, UIUtils.convertDpToPx(mContext, 16));
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setLayoutParams(params);
                }
                if (mBottomMargin_IV_TV != null) {
                    mBottomMargin_IV_TV.setVisibility(View.GONE);
                }
                break;
            // Without a title, the circle progress gets 20 dp above and below to keep its spacing,
            // and the image-to-text spacer is shown.
            case Title_Type.TITLE_NOTHING:
                mTitleTV.setVisibility(View.GONE);

                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, UIUtils.convertDpToPx(mContext, 20), 0, UIUtils.convertDpToPx(mContext, 20));
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setLayoutParams(params);
                }
                if (mBottomMargin_IV_TV != null) {
                    mBottomMargin_IV_TV.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // ------------------------TITLE TYPE END----------------------------------------//

        // ------------------------MESSAGE TYPE START--------------------------------------//
        switch (mMessageType) {
            // No break: after swapping to the link TextView, execution falls into the
            // MESSAGE_ONLY_TEXT case to hide the progress, image and checkbox sections.
            case Message_Type.MESSAGE_LINK_TEXT:
                mMessageTV.setVisibility(View.GONE);
                mLinkMessageTV.setVisibility(View.VISIBLE);
            case Message_Type.MESSAGE_ONLY_TEXT:
                mPopupMessageLayout.setVisibility(View.VISIBLE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mMessageIV.setVisibility(View.GONE);
                mLayout_CB_TV.setVisibility(View.GONE);
                break;
            // Text plus the checkbox row; the image stays hidden.
            case Message_Type.MESSAGE_TEXT_CHECKBOX:
                mPopupMessageLayout.setVisibility(View.VISIBLE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mMessageIV.setVisibility(View.GONE);
                mLayout_CB_TV.setVisibility(View.VISIBLE);
                break;
            // Image and text; the checkbox row stays hidden.
            case Message_Type.MESSAGE_IMAGE_TEXT:
                mPopupMessageLayout.setVisibility(View.VISIBLE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mMessageIV.setVisibility(View.VISIBLE);
                mLayout_CB_TV.setVisibility(View.GONE);
                break;
            case Message_Type.MESSAGE_IMAGE_TEXT_CHECKBOX:
                mPopupMessageLayout.setVisibility(View.VISIBLE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mMessageIV.setVisibility(View.VISIBLE);
                mLayout_CB_TV.setVisibility(View.VISIBLE);
                break;
            // Shows only the circle progress; the image and checkbox row are not touched and keep
            // their template visibility.
            case Message_Type.MESSAGE_CIRCLE_PROGRESS:
                mPopupMessageLayout.setVisibility(View.GONE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.VISIBLE);
                }
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                break;
            // Shows only the horizontal bar; its text and percentage are filled later by
            // setMessage() and setProgressForProgressBar().
            case Message_Type.MESSAGE_PROGRESS_BAR:
                mPopupMessageLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                if (mCircleProgressWithoutTextLayout != null) {
                    mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                }
                mProgressBarLayout.setVisibility(View.VISIBLE);
                break;
            case Message_Type.MESSAGE_QUICK_TUTORIAL:
                break;

            // Same hiding as plain text, and additionally forces mMessageTV visible.
            case Message_Type.MESSAGE_NO_NETWORK:
                mPopupMessageLayout.setVisibility(View.VISIBLE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mMessageIV.setVisibility(View.GONE);
                mLayout_CB_TV.setVisibility(View.GONE);
                mMessageTV.setVisibility(View.VISIBLE);
                break;

            case Message_Type.MESSAGE_WITH_SCROLL:

                // The scroll container is looked up here from mView, not cached in
                // getResourceID(); the popup message layout is hidden in its place.
                View scrollView = mView.findViewById(R.id.popup_scroll_layout);
                scrollView.setVisibility(View.VISIBLE);

                mPopupMessageLayout.setVisibility(View.GONE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mMessageIV.setVisibility(View.GONE);
                mLayout_CB_TV.setVisibility(View.GONE);
                break;

            // Shows the first radio group together with the message layout; callers add the
            // buttons with addRadioBtn().
            case Message_Type.RADIOBUTTON_MESSAGE:
                mRadionBtnLayout.setVisibility(View.VISIBLE);
                mPopupMessageLayout.setVisibility(View.VISIBLE);
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mMessageIV.setVisibility(View.GONE);
                mLayout_CB_TV.setVisibility(View.GONE);
                break;

            // Shows only the spinner without text; setMessage() still targets mMessageTV for this
            // type through its default branch.
            case Message_Type.MESSAGE_CIRCLE_PROGRESS_WITHOUT_TEXT:
                mPopupMessageLayout.setVisibility(View.GONE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mCircleProgressWithoutTextLayout.setVisibility(View.VISIBLE);
                break;

            // Uses the second radio group only, with no message layout; buttons go in through
            // addRadioBtn1().
            case Message_Type.RADIOBUTTON_MESSAGE_WITHOUT_TEXT:
                mRadionBtnLayout1.setVisibility(View.VISIBLE);
                mRadionBtnLayout.setVisibility(View.GONE);
                mPopupMessageLayout.setVisibility(View.GONE);
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mMessageIV.setVisibility(View.GONE);
                mLayout_CB_TV.setVisibility(View.GONE);
                break;

            // First radio group plus a description below it; setMessage(String) writes to mBelowTV
            // for this type.
            case Message_Type.RADIOBUTTON_MESSAGE_DESCRIPTION_BELOW:
                mRadionBtnLayout.setVisibility(View.VISIBLE);
                mBelowTVLayout.setVisibility(View.VISIBLE);
                mPopupMessageLayout.setVisibility(View.GONE);
                mCircleProgressWithoutTextLayout.setVisibility(View.GONE);
                mProgressBarLayout.setVisibility(View.GONE);
                if (mCircleProgressLayout != null) {
                    mCircleProgressLayout.setVisibility(View.GONE);
                }
                mMessageIV.setVisibility(View.GONE);
                mLayout_CB_TV.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // ----------------------MESSAGE TYPE END----------------------------------------//

        // --------------------Button Type START-----------------------------------------//
        switch (mButtonType) {
            // Hides the whole button row and its bottom margin and shows the text-to-checkbox
            // spacer in their place.
            case Button_Type.BUTTON_NOTHING:
                mPopupBtnLayout.setVisibility(View.GONE);
                if (mPopupButtonBottomMargin != null) {
                    mPopupButtonBottomMargin.setVisibility(View.GONE);
                }
                if (mBottomMargin_TV_CB != null) {
                    mBottomMargin_TV_CB.setVisibility(View.VISIBLE);
                }
                break;
            // Hides Cancel and its divider, leaving OK alone.
            case Button_Type.BUTTON_ONLY_OK:
                mCancelBtn.setVisibility(View.GONE);
                mCancelBtnDivider.setVisibility(View.GONE);
                if (mBottomMargin_TV_CB != null) {
                    mBottomMargin_TV_CB.setVisibility(View.GONE);
                }
                break;
            // Hides OK only; the cancel divider keeps its template visibility.
            case Button_Type.BUTTON_ONLY_CANCEL:
                mOkBtn.setVisibility(View.GONE);
                if (mBottomMargin_TV_CB != null) {
                    mBottomMargin_TV_CB.setVisibility(View.GONE);
                }
                break;
            case Button_Type.BUTTON_OK_CANCEL:
                if (mBottomMargin_TV_CB != null) {
                    mBottomMargin_TV_CB.setVisibility(View.GONE);
                }
                break;
            // Relabels OK as remove, and its accessibility text becomes the label, a comma, then
            // the button suffix.
            case Button_Type.BUTTON_DELETE_CANCEL:
                if (mBottomMargin_TV_CB != null) {
                    mBottomMargin_TV_CB.setVisibility(View.GONE);
                }
                // Delete button with its tts description
                mOkBtn.setText(R.string.menu_actionbar_remove);
                mOkBtn.setContentDescription(mContext.getString(R.string.menu_actionbar_remove) + "," + mContext
                        .getString(R.string.button_tts));
                break;
            // Relabels OK as add; its content description is left unchanged.
            case Button_Type.BUTTON_ADD_CANCEL:
                if (mBottomMargin_TV_CB != null) {
                    mBottomMargin_TV_CB.setVisibility(View.GONE);
                }
                mOkBtn.setText(R.string.menu_add);
                break;
            // The only type that makes the middle button and its divider visible; the caller sets
            // its text and listener.
            case Button_Type.BUTTON_OK_DISCARD_CANCEL:
                mMidBtn.setVisibility(View.VISIBLE);
                mMidBtnDivider.setVisibility(View.VISIBLE);
                if (mBottomMargin_TV_CB != null) {
                    mBottomMargin_TV_CB.setVisibility(View.GONE);
                }
                break;
            // Relabels OK as reset; its content description is left unchanged.
            case Button_Type.BUTTON_RESET_CANCEL:
                if (mBottomMargin_TV_CB != null) {
                    mBottomMargin_TV_CB.setVisibility(View.GONE);
                }
                mOkBtn.setText(R.string.reset);
                break;
            default:
                break;
        }
        // ---------------------Button Type END-------------------------------------//

        Log.i(TAG, "mTitleType : " + mTitleType);
        Log.i(TAG, "mMessageType : " + mMessageType);
        Log.i(TAG, "mButtonType : " + mButtonType);
    }

    // -------show,dismiss,cancel,setcancelable START----------------------//
    public void show() {
        // Does nothing before createDialog() or after the dialog has been dismissed.
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // Casts mContext to Activity, so this expects an Activity context; after the dismiss
        // listener has run, mDialog is null and the check short-circuits before the cast, and a
        // finishing activity skips the dismiss entirely.
        if (mDialog != null && !((Activity) mContext).isFinishing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "createDialog: error: " + e);
                e.printStackTrace();
            } finally {
                // Release the dialog and context references even if dismiss fails
                mDialog = null;
                mContext = null;
            }
        }
    }

    public void cancel() {
        if (mDialog != null) {
            // Cancelling also dismisses, so mOnDismissListener runs and clears the references.
            mDialog.cancel();
        }
    }

    // -------show,dismiss,cancel,setcancelable END------------------------//

    // -------setMessage START----------------------------------------------//

    public void setTitle(final String title) {
        // When the text spans two or more lines, the title shrinks to 19 dip; the line count comes
        // from the TextView's current layout.
        mTitleTV.setText(title);

        if (mTitleTV.getLineCount() >= 2) {
            mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        }
    }

    /**
     * Returns the view that holds the message for the form: the spinner text, the progress bar
     * text, the link view, or mMessageTV for every other code.
     */
    public TextView getMessageTextView() {
        switch (mMessageType) {
            case Message_Type.MESSAGE_ONLY_TEXT:
                return mMessageTV;
            case Message_Type.MESSAGE_CIRCLE_PROGRESS:
                return mCircleProgressTV;
            case Message_Type.MESSAGE_PROGRESS_BAR:
                return mProgressBarMessageTV;
            case Message_Type.MESSAGE_LINK_TEXT:
                return mLinkMessageTV;
            default:
                return mMessageTV;
        }
    }

    /**
     * The default branch (plain text and any unlisted code) shows mMessageTV and makes it
     * scrollable; NO_NETWORK shows it without scrolling, and the progress and below-description
     * forms write to their own views.
     */
    public void setMessage(String message) {
        switch (mMessageType) {
            default:
                mMessageTV.setVisibility(View.VISIBLE);
                mMessageTV.setText(message);
                mMessageTV.setMovementMethod(new ScrollingMovementMethod());
                break;
            case Message_Type.MESSAGE_CIRCLE_PROGRESS:
                mCircleProgressTV.setText(message);
                mCircleProgressTV.setMovementMethod(new ScrollingMovementMethod());
                break;
            case Message_Type.MESSAGE_PROGRESS_BAR:
                mProgressBarMessageTV.setText(message);
                break;
            case Message_Type.MESSAGE_NO_NETWORK:
                mMessageTV.setVisibility(View.VISIBLE);
                mMessageTV.setText(message);
                break;
            case Message_Type.RADIOBUTTON_MESSAGE_DESCRIPTION_BELOW:
                mBelowTV.setVisibility(View.VISIBLE);
                mBelowTV.setText(message);
                break;
        }
    }

    /**
     * Same routing as the String version, but afterwards mMessageTV always gets
     * LinkMovementMethod, replacing the scrolling method so that spans in the text can be clicked.
     */
    public void setMessage(SpannableStringBuilder msg) {
        switch (mMessageType) {
            default:
                mMessageTV.setVisibility(View.VISIBLE);
                mMessageTV.setText(msg);
                mMessageTV.setMovementMethod(new ScrollingMovementMethod());
                break;
            case Message_Type.MESSAGE_CIRCLE_PROGRESS:
                mCircleProgressTV.setText(msg);
                mCircleProgressTV.setMovementMethod(new ScrollingMovementMethod());
                break;
            case Message_Type.MESSAGE_PROGRESS_BAR:
                mProgressBarMessageTV.setText(msg);
                break;
            case Message_Type.MESSAGE_NO_NETWORK:
                mMessageTV.setVisibility(View.VISIBLE);
                mMessageTV.setText(msg);
                break;
        }
        mMessageTV.setLinksClickable(true);
        mMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Always targets mMessageTV whatever the message type, rendering the HTML into spans with
     * clickable links.
     */
    public void setMessageFromHtml(String msg) {
        mMessageTV.setLinksClickable(true);
        mMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
        mMessageTV.setText(Html.fromHtml(msg));
    }

    public void setTextToCheckBox(String msg) {
        mCBMessageTV.setText(msg);
    }

    /**
     * The accessibility text is the label, a space, then the button suffix; setTextToCancelBtn()
     * uses a comma instead.
     */
    public void setTextToOkBtn(String msg) {
        mOkBtn.setText(msg);
        mOkBtn.setContentDescription(msg + " " + mContext.getString(R.string.button_tts));
    }

    public void setSelectedforOkBtn(boolean select) {
        mOkBtn.setSelected(select);
    }

    public void setTextToMidBtn(String msg) {
        mMidBtn.setText(msg);
    }

    public void setTextToCancelBtn(String msg) {
        mCancelBtn.setText(msg);
        mCancelBtn.setContentDescription(msg + "," + mContext.getString(R.string.button_tts));
    }

    /**
     * A disabled button is also drawn at half opacity; enabling restores full opacity.
     */
    public void setCancelBtnEnable(boolean enable) {
        mCancelBtn.setEnabled(enable);
        float nAlpha = (enable ? 1.0f : 0.5f);
        mCancelBtn.setAlpha(nAlpha);
    }

    public void setImageToImageView(int resourceId) {
        mMessageIV.setImageResource(resourceId);
    }

    // -------setMessage END--------------------------------------------//

    // Set listener for OK btn ,Cancel btn,setCheckCB START------------//
    public void setMaxHeightToTextView(int maxHeight) {
        // TextView.setMaxHeight takes pixels, so callers convert from dp themselves.
        mMessageTV.setMaxHeight(maxHeight);
    }

    /**
     * Same enable and alpha rule as setCancelBtnEnable(): 1.0 when enabled, 0.5 when not.
     */
    public void setOkBtnEnable(boolean enable) {
        mOkBtn.setEnabled(enable);
        float nAlpha = (enable ? 1.0f : 0.5f);
        mOkBtn.setAlpha(nAlpha);
    }
    public	 void setOkBtnColor( int color){
        mOkBtn.setTextColor(color);
    }

    public void setCheckBoxListener(OnClickListener listener) {
        // The listener goes on the whole checkbox-plus-label row; pairing it with setCheckCB()
        // lets a tap anywhere on the row toggle the box.
        mLayout_CB_TV.setOnClickListener(listener);
    }

    public void setOkBtnListener(OnClickListener listener) {
        mOkBtn.setOnClickListener(listener);
    }

    public void setMidBtnListener(OnClickListener listener) {
        mMidBtn.setOnClickListener(listener);
    }

    public void setCancelBtnListener(OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        // Replaces mOnDismissListener on the dialog and needs createDialog() to have built it.
        mDialog.setOnDismissListener(listener);
    }

    public void setOnKeyListener(OnKeyListener listener) {
        // Replaces the key handling installed by createDialog(), including Home and Back, and
        // needs the dialog to exist.
        mDialog.setOnKeyListener(listener);
    }

    public void setFocusToButtons() {
        mOkBtn.setFocusable(true);
        mMidBtn.setFocusable(true);
        mCancelBtn.setFocusable(true);
    }

    /**
     * Flips the checkbox: checked becomes unchecked and the other way round.
     */
    public void setCheckCB() {
        if (mCB.isChecked()) {
            mCB.setChecked(false);
        } else {
            mCB.setChecked(true);
        }
    }

    public void setHideCB() {
        // Hides the box and its label, while the surrounding row keeps its own visibility.
        mCB.setVisibility(View.GONE);
        mCBMessageTV.setVisibility(View.GONE);
    }

    public boolean isCheckedCB() {
        return mCB.isChecked();
    }

    // Set listener for OK btn ,Cancel btn,setCheckCB END-------------//

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    public View getLayout(int id) {
        // Returns null before createDialog() has inflated the template.
        if (mView != null) {
            return mView.findViewById(id);
        }
        return null;
    }

    /**
     * Clears the context and dialog so a later dismiss() or show() does nothing, and detaches the
     * button-shape callback from the observer.
     */
    protected OnDismissListener mOnDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Log.i(TAG, "DialogInterface.OnDismissListener - onDismiss()");

            mContext = null;
            mDialog = null;

            if (mShowButtonBackgroundSettingObserver != null) {
                mShowButtonBackgroundSettingObserver.setOnContentChangeListener(null);
            }
        }
    };

    public void setCancelable(boolean cancelable) {
        // mCancelable changes only when a dialog exists, so the key listeners and the dialog stay
        // in agreement; before createDialog() the call is only logged.
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
            mCancelable = cancelable;
        } else {
            Log.d(TAG, "mDialog is null. please create dialog first.");
        }
    }

    /**
     * Before createDialog() this is only logged and has no effect.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        } else {
            Log.d(TAG, "mDialog is null. please create dialog first.");
        }
    }

    public void setProgressBarBgTint(int colorId) {
        Log.d(TAG, "setProgressBarBgTint : " + colorId);
        // Switches the bar to determinate mode so the values passed to setProgressForProgressBar()
        // are drawn.
        mProgressBar.setIndeterminate(false);
    }

    public void setProgressForProgressBar(int value) {
        Log.d(TAG, "setProgressForProgressBar : " + value);
        // Values above 100 are clamped (150 becomes 100 and shows "100%"), while values of 100 or
        // less pass through unchanged.
        if (value > 100) {
            value = 100;
        }
        mProgressBar.setProgress(value);
        // After dismissal mContext is null, so the bar still updates but the percentage text is
        // left as it was; the number is formatted with the current locale's digits before "%" is
        // appended.
        if (mContext != null) {
            String percentageString = NumberFormat
                    .getNumberInstance(mContext.getResources().getConfiguration().locale).format(value) + "%";
            mProgressBarPercentTV.setText(percentageString);
        }
    }
    /**
     * Searches inside the given container, which getResourceID() sets to the bottom container or,
     * as a fallback, the whole view.
     */
    private void setBottomButtonLayouts(View layout) {
        mPopupBtnLayout =
                (LinearLayout) layout.findViewById(R.id.popup_button_layout);

        mPopupButtonBottomMargin = layout.findViewById(R.id.bottom_margin_for_button_layout);

        mOkBtn = (TextView) layout.findViewById(R.id.ok_btn);
        mMidBtn = (TextView) layout.findViewById(R.id.mid_btn);
        mMidBtnDivider = layout.findViewById(R.id.mid_btn_divider);
        mCancelBtn = (TextView) layout.findViewById(R.id.cancel_btn);
        mCancelBtnDivider = layout.findViewById(R.id.cancel_button_divider);
    }

    public TextView getMidBtn() {
        return mMidBtn;
    }

    public void setDialogType(int dialogType) {
        // Only stored for callers to read back with getDialogType(); nothing in this class
        // branches on it.
        mDialogType = dialogType;
    }

    public int getDialogType() {
        return mDialogType;
    }

    public RelativeLayout getView() {
        // The root of the template found in getResourceID(), null before createDialog().
        return mRootView;
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    public void addRadioBtn(View radioBtn) {
        mRadioGroup.addView(radioBtn);
    }

    public RadioGroup getRadioGroup() {
        return mRadioGroup;
    }

    public void addRadioBtn1(View radioBtn) {
        mRadioGroup1.addView(radioBtn);
    }

    public RadioGroup getRadioGroup1() {
        return mRadioGroup1;
    }

    public void clearFlagForLongScrollDialog() {
        // Undoes the full-screen layout flag set in createDialog(), and is only logged when there
        // is no dialog.
        if (mDialog != null) {
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        } else {
            Log.e(TAG, "mDialog is null");
        }
    }

    public void changeButtonTypeForLegalDialog() {
        // If "bottom" fell back to the whole inflated view, hiding it also hides all of the
        // dialog's content, not just the regular buttons.
        if (bottom != null) {
            bottom.setVisibility(View.GONE);
        }
        if (mBottomButtonLayout != null) {
            mBottomButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setLegalDialogOkBtnListener(OnClickListener listener) {
        // Ignored when the template has no legal OK button.
        if (mBottomOKButton != null) {
            mBottomOKButton.setOnClickListener(listener);
        }
    }
}
