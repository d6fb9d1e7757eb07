package com.samsung.android.modenplugin.activity.notification.util;

import android.text.TextPaint;

import java.text.Normalizer;
import java.util.Locale;

public class NotificationTextUtil {

    /**
     * Finds the prefix in the text ignoring case and accents, and returns the characters of the
     * text that it matches, so that they can be found and coloured in the text. Returns null when
     * the text does not hold the prefix.
     */
    public static char[] getPrefixCharForSpan(TextPaint paint, CharSequence text, char[] prefix) {
        if (text == null || prefix == null || prefix.length == 0) {
            return null;
        }
        StringBuilder folded = new StringBuilder();
        int[] origin = new int[text.length() * 4 + 1];
        for (int i = 0; i < text.length(); i++) {
            String part = fold(String.valueOf(text.charAt(i)));
            for (int k = 0; k < part.length() && folded.length() < origin.length; k++) {
                origin[folded.length()] = i;
                folded.append(part.charAt(k));
            }
        }
        String key = fold(new String(prefix));
        int found = key.isEmpty() ? -1 : folded.indexOf(key);
        if (found < 0) {
            return null;
        }
        int start = origin[found];
        int end = origin[found + key.length() - 1] + 1;
        return text.subSequence(start, end).toString().toCharArray();
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD)
                .replaceAll("\\p{Mn}", "")
                .toLowerCase(Locale.ROOT);
    }
}
