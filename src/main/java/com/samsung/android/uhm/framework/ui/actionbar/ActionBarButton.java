/*
 * Holds what one action-bar button needs: icon, text and hover-text resource IDs, an optional
 * click listener, a background value and a capital flag. The overloaded constructors take
 * different subsets of these, and the ones taking a background first chain to a shorter
 * constructor and then set it. Any resource ID a constructor does not take is 0, and a listener it
 * does not take is null. The getters only return the stored fields.
 */
package com.samsung.android.uhm.framework.ui.actionbar;

/**
 * Stores information regarding one button in the action bar.
 *
 */
public class ActionBarButton {
    /**
     * No constructor or setter touches this; it changes only through a direct field write.
     */
    public boolean capital = false;
    public int iconResId = 0;
    public int textResId = 0;
    public int hoverTextResId = 0;
    /**
     * With no initializer, this is 0 for every constructor that does not take a background
     * argument.
     */
    public int mBtnBackground;

    public android.view.View.OnClickListener listener = null;

    public ActionBarButton(int iconResId, int textResId, int hoverTextResId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.hoverTextResId = hoverTextResId;
    }

    public ActionBarButton(int iconResId, int textResId, int hoverTextResId, int mBtnBackground) {
        // Chaining here keeps the three resource IDs in one place before the background is added.
        this(iconResId, textResId, hoverTextResId);
        this.mBtnBackground = mBtnBackground;
    }

    public ActionBarButton(int iconResId, int textResId, int hoverTextResId, android.view.View.OnClickListener listener) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.hoverTextResId = hoverTextResId;
        this.listener = listener;
    }

    public ActionBarButton(int iconResId, int textResId, int hoverTextResId, android.view.View.OnClickListener listener, int mBtnBackground) {
        this(iconResId, textResId, hoverTextResId, listener);
        this.mBtnBackground = mBtnBackground;
    }

    /**
     * hoverTextResId is forced to 0 because this overload takes no hover text.
     */
    public ActionBarButton(int iconResId, int textResId, android.view.View.OnClickListener listener) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.hoverTextResId = 0;
        this.listener = listener;
    }

    /**
     * Icon-only button: both text resource IDs are 0.
     */
    public ActionBarButton(int iconResId, android.view.View.OnClickListener listener) {
        this.iconResId = iconResId;
        this.textResId = 0;
        this.hoverTextResId = 0;
        this.listener = listener;
    }

    public ActionBarButton(int iconResId, android.view.View.OnClickListener listener, int mBtnBackground) {
        this(iconResId, listener);
        this.mBtnBackground = mBtnBackground;
    }

    public ActionBarButton(int iconResId, int textResId, android.view.View.OnClickListener listener, int mBtnBackground) {
        this(iconResId, textResId, listener);
        this.mBtnBackground = mBtnBackground;
    }

    /**
     * Every field is left at 0 or null, and the caller fills them through the public fields.
     */
    public ActionBarButton() {
        this.iconResId = 0;
        this.textResId = 0;
        this.hoverTextResId = 0;
        this.listener = null;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getHoverTextResId() {
        return hoverTextResId;
    }

    /**
     * The getter's odd name is part of the public API and is used as it stands.
     */
    public int getmBtnBackground() {
        return mBtnBackground;
    }

    public boolean isCapital() {
        return capital;
    }

    public android.view.View.OnClickListener getListener() {
        return listener;
    }
}
