package com.samsung.android.weather.network.v1.request;

/**
 * A request url: protocol, host, path methods and query parameters. When the system property
 * "weather.server.url" holds a base url (e.g. "http://127.0.0.1:8080"), it replaces the protocol
 * and host of every request, so all requests go to that server.
 */
public class UrlC {
    public static final String SERVER_PROPERTY = "weather.server.url";

    private final String mUrl;

    private UrlC(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public static class Builder {
        private String mProtocol = "http";
        private String mHost = "";
        private final StringBuilder mPath = new StringBuilder();
        private final StringBuilder mQuery = new StringBuilder();

        public Builder setProtocol(String protocol) {
            mProtocol = protocol;
            return this;
        }

        public Builder setHost(String host) {
            mHost = host;
            return this;
        }

        /**
         * Adds a path segment; a segment may end with '/'.
         */
        public Builder appendMethod(String method) {
            if (mPath.length() == 0 || mPath.charAt(mPath.length() - 1) != '/') {
                mPath.append('/');
            }
            mPath.append(method);
            return this;
        }

        /**
         * Adds a part to the last path segment, separated by ';'.
         */
        public Builder appendSubMethod(String subMethod) {
            mPath.append(';').append(subMethod);
            return this;
        }

        /**
         * The value is taken as it is; a helper encodes what needs encoding.
         */
        public Builder appendParam(String key, String value) {
            mQuery.append(mQuery.length() == 0 ? '?' : '&').append(key).append('=').append(value);
            return this;
        }

        public UrlC build() {
            String server = System.getProperty(SERVER_PROPERTY);
            String base = (server != null && !server.isEmpty()) ? server.replaceAll("/+$", "") : mProtocol + "://" + mHost;
            return new UrlC(base + mPath + mQuery);
        }
    }
}
