/*
 * Sends the typed text to the TWC location search and turns the answer into a list of SearchInfo.
 * The one flag set in the constructor adds the city-only filter and picks the tag, so search and
 * autocomplete requests can be told apart. The query is percent-encoded here because UrlC adds
 * parameter values unchanged. When TWCParser reports failure, the result is null, not an empty
 * list.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCSearchGSon;

import java.util.ArrayList;
import java.util.Map;

/**
 * The TWC location search: the places whose names match the typed text. Autocomplete asks for
 * cities only.
 */
public class TWCSearch extends AbsTWCRequestHelper<ArrayList<SearchInfo>> {

    /**
     * The raw text as typed; it is encoded only when the url is built.
     */
    private final String mQuery;
    private final String mLanguage;
    private final boolean mIsAutoComplete;

    public TWCSearch(final Context context, final String query, final String language, final boolean isAutoComplete) {
        super(context);
        mQuery = query;
        mLanguage = language;
        mIsAutoComplete = isAutoComplete;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("api.weather.com");
        // Gives the path /v3/location/search, since each appendMethod adds its own '/'.
        builder.appendMethod("v3").appendMethod("location").appendMethod("search");
        // Uri.encode escapes reserved characters, so "New York" becomes "New%20York" and a '&' in
        // the text cannot end the parameter.
        builder.appendParam("query", Uri.encode(mQuery));
        if (mIsAutoComplete) {
            // Only autocomplete restricts the matches to cities.
            builder.appendParam("locationType", "city");
        }
        builder.appendParam("language", mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("apiKey", "YOUR_TWC_API_KEY");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(final int statusCode, final Map<String, String> headers, final String result) {
        setStatusCode(statusCode);
        setHeader(headers);
        final ArrayList<SearchInfo> infoList = new ArrayList<>();
        final TWCSearchGSon response = new JsonParser<TWCSearchGSon>() {}.fromJson(result);
        // Even a successful search with no matches returns a list, while a parser failure returns
        // null.
        setResult(TWCParser.getSearch(infoList, response) ? infoList : null);
    }

    @Override
    public String getTag() {
        // Two tags for the same class, so autocomplete and full search requests can be handled
        // apart.
        return mIsAutoComplete ? "AUTOCOMPLETE" : "SEARCH";
    }
}
