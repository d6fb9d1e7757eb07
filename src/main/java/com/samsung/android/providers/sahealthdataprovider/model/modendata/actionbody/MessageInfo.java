/*
 * Gson model of a message_info entry: the action, fixed at construction and changeable later, an
 * optional result, and request_module_list, which is held as a single string rather than a JSON
 * array.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody;

import com.google.gson.annotations.SerializedName;

public class MessageInfo {

    @SerializedName("action")
    private String mAction;
    @SerializedName("result")
    private String mResult;
    @SerializedName("request_module_list")
    private String mRequestModuleList;

    /**
     * The only constructor, so every instance starts with an action; result and
     * request_module_list stay null, and Gson omits them, until set.
     */
    public MessageInfo(String action) {
        this.mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        this.mResult = result;
    }

    public String getRequestModuleList() {
        return mRequestModuleList;
    }

    public void setRequestModuleList(String mRequestModuleList) {
        this.mRequestModuleList = mRequestModuleList;
    }
}
