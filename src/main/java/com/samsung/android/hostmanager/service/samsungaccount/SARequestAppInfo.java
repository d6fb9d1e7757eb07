package com.samsung.android.hostmanager.service.samsungaccount;

/**
 * Samsung Account callback request information
 */

public final class SARequestAppInfo {
    public static final String SCS_CLIENT_ID_OF_HM = "YOUR_CLIENT_ID";
    public static final String SCS_CLIENT_KEY_OF_HM = "YOUR_CLIENT_SECRET";

    /**
     * requestInfoToCode packs mode * 100 + service id into one int. Mode values must therefore
     * stay distinct, and service ids must stay below 100.
     */
    public enum REQUEST_MODE {
        NOTHING(0),

        GET_TOKEN_ALL(2),
        GET_HM_TOKEN_FOR_BNR(6),
        GET_AUTHCODE(1);

        private int value;

        REQUEST_MODE(int value) {
            this.value = value;
        }
        public int toValue() {
            return value;
        }
    }

    public static final int REQUEST_TOKEN_MODE = 0;
    public static final int REQUEST_AUTH_MODE = 1;

    /**
     *the requester service information
     */
    public enum SERVICE_ID {
        /**
         * NOTHING and USER_DATA have a null client id, secret and preference name, so callers of
         * these getters must handle null.
         */
        NOTHING(null , null, null, 0),
        HM(SARequestAppInfo.SCS_CLIENT_ID_OF_HM, SARequestAppInfo.SCS_CLIENT_KEY_OF_HM, "scs_pref_HM", 1),
        USER_DATA(null, null, null, 4);
        private int value;
        private String clientId;         // client id for the request service(requesting AppID)
        private String clientSecret;    // client key for the requestt service
        private String prefName;

        SERVICE_ID(String cid, String csecret, String pref, int value) {
            this.clientId = cid;
            this.clientSecret = csecret;
            this.prefName = pref;
            this.value = value;
        }
        public String getClientId() { return clientId; }
        public String getClientSecret() { return clientSecret; }
        public String getPrefName() { return prefName; }
        public int toValue() {
            return value;
        }
    }

    /**
     * return request mode code of SA callback (request mode value multiplied by 100)
     */
    public static int requestModeToCode(REQUEST_MODE mode){
        return mode.toValue()*100;
    }

    public static int requestInfoToCode(REQUEST_MODE mode, SERVICE_ID id){
        // Example: GET_TOKEN_ALL with HM gives 2 * 100 + 1 = 201. Decoding 201 yields
        // GET_TOKEN_ALL and HM again.
        return (mode.toValue()*100 + id.toValue());
    }

    /**
     * Make a request Mode from a SAR request info number (just convert a number to request_mode)
     *
     * @param modeCode the number of sar callback reqinfo
     * @return REQUEST_MODE (sar request modes)
     */
    public static REQUEST_MODE requestModeFromCode(int modeCode) {

        // Integer division, so 201 gives 2. A code whose quotient matches no mode yields NOTHING.
        int SARequestMode = modeCode / 100; //drop the last 2 digits

        for (REQUEST_MODE reqestMode : REQUEST_MODE.values()) {
            if (SARequestMode == reqestMode.toValue()) {
                return reqestMode;
            }
        }
        return REQUEST_MODE.NOTHING;
    }

    /**
     * Make a request service info from restInfo code of SAR callback (just convert a number to SERVICE_ID)
     *
     * @param reqInfoCode an number of SAR callback reqInfo
     * @return SERVICE_ID (SAR callback reqInfo)
     */
    public static SERVICE_ID serviceIdFromCode(int reqInfoCode){
        // Example: 604 gives 4, which is USER_DATA. A remainder matching no id yields NOTHING, and
        // so does 0, because NOTHING's value is 0.
        int reqServiceCode = reqInfoCode % 100;
        for (SERVICE_ID id : SERVICE_ID.values()){
            if (reqServiceCode == id.toValue()){
                return id;
            }
        }
        return SERVICE_ID.NOTHING;
    }

    public static int getTypeFromReqMode(REQUEST_MODE mMode) {
        // Odd mode values give 1 (REQUEST_AUTH_MODE) and even ones give 0 (REQUEST_TOKEN_MODE).
        // For example, GET_AUTHCODE(1) gives 1 and GET_HM_TOKEN_FOR_BNR(6) gives 0.
        return mMode.toValue()%2;
    }
}
