/*
 * Fills a NotificationCard in three passes. parseUserData reads the folded and expanded layout
 * types from the card's style JSON, along with flip timing and channel from the user data.
 * parseTextContents and parseImageContents then use those two types to pick the text keys and
 * image files each layout needs. The four resource tables are indexed by type minus one, so the
 * user data pass must run before the other two. Missing required text, click actions or images end
 * in a WrongCardDataException, and null arguments give an InvalidArgumentException.
 */
package com.samsung.android.sdk.ppmt.content;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.FileIOUtils;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCardParser extends CardParser {

    /**
     * Upper bound on flip frames per layout; setCardImgData stops looking after frame 10, so a
     * card with flip_f1 to flip_f12 keeps only the first ten.
     */
    public static final int MAX_FLIP_COUNT = 10;

    /**
     * Text keys for the folded layout, one row per folded type starting at type 1; type 1 needs
     * title, text and sub-text, while types 2 and 3 need no text.
     */
    private final String[][] FOLDED_TXT_RES = {
            { // IMAGE_TXT
                    "contentTitle",
                    "contentText",
                    "subContentText",
            },
            {}, // BIG_IMAGE
            {},
    };

    /**
     * Text keys for the expanded layout, indexed by expanded type minus one; type 1 has no keys,
     * types 2 to 4 take title and text, and type 5, the flip type checked in parseUserData, takes
     * none.
     */
    private final String[][] EXPANDED_TXT_RES = {
            {}, // NONE
            { // IMAGE_TXT
                    "contentTitle",
                    "contentText",
            },
            { // BIG_IMAGE
                    "contentTitle",
                    "contentText"
            },
            { // FULL_IMAGE
                    "contentTitle",
                    "contentText"
            },
            {    // IMAGE_FLIP
            },
    };

    /**
     * Image base names for the folded layout by folded type minus one; type 3 lists flip_f, which
     * setCardImgData expands into numbered frames flip_f1, flip_f2 and so on.
     */
    private final String[][] FOLDED_IMG_RES = {
            { // IMAGE_TXT
                    "smallIcon",
                    "largeIcon",
            },
            { // BIG_IMAGE
                    "banner"
            },
            { // IMAGE_FLIP
                    "flip_f",
            },
    };

    /**
     * Image base names for the expanded layout by expanded type minus one; type 5 lists flip_e,
     * which is expanded into numbered frames the same way as flip_f.
     */
    private final String[][] EXPANDED_IMG_RES = {
            {}, // NONE
            { // IMAGE_TXT
                    "smallIcon",
                    "largeIcon",
                    "bigPicture"
            },
            { // BIG_IMAGE
                    "smallIcon",
                    "largeIcon",
                    "bigPicture"
            },
            { // FULL_IMAGE
                    "smallIcon",
                    "largeIcon"
            },
            { // IMAGE_FLIP
                    "flip_e",
            },
    };

    @Override
    public void parseUserData(Context context, Card card, JSONObject userdata)
            throws InternalCardException.WrongCardDataException,
            InternalCardException.NotSupportedTypeException {

        // The base parser runs outside the try below, so its NotSupportedTypeException reaches the
        // caller unchanged.
        super.parseUserData(context, card, userdata);
        NotificationCard ncard = (NotificationCard) card;

        try {

            // The style string is itself JSON, and both "f" and "e" are required; a missing key or
            // an unparsable string becomes a WrongCardDataException in the catch at the end.
            JSONObject style = new JSONObject(ncard.getStyle());
            ncard.setFoldedType(style.getInt("f"));
            ncard.setExpandedType(style.getInt("e"));

            // Flip animation settings are optional: without "fa" the animation values are left
            // untouched, and with it a missing "e" or "f" key reads as 0.
            JSONObject fanim = userdata.optJSONObject("fa");
            // expanded image flip
            if (ncard.getExpandedType() == 5) {
                // An expanded flip layout requires an "fp" object with a positive "e" period; for
                // example {"fp":{"e":0}} is rejected below.
                ncard.setExpandedFlipPeriod(userdata.getJSONObject("fp")
                        .getInt("e"));
                if (ncard.getExpandedFlipPeriod() <= 0) {
                    Slog.e(TAG, "invalid flipping period");
                    throw new InternalCardException.WrongCardDataException();
                }

                if (fanim != null) {
                    ncard.setExpandedFlipAnim(
                            fanim.optInt("e"));
                }
            }

            // folded image flip
            if (ncard.getFoldedType() == 3) {
                // The same rule applies to the folded flip layout, read from the "f" key of the
                // same "fp" object.
                ncard.setFoldedFlipPeriod(userdata.getJSONObject("fp")
                        .getInt("f"));
                if (ncard.getFoldedFlipPeriod() <= 0) {
                    Slog.e(TAG, "invalid flipping period");
                    throw new InternalCardException.WrongCardDataException();
                }

                if (fanim != null) {
                    ncard.setFoldedFlipAnim(
                            fanim.optInt("f"));
                }
            }

            // only channel types 1 and 2 are accepted, anything else falls back to 2
            int channel = userdata.optInt("chan", 2);
            channel = (channel == 1 || channel == 2)
                    ? channel : 2;

            ncard.setChannelType(channel);

        } catch (Exception e) {
            // Any exception in the block, including the WrongCardDataException thrown above, is
            // logged and rethrown as a fresh WrongCardDataException.
            Slog.e(TAG, "invalid userdata. " + e.toString());
            throw new InternalCardException.WrongCardDataException();
        }
    }

    @Override
    public void parseTextContents(Card card, JSONObject resources)
            throws InternalCardException.WrongCardDataException,
            InternalCardException.InvalidArgumentException {

        if (card == null || resources == null) {
            throw new InternalCardException.InvalidArgumentException();
        }

        NotificationCard ncard = (NotificationCard) card;

        try {

            // The ticker is required, and line breaks become spaces, so "Sale\nToday" is stored as
            // "Sale Today".
            ncard.setTicker(resources.getString("ticker")
                    .replaceAll("\n", " "));

            // set the contents text on each view holder
            for (int j = 0; j < FOLDED_TXT_RES[ncard.getFoldedType() - 1].length; j++) {
                // Folded keys are applied before expanded ones; when both layouts list
                // contentTitle or contentText, the same JSON value is read and set twice, so the
                // order does not change the result.
                setCardTxtData(ncard, resources,
                        FOLDED_TXT_RES[ncard.getFoldedType() - 1][j]);
            }

            for (int j = 0; j < EXPANDED_TXT_RES[ncard.getExpandedType() - 1].length; j++) {
                setCardTxtData(ncard, resources,
                        EXPANDED_TXT_RES[ncard.getExpandedType() - 1][j]);
            }

            // Click actions come from the same resources object and must pass CardAction.isValid
            // with the "1" argument, otherwise the card is rejected.
            ArrayList<CardAction> actions = CardAction.parse(resources);
            if (!CardAction.isValid(actions, "1")) {
                Slog.e(TAG, "[" + card.getMid() + "] fail to parse resource. invalid landing page");
                throw new InternalCardException.WrongCardDataException();
            }

            ncard.setClickActions(actions);

        } catch (JSONException je) {
            // Only JSONException is converted here; the InvalidArgumentException from
            // setCardTxtData passes to the caller as declared.
            Slog.e(TAG, "[" + card.getMid() + "] fail to parse resource. " + je.toString());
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

        // All image files for the card are looked up in one directory derived from its message id.
        String directory = CardData.getCardImgFileDirectory(context, card.getMid());
        NotificationCard ncard = (NotificationCard) card;

        // set the contents images on each view holder
        for (int j = 0; j < FOLDED_IMG_RES[ncard.getFoldedType() - 1].length; j++) {
            // Folded images are resolved before expanded ones, and a required image missing from
            // either layout aborts with a WrongCardDataException.
            setCardImgData(directory, ncard, FOLDED_IMG_RES[ncard.getFoldedType() - 1][j]);
        }

        for (int j = 0; j < EXPANDED_IMG_RES[ncard.getExpandedType() - 1].length; j++) {
            setCardImgData(directory, ncard, EXPANDED_IMG_RES[ncard.getExpandedType() - 1][j]);
        }
    }

    //--------------------------------------------------------------------
    private void setCardTxtData(NotificationCard ncard, JSONObject resources, String key)
            throws JSONException, InternalCardException.InvalidArgumentException {

        if (ncard == null || resources == null || TextUtils.isEmpty(key)) {
            throw new InternalCardException.InvalidArgumentException();
        }

        // contentTitle and contentText use getString, so their absence raises a JSONException;
        // subContentText uses optString with a null default and stays optional. Keys not listed
        // here are ignored.
        if ("contentTitle".equals(key)) {
            ncard.setContentTitle(applyLRMUnicode(
                    resources.getString(key), false));

        }  else if ("contentText".equals(key)) {
            ncard.setContentText(applyLRMUnicode(
                    resources.getString(key), false));

        } else if ("subContentText".equals(key)) {
            ncard.setSubContentText(applyLRMUnicode(
                    resources.optString(key, null), false));
        }
    }

    private void setCardImgData(String directory, NotificationCard ncard, String key)
            throws InternalCardException.WrongCardDataException,
            InternalCardException.InvalidArgumentException {

        if (TextUtils.isEmpty(directory) || ncard == null || TextUtils.isEmpty(key)) {
            throw new InternalCardException.InvalidArgumentException();
        }

        // Flip frames are looked up as the key plus a 1-based index. Frame 1 must exist, and the
        // first later gap ends the search, so files flip_f1, flip_f2 and flip_f4 yield only two
        // frames.
        if ("flip_f".equals(key) || "flip_e".equals(key)) {
            for (int i = 1; i <= MAX_FLIP_COUNT; i++) {
                String path = FileIOUtils.findCertainExtension(directory, key + i,
                        CardData.IMAGE_FILE_EXTENSIONS);
                if (path == null) {
                    if (i == 1) {
                        throw new InternalCardException.WrongCardDataException();
                    } else {
                        break;
                    }
                }

                // Frames are appended in index order to the folded or expanded list chosen by the
                // key.
                if ("flip_f".equals(key)) {
                    ncard.putFoldedFlipperPaths(path);
                } else {
                    ncard.putExpandedFlipperPaths(path);
                }
            }
            return;
        }

        // A null path is treated as no file found for the base name under any of the listed image
        // extensions.
        String path = FileIOUtils.findCertainExtension(directory, key, CardData.IMAGE_FILE_EXTENSIONS);
        // Icons are tested before the null check, so a missing small or large icon is stored as
        // null rather than rejected; bigPicture and banner must exist.
        if ("largeIcon".equals(key)) {
            ncard.setLargeIconPath(path);

        } else if ("smallIcon".equals(key)) {
            ncard.setSmallIconPath(path);

        } else if (path == null) {
            throw new InternalCardException.WrongCardDataException();

        } else if ("bigPicture".equals(key)) {
            ncard.setBigPicturePath(path);

        } else if ("banner".equals(key)) {
            ncard.setBannerPicturePath(path);
        }
    }

}
