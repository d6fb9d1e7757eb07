/*
 * Holds the display settings of a popup card: template type, visibility flags, colors, body text,
 * button labels with their actions, web address and main image path. PopupCardParser fills these
 * fields through the setters. isSupportType accepts only template types 1 to 4 on top of the base
 * checks. getDisplayMeta adds every field to the base card's metadata Bundle.
 */
package com.samsung.android.sdk.ppmt.content;

import android.os.Bundle;

import com.samsung.android.sdk.ppmt.common.Slog;

import java.util.ArrayList;

public class PopupCard extends Card {

    private static final String TAG = "PopupCard";

    /**
     * Template type; valid values are 1 to 4, and PopupCardParser uses the value minus one as the
     * row index into its text and image tables.
     */
    private int mTemplateType;
    /**
     * When this is false, the parser reads no buttons, so the button texts and action lists stay
     * null.
     */
    private boolean mIsBottomVisible;
    private boolean mIsCloseButtonVisible;
    private int mButtonAlign;
    /**
     * Colors are ARGB ints, filled by the parser either from the style's color strings or from its
     * defaults.
     */
    private int mBackgroudColor;
    private int mBottomColor;
    private int mTextColor;
    private int mButtonTextColor;
    private int mLineColor;
    /**
     * Held as a CharSequence so the styled text the parser builds from HTML keeps its spans.
     */
    private CharSequence mBodyText;
    private String mButton1Text;
    private String mButton2Text;
    private String mWebUrl;
    private String mMainImagePath;
    /**
     * Action lists per button; getDisplayMeta exports only the first five of each.
     */
    private ArrayList<CardAction> mButton1Actions;
    private ArrayList<CardAction> mButton2Actions;
    /**
     * PopupCardParser sets this from the "disturb" user data flag and forces it on for test
     * messages.
     */
    private boolean mIsDisturbOn;

    public PopupCard(String mid, String etag, String summary, int timeout, String style) {
        super(mid, etag, summary, timeout, style);
    }

    @Override
    public boolean isSupportType() {
        // Both the base card checks and the template range must pass; for example, type 0 or 5 is
        // logged and refused, and so is the default 0 before the parser has set a type.
        if (super.isSupportType() && ( mTemplateType >= 1 &&
                mTemplateType <= 4)) {
            return true;
        } else {
            Slog.e(TAG, "[" + getMid() + "] not supported type. type:" + mTemplateType);
            return false;
        }
    }

    public int getTemplateType() {
        return mTemplateType;
    }

    public void setTemplateType(int templateType) {
        mTemplateType = templateType;
    }

    public boolean isBottomVisible() {
        return mIsBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        mIsBottomVisible = isBottomVisible;
    }

    public boolean isCloseButtonVisible() {
        return mIsCloseButtonVisible;
    }

    public void setIsCloseButtonVisible(boolean isCloseVisible) {
        mIsCloseButtonVisible = isCloseVisible;
    }

    public int getButtonAlign() {
        return mButtonAlign;
    }

    public void setButtonAlign(int mButtonAlign) {
        this.mButtonAlign = mButtonAlign;
    }

    public boolean isDisturbOn() {
        return mIsDisturbOn;
    }

    public void setIsDisturbOn(boolean mIsDisturbOn) {
        this.mIsDisturbOn = mIsDisturbOn;
    }

    public int getBackgroudColor() {
        return mBackgroudColor;
    }

    public void setBackgroudColor(int mBackgroudColor) {
        this.mBackgroudColor = mBackgroudColor;
    }

    public int getBottomColor() {
        return mBottomColor;
    }

    public void setBottomColor(int mBottomColor) {
        this.mBottomColor = mBottomColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    public int getButtonTextColor() {
        return mButtonTextColor;
    }

    public void setButtonTextColor(int mButtonTextColor) {
        this.mButtonTextColor = mButtonTextColor;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int mLineColor) {
        this.mLineColor = mLineColor;
    }

    public CharSequence getBodyText() {
        return mBodyText;
    }

    public void setBodyText(CharSequence mBodyText) {
        this.mBodyText = mBodyText;
    }

    public String getButton1Text() {
        return mButton1Text;
    }

    public void setButton1Text(String mButton1Text) {
        this.mButton1Text = mButton1Text;
    }

    public String getButton2Text() {
        return mButton2Text;
    }

    public void setButton2Text(String mButton2Text) {
        this.mButton2Text = mButton2Text;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String mWebUrl) {
        this.mWebUrl = mWebUrl;
    }

    public String getMainImagePath() {
        return mMainImagePath;
    }

    public void setMainImagePath(String mMainImagePath) {
        this.mMainImagePath = mMainImagePath;
    }

    public ArrayList<CardAction> getButton1Actions() {
        return mButton1Actions;
    }

    public void setButton1Actions(ArrayList<CardAction> mButton1Actions) {
        this.mButton1Actions = mButton1Actions;
    }

    public ArrayList<CardAction> getButton2Actions() {
        return mButton2Actions;
    }

    public void setButton2Actions(ArrayList<CardAction> mButton2Actions) {
        this.mButton2Actions = mButton2Actions;
    }

    @Override
    public Bundle getDisplayMeta() {
        // Starts from the base card's bundle, so the keys set by Card stay present and the popup
        // keys are added to them.
        Bundle meta = super.getDisplayMeta();
        meta.putInt("template_type", getTemplateType());
        meta.putBoolean("bottom_visible", isBottomVisible());
        meta.putBoolean("close_visible", isCloseButtonVisible());
        meta.putInt("btn_align", getButtonAlign());
        meta.putInt("color_bg", getBackgroudColor());
        meta.putInt("color_bottom", getBottomColor());
        meta.putInt("color_btn_text", getButtonTextColor());
        // The text color set by setTextColor is exported under the "color_body" key.
        meta.putInt("color_body", getTextColor());
        meta.putInt("color_line", getLineColor());
        // Strings the parser skipped are put as null, for example the button texts when the bottom
        // area is hidden.
        meta.putCharSequence("body_text", getBodyText());
        meta.putString("web", getWebUrl());
        meta.putString("btn1_text", getButton1Text());
        meta.putString("btn2_text", getButton2Text());
        meta.putString("img_main", getMainImagePath());

        // at most 5 actions per button are put into the meta
        if (getButton1Actions() != null) {
            // Actions go under indexed keys starting at 0; a button with seven actions yields
            // btn1_action0 to btn1_action4, and the last two are dropped.
            for (int i = 0; i < 5 && i < getButton1Actions().size(); i++) {
                CardAction action = getButton1Actions().get(i);
                meta.putBundle("btn1_action" + i, action.toBundle());
            }
        }

        // A null button 2 list adds no btn2_action keys.
        if (getButton2Actions() != null) {
            for (int i = 0; i < 5 && i < getButton2Actions().size(); i++) {
                CardAction action = getButton2Actions().get(i);
                meta.putBundle("btn2_action" + i, action.toBundle());
            }
        }

        meta.putBoolean("disturb", isDisturbOn());
        return meta;
    }
}
