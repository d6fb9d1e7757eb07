/*
 * Sends the installed version code of a package to the store's update check and turns the JSON
 * answer into an UpdateCheckInfo. The package name goes into the query as appId and also into the
 * result. If the package is not installed, version code 0 is sent. The request carries one package
 * only.
 */
package com.samsung.android.weather.network.v1.request.etc;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.network.v1.request.AbsRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;

import java.util.Map;

/**
 * Asks the app store whether a newer version of a package is offered.
 */
public class UpdateCheck extends AbsRequestHelper<UpdateCheckInfo> {
    private final String mPackageName;

    public UpdateCheck(Context context, String packageName) {
        super(context);
        mPackageName = packageName;
    }

    /**
     * Gson fills these fields from the keys named in the annotations; a missing key leaves false
     * or 0.
     */
    private static class Answer {
        @SerializedName("updateAvailable")
        boolean updateAvailable;
        @SerializedName("versionCode")
        int versionCode;
    }

    private long getVersionCode() {
        try {
            // getLongVersionCode needs API level 28 or newer.
            return getAppContext().getPackageManager().getPackageInfo(mPackageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package reports version 0, so any version the store offers counts as
            // newer.
            return 0L;
        }
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("apps.samsung.com");
        builder.appendMethod("updatecheck");
        builder.appendParam("appId", mPackageName);
        // The version is read when the url is built, not when the helper is created.
        builder.appendParam("versionCode", String.valueOf(getVersionCode()));
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String result) {
        setStatusCode(statusCode);
        setHeader(headers);
        Answer answer = new JsonParser<Answer>() {}.fromJson(result);
        // When the parser yields null, as for an empty body, the result is null and no
        // UpdateCheckInfo is made.
        setResult(answer != null ? new UpdateCheckInfo(mPackageName, answer.updateAvailable, answer.versionCode) : null);
    }

    @Override
    public boolean IsMultiRequestSupport() {
        // One package per request; there is no list form.
        return false;
    }

    @Override
    public String getTag() {
        return "UPDATECHECK";
    }
}
