package com.samsung.android.hostmanager.utils;

import com.samsung.android.hostmanager.message.SAMessageData;

/**
 * Languages the wearable offers, by the id it knows them under: the id is the index in
 * PREDEFINED_LOCALES (ja_JP 32, ko_KR 37, zh_CN 74, zh_HK 80 and zh_TW 81 as in
 * BandInfoLocaleConstants). The language set message (ID 1) of the full settings channel carries
 * the id as a short in param 1.
 */
public class LocaleUtils {
    private static final String TAG = "LocaleUtils";

    private static final byte MSG_ID_LANGUAGE_SET = 1;
    private static final byte PARAM_LOCALE_ID = 1;

    private static final String[] PREDEFINED_LOCALES = {
            "ar", "as_IN", "az_AZ", "be_BY", "bg_BG", "bn_BD", "bs_BA", "ca_ES", "cs_CZ", "da_DK",
            "de_DE", "el_GR", "en_GB", "en_US", "es_ES", "es_US", "et_EE", "eu_ES", "fa_IR", "fi_FI",
            "fr_CA", "fr_FR", "ga_IE", "gl_ES", "gu_IN", "hi_IN", "hr_HR", "hu_HU", "hy_AM", "in_ID",
            "is_IS", "it_IT", "ja_JP", "ka_GE", "kk_KZ", "km_KH", "kn_IN", "ko_KR", "ky_KG", "lo_LA",
            "lt_LT", "lv_LV", "mk_MK", "ml_IN", "mn_MN", "mr_IN", "ms_MY", "my_MM", "nb_NO", "ne_NP",
            "nl_NL", "or_IN", "pa_IN", "pl_PL", "pt_BR", "pt_PT", "ro_RO", "ru_RU", "si_LK", "sk_SK",
            "sl_SI", "sq_AL", "sr_RS", "sv_SE", "ta_IN", "te_IN", "tg_TJ", "th_TH", "tk_TM", "tr_TR",
            "uk_UA", "ur_PK", "uz_UZ", "vi_VN", "zh_CN", "en_AU", "en_CA", "en_IE", "en_IN", "en_NZ",
            "zh_HK", "zh_TW", "iw_IL", "sw_KE", "zu_ZA", "af_ZA", "am_ET", "tl_PH", "en_ZA", "en_SG"
    };

    /**
     * Returns the id of the locale ("en_US"), or of the first entry of its language when the
     * country is not listed; -1 when the language is not offered.
     */
    public static int getpredefinedLocaleId(String locale) {
        if (locale == null) {
            return -1;
        }
        for (int i = 0; i < PREDEFINED_LOCALES.length; i++) {
            if (PREDEFINED_LOCALES[i].equals(locale)) {
                return i;
            }
        }
        String language = locale.split("_")[0];
        for (int i = 0; i < PREDEFINED_LOCALES.length; i++) {
            if (PREDEFINED_LOCALES[i].split("_")[0].equals(language)) {
                return i;
            }
        }
        Log.d(TAG, "getpredefinedLocaleId() not supported : " + locale);
        return -1;
    }

    public static SAMessageData.Builder createLocalePacket(int localeId) {
        return new SAMessageData.Builder()
                .setMessageFormat((byte) 0)
                .setMessageType((byte) 0)
                .setMessageID(MSG_ID_LANGUAGE_SET)
                .addParam(PARAM_LOCALE_ID, (short) localeId);
    }
}
