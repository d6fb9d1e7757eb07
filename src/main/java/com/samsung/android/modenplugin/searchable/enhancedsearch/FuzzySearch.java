package com.samsung.android.modenplugin.searchable.enhancedsearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Typo-tolerant matching of a search query, by edit (Levenshtein) distance.
 */
public final class FuzzySearch {

    private FuzzySearch() {
    }

    /**
     * The query that a search runs with. A typo error means the query was replaced by the nearest
     * indexed word; a fuzzy search means no indexed word is near it, so the items are matched
     * with tolerance instead of by their text.
     */
    public static class CandidateWord {
        private final String mQuery;
        private final boolean mIsFuzzySearch;
        private final boolean mIsTypoError;

        public CandidateWord(String query, boolean isFuzzySearch, boolean isTypoError) {
            mQuery = query;
            mIsFuzzySearch = isFuzzySearch;
            mIsTypoError = isTypoError;
        }

        public String getQuery() {
            return mQuery;
        }

        public boolean isFuzzySearch() {
            return mIsFuzzySearch;
        }

        public boolean isTypoError() {
            return mIsTypoError;
        }

        @Override
        public String toString() {
            return "CandidateWord{query=" + mQuery + ", fuzzySearch=" + mIsFuzzySearch
                    + ", typoError=" + mIsTypoError + "}";
        }
    }

    /**
     * Errors allowed in a query of the given length: none up to 2 characters, 1 up to 5, then 2.
     */
    static int maxDistance(int length) {
        if (length <= 2) {
            return 0;
        }
        return length <= 5 ? 1 : 2;
    }

    /**
     * A query that some word contains stays as it is. Else the word nearest to the query (compared
     * with the query over the word's start) replaces it, when it is within the allowed distance.
     * Else the query is searched fuzzily.
     */
    public static CandidateWord findCandidate(String query, Set<String> words) {
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        if (words == null || words.isEmpty()) {
            return new CandidateWord(query, false, false);
        }
        String bestWord = null;
        int bestDistance = Integer.MAX_VALUE;
        for (String word : words) {
            if (word == null) {
                continue;
            }
            String lowerWord = word.toLowerCase(Locale.getDefault());
            if (lowerWord.contains(lowerQuery)) {
                return new CandidateWord(query, false, false);
            }
            int distance = Math.min(distance(lowerQuery, lowerWord),
                    distance(lowerQuery, lowerWord.substring(0, Math.min(lowerWord.length(), lowerQuery.length()))));
            if (distance < bestDistance || (distance == bestDistance && bestWord != null
                    && lowerWord.compareTo(bestWord) < 0)) {
                bestDistance = distance;
                bestWord = lowerWord;
            }
        }
        if (bestWord != null && bestDistance <= maxDistance(lowerQuery.length())) {
            return new CandidateWord(bestWord, false, true);
        }
        return new CandidateWord(query, true, false);
    }

    /**
     * Keeps the items whose text holds a part within the allowed distance of the query, in their
     * given order.
     */
    public static <T> List<ResultWrapper<T>> searchUnordered(String query, List<T> items, SearchAdapter<T> adapter) {
        List<ResultWrapper<T>> result = new ArrayList<>();
        String lowerQuery = query.toLowerCase(Locale.getDefault()).trim();
        int allowed = maxDistance(lowerQuery.length());
        for (T item : items) {
            String text = adapter.convertToString(item);
            if (text == null) {
                continue;
            }
            int distance = bestPartialDistance(lowerQuery, text.toLowerCase(Locale.getDefault()));
            if (distance <= allowed) {
                result.add(new ResultWrapper<>(item));
            }
        }
        return result;
    }

    /**
     * The least distance between the query and a part of the text of the query's length, one
     * shorter or one longer.
     */
    static int bestPartialDistance(String query, String text) {
        int length = query.length();
        if (text.length() <= length) {
            return distance(query, text);
        }
        int best = Integer.MAX_VALUE;
        for (int partLength = Math.max(1, length - 1); partLength <= length + 1; partLength++) {
            for (int start = 0; start + partLength <= text.length(); start++) {
                best = Math.min(best, distance(query, text.substring(start, start + partLength)));
                if (best == 0) {
                    return 0;
                }
            }
        }
        return best;
    }

    static int distance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
