/*
 * Builds a setup-wizard footer bar with a previous button and a next button, inflated from a
 * layout resource and set up from styleable attributes. Each button's type is a bit mask: text,
 * arrow and open flags. The mask decides which child views show and which layout becomes the touch
 * target that takes clicks, focus and the enabled state. On the first measure pass, the start and
 * end paddings are applied and the button text is capped in width. After that, callers use the
 * public setters to change text, visibility, enabled state, the progress spinner and the divider,
 * all through the shared view fields.
 */
package com.samsung.android.modenplugin.commonui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

public class SetupwizardBottomLayout extends LinearLayout {
    public static final String TAG = SetupwizardBottomLayout.class.getSimpleName();

    public static final int BOTTOM_PREV_BUTTON = 0;
    public static final int BOTTOM_NEXT_BUTTON = 1;

    /**
     * Flag values are combined by bitwise OR in the type attribute. For example, 5 means text plus
     * open, and 0 means the button is hidden.
     */
    private static final int BUTTON_TYPE_NONE = 0x0;
    private static final int BUTTON_TYPE_TEXT = 0x1;
    private static final int BUTTON_TYPE_ARROW = 0x2;
    private static final int BUTTON_TYPE_OPEN = 0x4;

    private Context mContext;
    private int mStartPadding = 0;
    private int mEndPadding = 0;
    private int mPrevButtonType = BUTTON_TYPE_NONE;
    private int mNextButtonType = BUTTON_TYPE_NONE;

    private String mPrevButtonText = null;
    private String mNextButtonText = null;

    private ImageView mPrevIV = null;
    private TextView mPrevTV = null;
    private ImageView mOpenIV = null;
    private TextView mNextTV = null;

    private LinearLayout mPrevButtonLayout = null;
    private LinearLayout mPrevButtonItemsLayout = null;
    /**
     * Whichever layout receives clicks, focus and enabled changes for the previous button. It is
     * chosen in initButtonVisibility and stays null while the previous type is none.
     */
    private LinearLayout mPrevTouchLayout = null;
    private LinearLayout mNextButtonLayout = null;
    private LinearLayout mNextButtonItemsLayout = null;
    /**
     * Next-button counterpart of mPrevTouchLayout. The open and next-enabled setters both act on
     * it.
     */
    private LinearLayout mNextTouchLayout = null;

    private LinearLayout mButtonContainer = null;

    private View mDivider = null;
    private ProgressBar mFullsyncProgress = null;

    /**
     * Guards initValuesInMeasure so that its padding and width setup runs on the first measure
     * only, not on every later measure.
     */
    private boolean initValuesCalled = false;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initShowButtonBackground(boolean showButtonShape) {
        Log.d(TAG, "initShowButtonBackground() showButtonShape:" + showButtonShape);
        int resId;
        // The same background resource goes to both text views, so they always share one style.
        if (showButtonShape) {
            resId = R.drawable.button_background_vision_show_shape;
        } else {
            resId = R.drawable.button_background;
        }

        if (mNextTV != null) {
            mNextTV.setBackgroundResource(resId);
        }
        if (mPrevTV != null) {
            mPrevTV.setBackgroundResource(resId);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, so the inflated root can be stored and queried first
        // and then added as this layout's only child at the end of initView.
        View view = inflater.inflate(R.layout.setupwizard_bottom_layout, this, false);

        mContext = context;

        mDivider = view.findViewById(R.id.setupwizard_bottom_divider);
        mPrevIV = (ImageView) view.findViewById(R.id.prev_button_iv);
        mOpenIV = (ImageView) view.findViewById(R.id.open_button_iv);
        String openButtonTTS = mContext.getResources().getString(R.string.text_move_to_bottom_tts);
        String openActionClass = mContext.getResources().getString(R.string.button_tts);

        mOpenIV.setContentDescription(openButtonTTS + " " + openActionClass);
        mPrevTV = (TextView) view.findViewById(R.id.prev_button_tv);
        mNextTV = (TextView) view.findViewById(R.id.next_button_tv);
        mPrevTV.setTextColor(getResources().getColor(R.color.setupwizard_button_text_color));
        mNextTV.setTextColor(getResources().getColor(R.color.setupwizard_button_text_color));

        mPrevButtonLayout = (LinearLayout) view.findViewById(R.id.prev_button_layout);
        mNextButtonLayout = (LinearLayout) view.findViewById(R.id.next_button_layout);
        mPrevButtonItemsLayout = (LinearLayout) view.findViewById(R.id.prev_button_items_layout);
        mNextButtonItemsLayout = (LinearLayout) view.findViewById(R.id.next_button_items_layout);

        mFullsyncProgress = (ProgressBar) view.findViewById(R.id.fullsync_progressbar);

        mButtonContainer = (LinearLayout) view.findViewById(R.id.button_container_layout);

        // This relies on the constructors having read the attributes already. With the
        // one-argument constructor, both types stay none, so both buttons end up invisible.
        initButtonVisibility();
        initButtonGravity();

        addView(view);
    }

    /**
     * Moves touch handling from the current touch layouts to the item layouts. Both touch layouts
     * must already be set, which happens only for button types other than none. Call this before
     * setOnClickButtonListener, because listeners already set stay on the old layouts.
     */
    public void setTouchLayoutAsItemLayout() {
        mPrevTouchLayout.setFocusable(false);
        mPrevTouchLayout.setClickable(false);
        mPrevTouchLayout = mPrevButtonItemsLayout;
        mPrevTouchLayout.setFocusable(true);
        mPrevTouchLayout.setClickable(true);
        mPrevTouchLayout.setBackgroundResource(R.drawable.rectangle_ripple_effect);

        mNextTouchLayout.setFocusable(false);
        mNextTouchLayout.setClickable(false);
        mNextTouchLayout = mNextButtonItemsLayout;
        mNextTouchLayout.setFocusable(true);
        mNextTouchLayout.setClickable(true);
        mNextTouchLayout.setBackgroundResource(R.drawable.rectangle_ripple_effect);
    }

    private int convertDpToPixel(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10 dp at density 2.0 gives 20.5, which
        // truncates to 20.
        return (int)(dp * scale + 0.5f);
    }

    public void setNextButtonForContinueButton() {
        mNextTouchLayout.setBackgroundResource(R.drawable.gm_color_button);
        mNextTV.setTextColor(Color.WHITE);
        int hpx = convertDpToPixel(10);
        int vpx = convertDpToPixel(5);
        mNextTV.setPadding(hpx, vpx, hpx, vpx);
        // The next touch layout is set to wrap its content in both directions, so the button
        // shrinks to fit the padded text.
        ViewGroup.LayoutParams params = mNextTouchLayout.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        mNextTouchLayout.setLayoutParams(params);
    }

    public void setNextButtonForRestore() {
        mNextButtonLayout.setBackgroundResource(R.drawable.gm_color_button);
        mNextTV.setTextColor(Color.WHITE);
        int hpx = convertDpToPixel(24);
        int vpx = convertDpToPixel(5);
        // End padding on the text is zero, and the horizontal spacing comes from mEndPadding on
        // the outer layout instead.
        mNextTV.setPadding(hpx, vpx, 0, vpx);
        mNextButtonLayout.setPadding(mEndPadding, 18, mEndPadding, 18);
        // The text view's params are copied into new LinearLayout params for the outer next
        // layout. The text view's own params are left unchanged.
        ViewGroup.LayoutParams params = mNextTV.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        mNextButtonLayout.setLayoutParams(new LayoutParams(params));
    }

    private void initButtonVisibility() {
        boolean visibilityArrow;
        boolean visibilityText;
        boolean visibilityOpen;

        // Type none hides the previous button with INVISIBLE rather than GONE, so its layout still
        // takes up space.
        if (mPrevButtonType == BUTTON_TYPE_NONE) {
            mPrevButtonLayout.setVisibility(View.INVISIBLE);
        } else {
            visibilityArrow = (mPrevButtonType & BUTTON_TYPE_ARROW) == BUTTON_TYPE_ARROW;
            visibilityText = (mPrevButtonType & BUTTON_TYPE_TEXT) == BUTTON_TYPE_TEXT;

            // With an arrow, only the items layout (icon plus text) is the touch target; text-only
            // buttons use the whole button layout. For example, type 3 (text plus arrow) shows
            // both views and makes the items layout clickable.
            mPrevTouchLayout = visibilityArrow ? mPrevButtonItemsLayout : mPrevButtonLayout;

            mPrevTouchLayout.setFocusable(true);
            mPrevTouchLayout.setClickable(true);
            mPrevTouchLayout.setBackgroundResource(R.xml.xml_button_selector);

            mPrevIV.setVisibility(visibilityArrow ? View.VISIBLE : View.GONE);
            mPrevTV.setVisibility(visibilityText ? View.VISIBLE : View.GONE);
            mPrevTV.setText(mPrevButtonText);
            // The spoken description is the button text followed by the localized button suffix. A
            // null text still gives a description, since string concatenation turns it into
            // "null".
            mPrevTV.setContentDescription(mPrevButtonText + "," + mContext.getString(R.string.button_tts));
        }

        if (mNextButtonType == BUTTON_TYPE_NONE) {
            mNextButtonLayout.setVisibility(View.INVISIBLE);
        } else {
            visibilityText = (mNextButtonType & BUTTON_TYPE_TEXT) == BUTTON_TYPE_TEXT;
            visibilityOpen = (mNextButtonType & BUTTON_TYPE_OPEN) == BUTTON_TYPE_OPEN;
            // The arrow flag only affects which touch target is chosen here. No arrow image view
            // is shown or hidden for the next button.
            visibilityArrow = (mNextButtonType & BUTTON_TYPE_ARROW) == BUTTON_TYPE_ARROW;

            // Either the arrow or the open flag makes the items layout the target. For example,
            // type 5 shows the open icon and the text, and clicks land on the items layout.
            mNextTouchLayout = (visibilityArrow || visibilityOpen) ? mNextButtonItemsLayout : mNextButtonLayout;

            mNextTouchLayout.setFocusable(true);
            mNextTouchLayout.setClickable(true);
            mNextTouchLayout.setBackgroundResource(R.xml.xml_button_selector);

            mOpenIV.setVisibility(visibilityOpen ? View.VISIBLE : View.GONE);
            mNextTV.setVisibility(visibilityText ? View.VISIBLE : View.GONE);
            mNextTV.setText(mNextButtonText);
            mNextTV.setContentDescription(mNextButtonText + "," + mContext.getString(R.string.button_tts));

            // Any shown next button starts with the progress spinner hidden.
            mFullsyncProgress.setVisibility(View.GONE);
        }
    }

    private void initButtonGravity() {
        // A nonzero padding aligns the button to its outer edge and centres it vertically. A zero
        // padding centres the button in its half.
        int startButtonGravity = mStartPadding != 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER;
        int endButtonGravity = mEndPadding != 0 ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER;
        mPrevButtonLayout.setGravity(startButtonGravity);
        mNextButtonLayout.setGravity(endButtonGravity);
    }

    public SetupwizardBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public SetupwizardBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView so that the types, texts and paddings are in place
        // when the visibility and gravity are set up.
        getAttrs(attrs);
        initView(context);
    }

    public SetupwizardBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs, defStyleAttr);
        initView(context);
    }

    public void setButtonBackgroundColor(int color) {
        if (mButtonContainer != null) {
            mButtonContainer.setBackgroundColor(color);
        }
    }

    public void setButtonBackgroundDrawable(Drawable drawable) {
        if (mButtonContainer != null) {
            mButtonContainer.setBackground(drawable);
        }
    }

    /**
     * Positions other than the two button constants are ignored. The listener goes to the current
     * touch layout, which is null when that button's type is none.
     */
    public void setOnClickButtonListener(int position, OnClickListener listener) {
        switch (position) {
            case BOTTOM_PREV_BUTTON:
                mPrevTouchLayout.setOnClickListener(listener);
                break;
            case BOTTOM_NEXT_BUTTON:
                mNextTouchLayout.setOnClickListener(listener);
                break;
        }
    }

    public void setBoldForButtonText() {
        // Creates a bold variant of a font family looked up by name. The same typeface applies to
        // both button texts.
        final Typeface font = Typeface.create("sec-roboto-condensed", Typeface.BOLD);
        mPrevTV.setTypeface(font);
        mNextTV.setTypeface(font);
    }

    public void setDividerWidthAndHeight(int width, int height) {
        // The given values go into new LinearLayout params, replacing any params the divider had
        // before.
        mDivider.setLayoutParams(new LayoutParams(width, height));
    }

    public void setDividerVisibility(int visibility) {
        if (mDivider != null) {
            mDivider.setVisibility(visibility);
        }
    }

    public void setButtonVisibility(int position, int visibility) {
        switch (position) {
            case BOTTOM_PREV_BUTTON:
                mPrevButtonLayout.setVisibility(visibility);
                break;
            case BOTTOM_NEXT_BUTTON:
                mNextButtonLayout.setVisibility(visibility);
                break;
        }
    }

    public void setButtonText(int position, String message) {
        switch (position) {
            case BOTTOM_PREV_BUTTON:
                mPrevButtonText = message;
                mPrevTV.setText(mPrevButtonText);
                mPrevTV.setContentDescription(mPrevButtonText + "," + mContext.getString(R.string.button_tts));
                break;
            case BOTTOM_NEXT_BUTTON:
                mNextButtonText = message;
                mNextTV.setText(mNextButtonText);
                mNextTV.setContentDescription(mNextButtonText + "," + mContext.getString(R.string.button_tts));
                mFullsyncProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the next button is handled, and any other position does nothing. The text is cleared
     * and the spoken description becomes the connecting string, so the spinner stands in for the
     * label.
     */
    public void setButtonProgressBarVisibility(int position, int visibility) {
        switch (position) {
            case BOTTOM_NEXT_BUTTON:
                mNextButtonText = "";
                mNextTV.setText(mNextButtonText);
                mNextTV.setContentDescription(mNextButtonText + "," + mContext.getString(R.string.connecting_content));

                mFullsyncProgress.setVisibility(visibility);
                break;
        }
    }

    /**
     * The open icon's visibility decides which of setOpenButtonEnabled or setNextButtonEnabled has
     * any effect.
     */
    public boolean getOpenButtonVisible() {
        return mOpenIV.getVisibility() == View.VISIBLE;
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_bottom_layout_attr);
        setTypeArray(typedArray);
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {
        // The trailing 0 means no default style resource is used, only the attribute defStyle.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_bottom_layout_attr, defStyle, 0);
        setTypeArray(typedArray);
    }

    // Indices into the setupwizard_bottom_layout_attr styleable
    private void setTypeArray(TypedArray attri) {
        mPrevButtonType = attri.getInt(R.styleable.setupwizard_bottom_layout_attr_prevButtonType, BUTTON_TYPE_NONE);
        mNextButtonType = attri.getInt(R.styleable.setupwizard_bottom_layout_attr_nextButtonType, BUTTON_TYPE_NONE);
        // These may be null when the attribute is absent. That flows into setText and the
        // description strings in initButtonVisibility.
        mPrevButtonText = attri.getString(R.styleable.setupwizard_bottom_layout_attr_prevButtonText);
        mNextButtonText = attri.getString(R.styleable.setupwizard_bottom_layout_attr_nextButtonText);
        mStartPadding = attri.getDimensionPixelSize(R.styleable.setupwizard_bottom_layout_attr_startPadding, 0);
        mEndPadding = attri.getDimensionPixelSize(R.styleable.setupwizard_bottom_layout_attr_endPadding, 0);

        // Recycled here, so the TypedArray must not be used after this call.
        attri.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child measured widths read in initValuesInMeasure only exist after super.onMeasure
        // has run.
        initValuesInMeasure();
    }

    private void initValuesInMeasure() {
        if (initValuesCalled) {
            return;
        }
        Log.d(TAG, "initValuesInMeasure() is called, should be called once");
        initValuesCalled = true;

        int layoutDirection = getResources().getConfiguration().getLayoutDirection();
        // In RTL, the start padding goes on the right of the previous layout and the end padding
        // on the left of the next layout, so each still sits at the bar's outer edge.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            mPrevButtonLayout.setPadding(0, 0, mStartPadding, 0);
            mNextButtonLayout.setPadding(mEndPadding, 0, 0, 0);
        } else {
            mPrevButtonLayout.setPadding(mStartPadding, 0, 0, 0);
            mNextButtonLayout.setPadding(0, 0, mEndPadding, 0);
        }

        boolean prevHasArrow = (mPrevButtonType & BUTTON_TYPE_ARROW) == BUTTON_TYPE_ARROW;
        boolean nextHasArrow = (mNextButtonType & BUTTON_TYPE_ARROW) == BUTTON_TYPE_ARROW;
        boolean nextHasOpen = (mNextButtonType & BUTTON_TYPE_OPEN) == BUTTON_TYPE_OPEN;
        if (prevHasArrow) {
            // Leave room for the icon beside the text
            int arrowWidth = UIUtils.convertDpToPx(getContext(), 34);
            // Subtracts the 34 dp icon allowance and the start padding from the measured width.
            // For example, 540 px measured, 102 px for the icon and 48 px padding cap the text at
            // 390 px.
            int textMaxWidth = mPrevButtonLayout.getMeasuredWidth() - arrowWidth - mStartPadding;
            Log.d(TAG, "initValuesInMeasure() prev text max width : " + textMaxWidth);
            mPrevTV.setMaxWidth(textMaxWidth);
        }

        if (nextHasOpen || nextHasArrow) {
            int arrowWidth = UIUtils.convertDpToPx(getContext(), 34);
            // The same 34 dp allowance is reserved for either the open icon or the arrow. The end
            // padding is subtracted instead of the start padding.
            int textMaxWidth = mNextButtonLayout.getMeasuredWidth() - arrowWidth - mEndPadding;
            Log.d(TAG, "initValuesInMeasure() next text max width : " + textMaxWidth);
            mNextTV.setMaxWidth(textMaxWidth);
        }
    }

    public void setOpenButtonVisibleByScroll(boolean visible) {
        // The open icon and the next text are toggled opposite to each other, so exactly one of
        // them is shown after this call.
        int visibilityOpen = visible ? View.VISIBLE : View.GONE;
        int visibilityText = visible ? View.GONE : View.VISIBLE;

        mOpenIV.setVisibility(visibilityOpen);
        mNextTV.setVisibility(visibilityText);
    }

    public void setOpenButtonEnabled(boolean enabled) {
        boolean open_btn_visible = getOpenButtonVisible();
        // Acts only while the open icon is showing. When disabled, the icon's alpha comes from a
        // float dimen resource; when enabled, it is fully opaque.
        if (open_btn_visible == true) {
            mNextTouchLayout.setEnabled(enabled);
            TypedValue outValueOpacity = new TypedValue();
            getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity , outValueOpacity, true);
            float opacity = enabled ? 1f : outValueOpacity.getFloat();

            mOpenIV.setAlpha(opacity);
        }
    }

    public void setNextButtonEnabled(boolean enabled) {
        boolean open_btn_visible = getOpenButtonVisible();
        // Acts only while the open icon is hidden, which leaves the shared touch layout to
        // setOpenButtonEnabled otherwise. Enabled text uses 0.85 alpha rather than 1.
        if (open_btn_visible == false) {
            mNextTouchLayout.setEnabled(enabled);
            TypedValue outValueOpacity = new TypedValue();
            getResources().getValue(R.dimen.oobe_bottom_btn_text_opacity , outValueOpacity, true);
            float textOpacity = enabled ? 0.85f : outValueOpacity.getFloat();
            // The same TypedValue is reused: the second getValue overwrites the text opacity
            // lookup with the image opacity.
            getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity , outValueOpacity, true);
            float imageOpacity = enabled ? 1f : outValueOpacity.getFloat();

            mNextTV.setAlpha(textOpacity);
        }
    }

    public void setPrevButtonEnabled(boolean enabled) {
        mPrevTouchLayout.setEnabled(enabled);
        TypedValue outValueOpacity = new TypedValue();
        getResources().getValue(R.dimen.oobe_bottom_btn_text_opacity , outValueOpacity, true);
        // Disabled text and image take their alphas from two separate dimen resources. When
        // enabled, the text is 0.85 and the image 1.
        float textOpacity = enabled ? 0.85f : outValueOpacity.getFloat();
        getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity , outValueOpacity, true);
        float imageOpacity = enabled ? 1f : outValueOpacity.getFloat();

        mPrevIV.setAlpha(imageOpacity);
        mPrevTV.setAlpha(textOpacity);
    }

    public void setNextButtonVisible(int visibility){
        mNextTV.setVisibility(visibility);
    }

    public void setOpenButtonVisible(int visibility){
        mOpenIV.setVisibility(visibility);
    }

    public void setNextButtonEnable(boolean enable){
        // Unlike setNextButtonEnabled, this disables both the text view and the touch layout,
        // without checking the open icon or changing alpha.
        mNextTV.setEnabled(enable);
        mNextTouchLayout.setEnabled(enable);
    }

    public void setOpenButtonEnable(boolean enable){

        // Only the icon's enabled flag changes. The next touch layout stays as it was.
        mOpenIV.setEnabled(enable);
    }


    public void setNextButtonAlpha(float value) {
        Log.d(TAG, "setNextButtonAlpha()::value = " + value);
        // Only the text's alpha changes. The enabled state of the touch layout is untouched.
        mNextTV.setAlpha(value);
    }

    public void setBottomDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    public void setNextButtonEndPadding(int padding) {
        Log.d(TAG, "setNextButtonEndPadding()");
        // Only the gravity is recomputed here. mEndPadding is applied as actual padding only in
        // the first measure pass, so later calls move the alignment but not that padding.
        mEndPadding = padding;
        initButtonGravity();
    }

}
