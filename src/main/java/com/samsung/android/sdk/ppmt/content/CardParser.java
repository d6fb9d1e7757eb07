/*
 * Turns pushed marketing payloads into filled-in Card objects in several stages. The String form
 * of parseAppData splits the outer JSON into message id, type, user data and target id. The
 * Context form then builds the Card for the marketing type, fills its scheduling fields through
 * parseUserData, and rejects cards whose type is not supported. Later, parseResource reads the
 * card's stored text file, picks the section for the device locale, and passes it to the subclass
 * chosen by getParser for text and image parsing. Locale lookup tries the exact device locale
 * first, then any entry that starts with the device language, then a fallback.
 */
package com.samsung.android.sdk.ppmt.content;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.DeviceInfo;
import com.samsung.android.sdk.ppmt.common.FileIOUtils;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CardParser {
    protected static final String TAG = "CardParser";

    /**
     * Picks the parser from the card's runtime class and creates a new instance on each call. Any
     * Card that is neither a NotificationCard nor a PopupCard raises NotSupportedTypeException.
     */
    private static CardParser getParser(Card card) throws InternalCardException.NotSupportedTypeException {
        CardParser parser;
        if (card instanceof NotificationCard) {
            parser = new NotificationCardParser();
        } else if (card instanceof PopupCard) {
            parser = new PopupCardParser();
        } else {
            throw new InternalCardException.NotSupportedTypeException();
        }
        return parser;
    }

    public static Card parseAppData(Context context, String mid, String msgType, String userData, int id,
                                    String targetId) throws InternalCardException.NotSupportedTypeException, InternalCardException.WrongCardDataException {
        // An id of 0 is accepted and only negative ids are rejected. A null mid is still written
        // into the log text before the exception is thrown.
        if (context == null || mid == null || msgType == null || userData == null || id < 0) {
            Slog.e(TAG,"[" + mid +"] invalid appdata");
            throw new InternalCardException.WrongCardDataException();
        }
        try {
            JSONObject jsonobject = new JSONObject(userData);
            // "marketingType" is required here. If it is missing, getString throws JSONException,
            // which the catch below turns into WrongCardDataException.
            Card card = Card.getCardByType(mid, msgType, jsonobject.getString("marketingType"),id, targetId);
            getParser(card).parseUserData(context, card, jsonobject);
            // The support check runs only after the user data has been applied, so the card's own
            // isSupportType sees the parsed fields.
            if (card.isSupportType()) {
                return card;
            }
            throw new InternalCardException.NotSupportedTypeException();
        } catch (JSONException e) {
            Slog.w(TAG, "[" + mid + "] " + e.toString());
            Slog.e(TAG,"[" + mid +"] invalid appdata");
            throw new InternalCardException.WrongCardDataException();
        }
    }
    /**
     * Returns null for empty input or malformed JSON. Each of the four keys is optional and
     * becomes null when absent. The values of "mid", "type", "userdata" and "targetid" are passed
     * to the constructor in that order, whatever the local variable names suggest.
     */
    public static CardAppData parseAppData(String appData) {
        if (TextUtils.isEmpty(appData)) {
            Slog.e(TAG, "invalid appdata. appdata null");
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(appData);
            String marketingType = jsonObject.optString("mid", null);
            String action = jsonObject.optString("type", null);
            String customData = jsonObject.optString("userdata", null);
            String deviceTargetId = jsonObject.optString("targetid", null);
            return new CardAppData(marketingType, action, customData, deviceTargetId);
        } catch (JSONException e) {
            Slog.w(TAG, e.toString());
            Slog.e(TAG,"invalid appdata");
        }
        return null;
    }
    /**
     * Requires the keys "st", "cardDisplayTime", "ttl" and "contents". The keys "random", "cctime"
     * and "freq" are optional. The catch-all below also catches the WrongCardDataException thrown
     * inside the try, as well as NumberFormatException. It logs and rethrows each of them as
     * WrongCardDataException.
     */
    public void parseUserData(Context context, Card card, JSONObject jsonobject) throws InternalCardException.WrongCardDataException, InternalCardException.NotSupportedTypeException {
        try {
            card.setStyle(jsonobject.getString("st"));

            // Whitespace is removed before splitting, so "9, 21" becomes ["9","21"]. Both fields
            // must split into exactly two parts.
            String[] cardDisplayTime = jsonobject.getString("cardDisplayTime").replaceAll("\\p{Space}", "").split(",");
            String[] ttl = jsonobject.getString("ttl").replaceAll("\\p{Space}", "").split(",");
            if (cardDisplayTime.length != 2 || ttl.length != 2) {
                Slog.e(TAG,"[" + card.getMid() + "] invalid ttl/displaytime");
                throw new InternalCardException.WrongCardDataException();
            }

            card.setCardDisplayTimeFrom(Integer.parseInt(cardDisplayTime[0]));
            card.setCardDisplayTimeTo(Integer.parseInt(cardDisplayTime[1]));
            card.setTtlFrom(Long.parseLong(ttl[0]));
            card.setTtlTo(Long.parseLong(ttl[1]));

            card.setRandomRange(jsonobject.optInt("random", DEFAULT_RANDOM_DISPLAY_RANGE));

            card.setContentsUrl(jsonobject.getString("contents"));
            card.setCctime(jsonobject.optInt("cctime", DEFAULT_CCTIME));

            // Without "freq" all four caps are set to -1. If the array is present but has fewer
            // than four numbers, getInt throws and the card is rejected.
            JSONArray freqData = jsonobject.optJSONArray("freq");
            if (freqData == null) {
                card.setFreqCapping(-1, -1, -1, -1);
            } else {
                card.setFreqCapping(freqData.getInt(0), freqData.getInt(1), freqData.getInt(2), freqData.getInt(3));
            }

            // Validation runs only after every field is set, because isValid reads the values back
            // from the card.
            if (!isValid(card.getMid(), card.getCardDisplayTimeFrom(), card.getCardDisplayTimeTo(), card.getTtlFrom(), card.getTtlTo(),
                    card.getRandomRange(), card.getCctime())) {
                throw new InternalCardException.WrongCardDataException();
            }

            // Only "event" messages need "optin". A value of 1 enables the opt-in check and any
            // other number disables it. A missing key fails the whole card.
            if ("event".equals(card.getMsgType())) {
                card.setOptInCheckEnabled(jsonobject.getInt("optin") == 1);
            }
        } catch (Exception e) {
            Slog.w(TAG, "[" + card.getMid() + "] " + e.toString());
            Slog.e(TAG,"[" + card.getMid() + "] invalid userdata");
            throw new InternalCardException.WrongCardDataException();
        }
    }

    abstract public void parseTextContents(Card card, JSONObject jsonobject) throws InternalCardException.WrongCardDataException, InternalCardException.InvalidArgumentException;

    abstract public void parseImageContents(Context context, Card card) throws InternalCardException.WrongCardDataException, InternalCardException.InvalidArgumentException;

    /**
     * The rules are checked in order and only the first failure is logged. Both hours must be in
     * 0..24 inclusive and must differ. Both TTL values must be non-negative with from < to. The
     * random range must be in 0..1440, and cctime must be at least -1. For example, from 22 to 6
     * passes, because only equal hours are rejected.
     */
    private boolean isValid(String mid, int fromHour, int toHour, long fromTS, long toTS, int range, int cctime) {
        boolean isValid = true;
        if (fromHour < 0 || 24 < fromHour || toHour < 0 || 24 < toHour) {
            Slog.e(TAG,"[" + mid + "] invalid displaytime");
            isValid = false;
        } else if (fromHour == toHour) {
            Slog.e(TAG,"[" + mid + "] invalid displaytime");
            isValid = false;
        } else if (fromTS < 0 || toTS < 0 || fromTS >= toTS) {
            Slog.e(TAG,"[" + mid + "] invalid ttl");
            isValid = false;
        } else if (range < 0 || range > 1440) {
            Slog.e(TAG,"[" + mid + "] invalid random");
            isValid = false;
        } else if (cctime < -1) {
            Slog.e(TAG,"[" + mid + "] invalid cctime");
            isValid = false;
        }
        return isValid;
    }

    /**
     * "type1" is always required. Phones use the type1 URL and "lang1", while other screen types
     * use "type2" and "lang2". For example, on a non-phone screen with no "lang2" and an empty
     * "type2", the type1 URL is returned. When a locale array is present, "bURL" and "fname"
     * become required.
     */
    public static String parseResourceUrl(Context context, String data) throws InternalCardException.InvalidArgumentException, JSONException {
        if (data == null) {
            Slog.e(TAG,"fail to get resource url. invalid params");
            throw new InternalCardException.InvalidArgumentException();
        }

        JSONObject jsonobject = new JSONObject(data);
        String type1Url = jsonobject.getString("type1");
        String type2Url = jsonobject.optString("type2");
        JSONArray type1LocaleArr = jsonobject.optJSONArray("lang1");
        JSONArray type2LocaleArr = jsonobject.optJSONArray("lang2");

        String resourceUrl = type1Url;
        if (DeviceInfo.getScreenType(context) == DeviceInfo.SCREEN_TYPE_PHONE) {
            if (type1LocaleArr != null) {
                resourceUrl = getResourceUrlByLocale(CARD_TYPE1, jsonobject.getString("bURL"),
                        jsonobject.getString("fname"), type1LocaleArr, type1Url);
            }
        } else {
            if (type2LocaleArr == null) {
                if (!TextUtils.isEmpty(type2Url)) {
                    resourceUrl = type2Url;
                }
            } else {
                // When "type2" is absent, optString gives an empty string, and that empty string
                // becomes the fallback URL passed here.
                resourceUrl = getResourceUrlByLocale(CARD_TYPE2, jsonobject.getString("bURL"),
                        jsonobject.getString("fname"), type2LocaleArr, type2Url);
            }
        }
        return resourceUrl;
    }

    /**
     * Returns the first key, in iterator order, that starts with the device language. For example,
     * the language "en" matches "en_GB". Returns null when the language is empty or nothing
     * matches.
     */
    private static String getSubLocale(Iterator<String> localeItr) {
        String curLang = DeviceInfo.getLanguage();
        if (!TextUtils.isEmpty(curLang)) {
            while (localeItr.hasNext()) {
                String locale = localeItr.next();
                if (locale.startsWith(curLang)) {
                    return locale;
                }
            }
        }
        return null;
    }

    /**
     * Same prefix match as the iterator overload, applied to array entries in index order. A
     * non-string entry makes getString throw JSONException.
     */
    private static String getSubLocale(JSONArray localeArr) throws JSONException {
        String curLang = DeviceInfo.getLanguage();
        if (!TextUtils.isEmpty(curLang)) {
            for (int i = 0; i < localeArr.length(); i++) {
                String locale = localeArr.getString(i);
                if (locale.startsWith(curLang)) {
                    return locale;
                }
            }
        }
        return null;
    }

    /**
     * Builds head/cardType/locale/footer. For example, "h", "type1", "fr_FR", "f" gives
     * "h/type1/fr_FR/f". Returns null when any argument is null or the array cannot be read, and
     * returns defaultUrl when no locale matches.
     */
    private static String getResourceUrlByLocale(String cardType, String urlHead, String urlFooter, JSONArray localeArr,
                                                 String defaultUrl) {
        if (cardType == null || urlHead == null || urlFooter == null || localeArr == null || defaultUrl == null) {
            Slog.e(TAG,"fail to get res url by locale. invalid params");
            return null;
        }

        String curLocale = DeviceInfo.getLocale();
        try {
            String locale = null;
            int i = 0;
            // Linear search for an exact match of the device locale. It stops at the first equal
            // entry.
            while (true) {
                if (i >= localeArr.length()) {
                    break;
                } else if (curLocale.equals(localeArr.getString(i))) {
                    locale = curLocale;
                    break;
                } else {
                    i++;
                }
            }
            if (locale == null) {
                locale = getSubLocale(localeArr);
                Slog.d(TAG, "use sub locale : " + locale);
            }

            if (locale == null) {
                Slog.d(TAG, "cannot get resource locale:" + curLocale + ". use default url");
                return defaultUrl;
            }
            return (urlHead + "/" + cardType + "/" + locale + "/" + urlFooter);
        } catch (JSONException e) {
            Slog.e(TAG, "fail to get res url by locale." + e.toString());
        }
        return null;
    }

    public String applyLRMUnicode(String inputString, boolean isHTML) {
        // Prefixes the text and every line after a line break with a left-to-right mark
        if(TextUtils.isEmpty(inputString)){
            return inputString;
        }
        String newLine = isHTML ? "<br>" : "\n";
        // The match is case-insensitive but the replacement is the literal newLine. So with
        // isHTML, "a<BR>b" becomes LRM + "a<br>" + LRM + "b".
        return LRM_UNICODE + inputString.replaceAll(
                "(?i)" + newLine,
                newLine + LRM_UNICODE);
    }

    /**
     * Text contents are parsed before image contents. IOException from reading the file propagates
     * unchanged, while bad JSON or text structure becomes WrongCardDataException.
     */
    public static void parseResource(Context context, Card card) throws InternalCardException.WrongCardDataException, InternalCardException.InvalidArgumentException, IOException, InternalCardException.NotSupportedTypeException, InternalCardException.LocaleNotMatchException {
        JSONObject jsonTextResource;
        try {
            String textData;
            textData = FileIOUtils.readTextFile(CardData.getCardTxtFilePath(context, card.getMid()));
            // Keeps only the span from the first '{' to the last '}', dropping any surrounding
            // text. If there is no brace, indexOf returns -1 and substring throws
            // IndexOutOfBoundsException, which is caught below.
            String jTextData = textData.substring(textData.indexOf('{'), textData.lastIndexOf('}') + 1);
            JSONObject jTextRawData = new JSONObject(jTextData);
            jsonTextResource = getTextResourceByLanguage(jTextRawData);

            CardParser parser = getParser(card);
            parser.parseTextContents(card, jsonTextResource);
            parser.parseImageContents(context, card);

        } catch (IndexOutOfBoundsException | JSONException e) {
            Slog.w(TAG, "[" + card.getMid() + "] " + e.toString());
            Slog.e(TAG,"[" + card.getMid() + "] invalid resource");
            throw new InternalCardException.WrongCardDataException();
        }
    }
    /**
     * Looks up the exact device locale key first, then a key starting with the device language,
     * then "en_US", which Locale.US yields as "en" + "_" + "US". If none of these exists, it
     * throws LocaleNotMatchException. A matched key whose value is not an object fails as
     * WrongCardDataException.
     */
    private static JSONObject getTextResourceByLanguage(JSONObject jsonObject) throws InternalCardException.WrongCardDataException, InternalCardException.LocaleNotMatchException {
        JSONObject jTextRes;
        try {
            String locale = DeviceInfo.getLocale();
            if (!jsonObject.has(locale)) {
                locale = getSubLocale(jsonObject.keys());
                if (!TextUtils.isEmpty(locale)) {
                    Slog.d(TAG,"use sub locale : " + locale);
                } else {
                    Locale defaultLocale = Locale.US;
                    locale = defaultLocale.getLanguage() + "_" + defaultLocale.getCountry();
                    if (!jsonObject.has(locale)) {
                        throw new InternalCardException.LocaleNotMatchException();
                    }
                    Slog.d(TAG,"use default locale");
                }
            }
            jTextRes = jsonObject.getJSONObject(locale);
        } catch (JSONException e) {
            Slog.w(TAG,e.toString());
            Slog.e(TAG,"invalid text resource");
            throw new InternalCardException.WrongCardDataException();
        }
        return jTextRes;
    }

    private static final String CARD_TYPE1 = "type1";
    private static final String CARD_TYPE2 = "type2";
    private static final String LRM_UNICODE = "\u200E";

    /**
     * Defaults used by parseUserData when "random" or "cctime" is absent. Both values lie inside
     * the ranges that isValid accepts.
     */
    private final int DEFAULT_RANDOM_DISPLAY_RANGE = 60;
    private final int DEFAULT_CCTIME = 30;
}
