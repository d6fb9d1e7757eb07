package com.samsung.android.sdk.ppmt.network.request;

import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;

/**
 * One request to send with NetworkManager. The push service's address is a setting: the system
 * property "ppmt.server.url" replaces the default base url.
 */
public abstract class NetworkRequest {
    public static final String SERVER_URL_PROPERTY = "ppmt.server.url";
    private static final String DEFAULT_SERVER_URL = "https://sdk.push-service.example";

    public static String getServerBaseUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }

    public abstract int getRequestMethod();

    public abstract String getServerUrl();

    public abstract String getRequestBody() throws PpmtInternalException.InvalidDataException;
}
