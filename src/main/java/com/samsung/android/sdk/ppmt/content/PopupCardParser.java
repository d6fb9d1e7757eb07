/*
 * Fills a PopupCard in three passes. parseUserData reads the template type, visibility flags,
 * button alignment, colors and disturb flag from the style and the user data. parseTextContents
 * and parseImageContents then use the template type minus one as the row into TXT_RES and IMG_RES
 * to decide which body, web address and image the card needs, so the user data pass must run
 * first. Buttons are read only when the bottom area is visible, and their labels are cut to
 * MAX_BTN_TEXT_LENGTH characters.
 */
package com.samsung.android.sdk.ppmt.content;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.FileIOUtils;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupCardParser extends CardParser {

    /**
     * Default colors are ARGB ints; the two text defaults are black with alpha 0xDE, which is 222
     * of 255, while the others are fully opaque grays.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFFFAFAFA;
    private static final int DEFAULT_BOTTOM_COLOR = 0xFFF5F5F5;
    private static final int DEFAULT_TEXT_COLOR = 0xDE000000;
    private static final int DEFAULT_BUTTON_TEXT_COLOR = 0xDE000000;
    private static final int DEFAULT_LINE_COLOR = 0xFFE6E6E6;
    /**
     * Longer button labels are truncated, so "Download now" becomes "Download n".
     */
    private static final int MAX_BTN_TEXT_LENGTH = 10;

    /**
     * Text keys per template type minus one: types 1 and 3 need a body, type 4 needs a web
     * address, and type 2 needs no text.
     */
    private final String[][] TXT_RES = {
            { // POPUP1
                    "body", // for the main context
            },
            {}, // POPUP2
            { // POPUP3
                    "body", // for the main context
            },
            { // POPUP4
                    "web", // for the web page url
            },
    };

    /**
     * Image keys per template type minus one; only types 2 and 3 need the popupmain image.
     */
    private final String[][] IMG_RES = {
            {}, // POPUP1
            { // POPUP2
                    "popupmain", // for the main context
            },
            { // POPUP3
                    "popupmain", // for the main context
            },
            {}, // POPUP4
    };

    @Override
    public void parseUserData(Context context, Card card, JSONObject userdata)
            throws InternalCardException.WrongCardDataException,
            InternalCardException.NotSupportedTypeException {

        // The base parser runs outside the try, so its NotSupportedTypeException reaches the
        // caller unchanged.
        super.parseUserData(context, card, userdata);
        PopupCard pcard = (PopupCard) card;

        try {
            // Disturb is on only when "disturb" equals 1, and a missing key defaults to 0; test
            // messages override this to true.
            pcard.setIsDisturbOn(1 == userdata.optInt("disturb", 0));
            if (pcard.isTestMsg()) {
                pcard.setIsDisturbOn(true);
            }

            JSONObject style = new JSONObject(pcard.getStyle());

            // The "pop" key in the style is required, while bottom and close default to 1, meaning
            // visible, and btnalign defaults to 1.
            pcard.setTemplateType(style.getInt("pop"));
            pcard.setIsBottomVisible(1 == style.optInt("bottom", 1));
            pcard.setIsCloseButtonVisible(1 == style.optInt("close", 1));
            pcard.setButtonAlign(style.optInt("btnalign",
                    1));

            // Without a color object every color takes its default; with one, each entry is parsed
            // on its own, so one bad value does not affect the others.
            JSONObject color = style.optJSONObject("color");
            if (color == null) {
                pcard.setBackgroudColor(DEFAULT_BACKGROUND_COLOR);
                pcard.setBottomColor(DEFAULT_BOTTOM_COLOR);
                pcard.setTextColor(DEFAULT_TEXT_COLOR);
                pcard.setButtonTextColor(DEFAULT_BUTTON_TEXT_COLOR);
                pcard.setLineColor(DEFAULT_LINE_COLOR);
            } else {
                pcard.setBackgroudColor(parseColor(color.optString("bg"),
                        DEFAULT_BACKGROUND_COLOR));
                pcard.setBottomColor(parseColor(color.optString("bottom"),
                        DEFAULT_BOTTOM_COLOR));
                pcard.setTextColor(parseColor(color.optString("text"),
                        DEFAULT_TEXT_COLOR));
                pcard.setButtonTextColor(parseColor(color.optString("btntext"),
                        DEFAULT_BUTTON_TEXT_COLOR));
                pcard.setLineColor(parseColor(color.optString("line"),
                        DEFAULT_LINE_COLOR));
            }

        } catch (Exception e) {
            // Any exception here, such as a missing "pop" key or a malformed style string, is
            // logged and rethrown as a WrongCardDataException.
            Slog.w(TAG, "[" + card.getMid() + "] invalid userdata. " + e.toString());
            throw new InternalCardException.WrongCardDataException();
        }
    }

    /**
     * Returns the default for an empty entry, which includes absent keys because optString gives
     * "" for them, and for any string Color.parseColor rejects; "#FF0000" parses to opaque red,
     * while "reddish" falls back.
     */
    private int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }

        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    @Override
    public void parseTextContents(Card card, JSONObject resources)
            throws InternalCardException.WrongCardDataException,
            InternalCardException.InvalidArgumentException {
        if (card == null || resources == null) {
            throw new InternalCardException.InvalidArgumentException();
        }

        PopupCard pcard = (PopupCard) card;

        try {
            // All popup text lives under the required "pop" object.
            JSONObject pop = resources.getJSONObject("pop");
            for (int j = 0; j < TXT_RES[pcard.getTemplateType() - 1].length; j++) {
                setCardTxtData(pcard, pop,
                        TXT_RES[pcard.getTemplateType() - 1][j]);
            }

            // Button 1 is mandatory whenever the bottom area is visible; its "text" and actions
            // are required, and the actions must pass CardAction.isValid with "2".
            if (pcard.isBottomVisible()) {
                JSONObject btn1 = pop.getJSONObject("btn1");
                String btnText = btn1.getString("text");
                pcard.setButton1Text(btnText.length() > MAX_BTN_TEXT_LENGTH ?
                        btnText.substring(0, MAX_BTN_TEXT_LENGTH)
                        : btnText);
                pcard.setButton1Actions(CardAction.parse(btn1));
                if (!CardAction.isValid(pcard.getButton1Actions(), "2")) {
                    Slog.e(TAG, "[" + card.getMid() + "] fail to parse resource. invalid landing page");
                    throw new InternalCardException.WrongCardDataException();
                }

                // Button 2 is optional, but if present it follows the same text, truncation and
                // action rules as button 1.
                JSONObject btn2 = pop.optJSONObject("btn2");
                if (btn2 != null) {
                    btnText = btn2.getString("text");
                    pcard.setButton2Text(btnText.length() > MAX_BTN_TEXT_LENGTH ?
                            btnText.substring(0, MAX_BTN_TEXT_LENGTH)
                            : btnText);
                    pcard.setButton2Actions(CardAction.parse(btn2));
                    if (!CardAction.isValid(pcard.getButton2Actions(), "2")) {
                        Slog.e(TAG, "[" + card.getMid() + "] fail to parse resource. invalid landing page");
                        throw new InternalCardException.WrongCardDataException();
                    }
                }
            }

        } catch (JSONException je) {
            // Only JSONException is converted here; InvalidArgumentException and the
            // WrongCardDataException raised for bad HTML or actions pass through unchanged.
            Slog.e(TAG, "[" + card.getMid() + "] invalid resource file. " + je.toString());
            throw new InternalCardException.WrongCardDataException();
        }
    }

    @Override
    public void parseImageContents(Context context, Card card)
            throws InternalCardException.WrongCardDataException,
            InternalCardException.InvalidArgumentException {
        if (context == null || card == null) {
            throw new InternalCardException.InvalidArgumentException();
        }

        // Images are looked up in the directory derived from the card's message id.
        String directory = CardData.getCardImgFileDirectory(context, card.getMid());
        PopupCard pcard = (PopupCard) card;

        // set the contents images on each view holder
        for (int j = 0; j < IMG_RES[pcard.getTemplateType() - 1].length; j++) {
            setCardImgData(directory, pcard, IMG_RES[pcard.getTemplateType() - 1][j]);
        }
    }

    //--------------------------------------------------------------------
    private void setCardTxtData(PopupCard pcard, JSONObject pop, String key)
            throws JSONException,
            InternalCardException.InvalidArgumentException, InternalCardException.WrongCardDataException {

        if (pcard == null || pop == null || TextUtils.isEmpty(key)) {
            throw new InternalCardException.InvalidArgumentException();
        }

        if ("body".equals(key)) {
            // The body is treated as HTML: it goes through applyLRMUnicode with true and then
            // Html.fromHtml, and a conversion failure rejects the card.
            String html = applyLRMUnicode(
                    pop.getString("body"), true);
            try {
                pcard.setBodyText(Html.fromHtml(html));
            } catch (Exception e) {
                throw new InternalCardException.WrongCardDataException();
            }
        } else if ("web".equals(key)) {
            // The web address string is required; a missing value raises a JSONException.
            pcard.setWebUrl(pop.getString(key));
        }
    }

    private void setCardImgData(String directory, PopupCard pcard, String key)
            throws InternalCardException.WrongCardDataException,
            InternalCardException.InvalidArgumentException {

        if (TextUtils.isEmpty(directory) || pcard == null || TextUtils.isEmpty(key)) {
            throw new InternalCardException.InvalidArgumentException();
        }

        // The main image must exist under one of the listed image extensions, and a null path
        // rejects the card; other keys are ignored.
        if ("popupmain".equals(key)) {
            String path = FileIOUtils.findCertainExtension(directory, key, CardData.IMAGE_FILE_EXTENSIONS);
            if (path == null) {
                throw new InternalCardException.WrongCardDataException();
            }
            pcard.setMainImagePath(path);
        }
    }
}
