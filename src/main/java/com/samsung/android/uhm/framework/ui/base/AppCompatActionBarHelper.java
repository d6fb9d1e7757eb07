/*
 * Builds and drives a custom toolbar for an AppCompatActivity: the constructor inflates one layout
 * holding a title, an up button, a button row and a switch row, and createActionBar installs that
 * layout into the activity's Toolbar as the support action bar. Later calls add, remove, enable or
 * disable buttons by position, change the title and its width limit, and show or hide parts. A
 * click on the up button either triggers one pending back press or asks the registered
 * ActionBarListener to close the screen. The context must be an AppCompatActivity whose content
 * view already holds R.id.toolbar, and several methods act only after createActionBar.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.neatplugin.R;
import com.samsung.android.uhm.framework.ui.actionbar.ActionBarButton;
import com.samsung.android.uhm.framework.ui.actionbar.ActionBarButtonView;

public class AppCompatActionBarHelper {

    /**
     * Pixel sizes are read once from dimension resources and rounded to whole pixels; they size
     * the dividers and icon buttons and pad the text buttons.
     */
    private final int ACTIONBAR_DIVIDER_WIDTH;

    private final int ACTIONBAR_DIVIDER_HEIGHT;

    private final int ACTIONBAR_BUTTON_MARGIN;

    private final int ACTIONBAR_BUTTON_WIDTH;

    private static String TAG = "AppCompatActionBarHelper";

    private ActionBar mActionBar;

    private Toolbar mToolbar;

    private Context mContext;

    /**
     * Only stored and returned here; nothing in this class reads it to change behavior.
     */
    private boolean mDisableDefaultButton;

    /**
     * Set true in the constructor and not changed in this class, so addActionButton puts a divider
     * between each pair of buttons it adds.
     */
    private boolean mDividerSet;

    /**
     * Background drawable for buttons that carry no background of their own; a change applies only
     * to buttons added afterwards, since existing buttons keep theirs.
     */
    private int mActionBarButtonSelectorId;

    private ActionBarListener mActionBarListener;

    private View mActionBarLayout;

    private LinearLayout mActionBarButtonContainer;
    private LinearLayout mActionBarSwitchContainer;
    private ImageView mUpButton;
    private RelativeLayout mUpButtonLayout;
    private TextView mTitleText;

    /**
     * One-shot flag: when set, the next up-button click calls onBackPressed and clears it, so the
     * click after that closes the screen instead.
     */
    private boolean isBackPressReq = false;

    /**
     * Casts the context to AppCompatActivity, so any other Context fails here; R.id.toolbar is
     * looked up in the activity, which therefore needs its content view set first. The framework
     * action bar, as opposed to the AppCompat one, is hidden so only the Toolbar shows.
     */
    AppCompatActionBarHelper(Context context) {
        mActionBar = null;
        mDisableDefaultButton = false;
        mDividerSet = true;
        mActionBarButtonSelectorId = R.drawable.action_bar_button_background_selector_transparent;
        mContext = context;
        ACTIONBAR_DIVIDER_WIDTH  = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_divider_width));
        ACTIONBAR_DIVIDER_HEIGHT = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_divider_height));
        ACTIONBAR_BUTTON_MARGIN = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_button_margin));
        ACTIONBAR_BUTTON_WIDTH = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_button_width));

        // Inflated without a parent; createActionBar later attaches it to the toolbar.
        mActionBarLayout = LayoutInflater.from( mContext ).inflate( R.layout.app_compat_plugin_custom_actionbar, null );
        mActionBarButtonContainer = (LinearLayout)mActionBarLayout.findViewById(R.id.ly_action_btn_holder);
        mActionBarSwitchContainer = (LinearLayout)mActionBarLayout.findViewById(R.id.ly_action_switch_holder);
        mUpButton = (ImageView)mActionBarLayout.findViewById(R.id.action_up_button);
        mUpButtonLayout = (RelativeLayout)mActionBarLayout.findViewById(R.id.layout_drawer);
        mTitleText = (TextView)mActionBarLayout.findViewById(R.id.tvActionTitle);
        mToolbar = (Toolbar) ((AppCompatActivity)mContext).findViewById(R.id.toolbar);
        android.app.ActionBar tempActionBar = ((AppCompatActivity) mContext).getActionBar();
        if (tempActionBar != null) {
            tempActionBar.hide();
        }
    }

    public void setIsBackPressReq(boolean value){
        isBackPressReq = value;
    }

    /**
     * Up-button handler: the caller's listener runs first, then exactly one of a back press or
     * closeScreen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mUpButtonClickListener != null) {
                mUpButtonClickListener.onClick(v);
            }
            if (isBackPressReq) {
                Log.d(TAG, "onClick: up button: onBackPress");
                isBackPressReq = false;
                ((AppCompatActivity) mContext).onBackPressed();
            } else {
                Log.d(TAG, "onClick: up button: closeScreen");
                // Requires setActionBarListener to have been called, because setOriginTitleClick
                // calls the listener directly.
                setOriginTitleClick();
            }
        }
    };

    private View.OnClickListener mUpButtonClickListener;
    public void setUpButtonClickListener(View.OnClickListener listener) {
        mUpButtonClickListener = listener;
    }

    public void setOriginTitleClick() {
        mActionBarListener.closeScreen();
    }


    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Replaces every toolbar child with the custom layout, then registers the toolbar as the
     * support action bar; it must run after the constructor and before the methods that check
     * mActionBar.
     */
    public void createActionBar() {
        mToolbar.setBackgroundColor(mContext.getResources().getColor(R.color.daynight_dark_theme_background));
        mToolbar.removeAllViews();
        mToolbar.addView(mActionBarLayout);
        ((AppCompatActivity) mContext).setSupportActionBar(mToolbar);
        mActionBar = ((AppCompatActivity) mContext).getSupportActionBar();
        mUpButtonLayout.setOnClickListener(mOnClickListener);

        if (mActionBar != null) {
            // Home, up and title display are turned off so that only the custom layout draws these
            // parts.
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        // Zero content insets let the custom layout reach both toolbar edges.
        ViewParent parent = mActionBarLayout.getParent();
        if (parent != null && parent instanceof Toolbar) {
            ((Toolbar) parent).setContentInsetsAbsolute(0, 0);
        }
        if(mActionBar != null) {
            mActionBar.setElevation(0f);
        }
    }

    /**
     * Index 0 places each new switch before the ones added earlier.
     */
    public void addSwitchView(View mView) {
        mActionBarSwitchContainer.addView(mView, 0);
    }

    /**
     * Reapplies the inflated layout at full width and wrap-content height; it does nothing before
     * createActionBar.
     */
    public void restoreDefaultCustomView() {
        ActionBar.LayoutParams calLayoutParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        setActionCustomView(mActionBarLayout, calLayoutParam);

    }

    public void setActionCustomView(View view, ActionBar.LayoutParams layoutParams) {
        if (mActionBar != null) {
            mActionBar.setCustomView(view, layoutParams);
        }
    }

    /**
     * Each divider uses the divider dimensions, with the button margin above and below it.
     */
    private void addDivider() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ACTIONBAR_DIVIDER_WIDTH, ACTIONBAR_DIVIDER_HEIGHT);
        layoutParams.bottomMargin = layoutParams.topMargin = ACTIONBAR_BUTTON_MARGIN;
        View divider = new View(mContext);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundResource(R.drawable.manager_divider_ab);
        mActionBarButtonContainer.addView(divider);
    }

    /**
     * Each ActionBarButton becomes one inflated view appended to the button row, followed by a
     * divider unless it is the last of this call; three buttons give B, D, B, D, B. Icon buttons
     * get the fixed button width and full height. Text settings are applied afterwards, so a
     * button with both an icon and text ends up wrap-content wide with text styling.
     */
    public void addActionButton(ActionBarButton... buttons) {

        for (int i = 0; i < buttons.length; i++) {

            ActionBarButtonView mButton = (ActionBarButtonView) LayoutInflater.from(mContext).inflate(
                    R.layout.action_bar_button, null);

            mButton.setGravity(Gravity.CENTER);
            mButton.setFocusable(true);

            // A value of zero or below means no resource, so the shared selector is used instead.
            if (buttons[i].getmBtnBackground() > 0) {
                mButton.setBackgroundResource(buttons[i].getmBtnBackground());
            } else {
                mButton.setBackgroundResource(mActionBarButtonSelectorId);
            }
            mActionBarButtonContainer.addView(mButton);

            if (buttons[i].getIconResId() > 0) {
                mButton.setLayoutParams(new LinearLayout.LayoutParams(ACTIONBAR_BUTTON_WIDTH, -1));
                mButton.setActionIcon(buttons[i].getIconResId());
            }
            if (buttons[i].getListener() != null) {
                mButton.setOnClickListener(buttons[i].getListener());
            }

            if (buttons[i].getTextResId() > 0) {
                mButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
                mButton.setTextSize(15f);
                mButton.setText(buttons[i].getTextResId());
                mButton.setTextAppearance(mContext, R.style.TextViewActionBarMoreButtonText);
                mButton.setTextColor(mContext.getResources().getColor(R.color.actionbar_save_cancel_btn_color));
                mButton.setPadding(ACTIONBAR_BUTTON_MARGIN, 0, ACTIONBAR_BUTTON_MARGIN, 0);
                mButton.setAllCaps(buttons[i].isCapital());
            }
            // Dividers only separate buttons from the same call; buttons added by separate calls
            // get no divider between them.
            if (mDividerSet && (i != (buttons.length - 1))) {
                addDivider();
            }
        }
    }

    /**
     * Shows the up button with the given image and removes its background. In right-to-left
     * layouts LAYOUT_DIRECTION_RTL is 1, so the X scale becomes -1 and the icon is mirrored. The
     * title's start margin is then reset to 0 dp, next to the button.
     */
    public void setActionBarUpButton(int mResId) {

        if( mUpButton == null ) return;
        if (mUpButtonLayout != null) {
            mUpButtonLayout.setVisibility(View.VISIBLE);
        }
        mUpButton.setVisibility(View.VISIBLE);
        mUpButton.setBackground(null);
        mUpButton.setImageResource(mResId);
        mUpButton.setContentDescription(mContext.getResources().getString(R.string.navigate_up));
        int rtl = mContext.getResources().getConfiguration().getLayoutDirection();
        if (rtl == View.LAYOUT_DIRECTION_RTL) {
            mUpButton.setScaleX(View.LAYOUT_DIRECTION_RTL * -1);
        }
        setActionBarTitleStartMargin(0);
    }

    public void hideActionBarUpButton() {
        if (mUpButtonLayout != null) {
            mUpButtonLayout.setVisibility(View.GONE);
        }
        if(mUpButton != null){
            mUpButton.setVisibility(View.GONE);
        }
        // With the button gone, the title gets a 24 dp start margin, or 0 dp when
        // isVersionLowerThan_KK_OS returns true.
        if (HostManagerUtils.isVersionLowerThan_KK_OS()) {
            setActionBarTitleStartMargin(0);
        } else {
            setActionBarTitleStartMargin(24);
        }
    }

    public void removeAllActionBarButtons() {
        mActionBarButtonContainer.removeAllViews();
        mActionBarSwitchContainer.removeAllViews();
    }

    /**
     * Clears all switches but keeps the last child of the button row, removing from count - 2 down
     * to 0 so lower indices stay valid during removal. With five children, indices 3, 2, 1 and 0
     * go and the old index 4 remains; with zero or one child nothing is removed.
     */
    public void removeActionBarButtons() {
        mActionBarSwitchContainer.removeAllViews();
        for (int i = (mActionBarButtonContainer.getChildCount() - 2); i >= 0; i--) {
            mActionBarButtonContainer.removeViewAt(i);
        }
    }

    public void setActionBarButtonSelectorId(int mActionBarButtonSelectorId) {
        this.mActionBarButtonSelectorId = mActionBarButtonSelectorId;
    }

    /**
     * Disabled buttons are drawn at 40 percent opacity; disableActionBarButtonNoAlpha leaves their
     * look unchanged, and enableActionBarButton restores full opacity.
     */
    public void disableActionBarButton(int mPosition) {
        Button mActionButton = getButtonByIndex( mPosition );
        if( mActionButton != null ) {
            mActionButton.setAlpha( 0.4f );
            mActionButton.setEnabled( false );
        }
    }

    public void disableActionBarButtonNoAlpha(int mPosition) {
        Button mActionButton = getButtonByIndex( mPosition );
        if( mActionButton != null ) {
            mActionButton.setEnabled( false );
        }
    }

    public void enableActionBarButton(int mPosition) {
        Button mActionButton = getButtonByIndex( mPosition );
        if( mActionButton != null ) {
            mActionButton.setAlpha( 1f );
            mActionButton.setEnabled( true );
        }
    }

    /**
     * Counts only Button children, so plain divider Views are skipped, and the position is
     * zero-based among buttons: with children B, D, B, position 1 gives the third child. The
     * result is null when the position is negative or past the last button, and callers then do
     * nothing.
     */
    private Button getButtonByIndex(int mPosition) {
        Button mActionButton = null;
        int mButtonCount = -1;
        for( int i = 0 , n = mActionBarButtonContainer.getChildCount(); i < n; i++ ) {
            View mView = mActionBarButtonContainer.getChildAt( i );
            if( mView instanceof Button ) {
                if( ++mButtonCount == mPosition ) {
                    mActionButton = (Button) mView;
                    break;
                }
            }
        }
        return mActionButton;

    }

    public void setActionBarTitleVisibility(int visibility) {
        Log.i(TAG, "setActionBarTitleVisibility()::value = " + visibility);
        if (mTitleText != null) {
            mTitleText.setVisibility(visibility);
        }
    }

    /**
     * Despite the parameter name, this only switches all-caps on the title.
     */
    public void setActionBarTitleFont(boolean optimusDemiBold) {
        Log.i(TAG, "setActionBarTitleFont()::value = " + optimusDemiBold);
        if (mTitleText != null) {
            mTitleText.setAllCaps(optimusDemiBold);
        }
    }

    public void setActionBarTitle(int stringResId) {
        Log.i(TAG, "setActionBarTitle()");
        mTitleText.setText(stringResId);
        setActionBarTitleTalkBack(mContext.getResources().getString(stringResId));
    }

    /**
     * Unlike the resource-id overload, this also applies the theme text color; both overloads copy
     * the text into the content description for screen readers.
     */
    public void setActionBarTitle(String title) {
        Log.i(TAG, "setActionBarTitle()");
        mTitleText.setText(title);
        mTitleText.setTextColor(mContext.getResources().getColor(R.color.daynight_dark_theme_text_color));
        setActionBarTitleTalkBack(title);
    }

    private void setActionBarTitleTalkBack(String title) {
        this.mTitleText.setContentDescription(title);
    }

    /**
     * Limits the title so it ends 16 px before the button and switch rows: max = layout width -
     * (title X + button row width + switch row width) - 16. With 1080, 120, 300 and 0, that gives
     * 644. Before layout all values are 0, the result is negative and nothing changes.
     */
    public void setActionBarTitleRightPadding() {
        Log.i(TAG, "setActionBarTitleRightPadding()");
        int maxWidth = mActionBarLayout.getWidth()
                - ((int) (mTitleText.getX())
                + mActionBarButtonContainer.getWidth()
                + mActionBarSwitchContainer.getWidth()) - 16;
        if (maxWidth > 0) {
            mTitleText.setMaxWidth(maxWidth);
        }
    }

    public void hideActionBar() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    /**
     * Like displayActionBarLayout, this acts only after createActionBar has obtained the support
     * action bar.
     */
    public void hideActionBarLayout() {
        if (mActionBar != null) {
            mActionBarLayout.setVisibility(View.GONE);
        }
    }

    public void displayActionBarLayout() {
        if (mActionBar != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setActionBarListener(ActionBarListener mActionBarListener) {
        this.mActionBarListener = mActionBarListener;
    }

    public interface ActionBarListener {
        void closeScreen();
    }

    /**
     * The argument is in dp and is converted by HostManagerUtils.convertDpToPx. The title's layout
     * params must be LinearLayout params, as the cast requires.
     */
    public void setActionBarTitleStartMargin(int Margin) {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)mTitleText.getLayoutParams();
        linearLayoutParams.setMarginStart(HostManagerUtils.convertDpToPx(mContext, Margin));
        mTitleText.setLayoutParams(linearLayoutParams);
    }

    public void setDisabelDefaultButton(boolean mDisableDefaultButton) {
        this.mDisableDefaultButton = mDisableDefaultButton;
    }

    public boolean getDisableDefaultButton() {
        return mDisableDefaultButton;
    }

    public LinearLayout getActionBarButtonContainer() {
        return mActionBarButtonContainer;
    }
}
