/*
 * Gson model for the params object of a wearable message body, holding src and view strings that
 * have setters but no getters.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class WearableMessageBodyParams {

    @SerializedName("src")
    private String mSrc;
    @SerializedName("view")
    private String mView;

    public void setView(String view){
        this.mView = view;
    }

    public void setSource(String src){
        this.mSrc = src;
    }
}
