/*
 * Describes which web store page to open and builds its address once the store domain is known.
 * sendAppsinfoToWebserver starts a domain lookup with this config. The handler from
 * getWebstoreHandler turns the result into a page URL, or "unknown", for the listener held in
 * MobileWebStoreUtils. Only the string fields travel in the parcel; the context must be set again
 * with setContext on the receiving side.
 */
package com.samsung.android.modenplugin.pm.webstore;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.modenplugin.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.modenplugin.util.Log;

/**
 * What the web store is opened on (an app, a category, a search target or a brand page) and the
 * store domain once it is known. It travels to the web view screen as a parcel.
 */
public class MobileWebStoreConfig implements Parcelable {
    private static final String TAG = MobileWebStoreConfig.class.getSimpleName();

    /**
     * Not written to the parcel, so it is null in an unparceled copy until setContext is called.
     */
    private Context mContext;
    private String mAppID;
    private String mProductID;
    private String mReferID;
    private String mCategoryID;
    private String mTarget;
    private String mType;
    private String mSellerId;
    private String mBrandId;
    private String mFromWhere;
    private String mURLLink;

    public MobileWebStoreConfig(Context context) {
        mContext = context;
    }

    public MobileWebStoreConfig(Context context, String appID, String productID, String referID) {
        mContext = context;
        mAppID = appID;
        mProductID = productID;
        mReferID = referID;
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them; changing one order
     * without the other shifts every field.
     */
    private MobileWebStoreConfig(Parcel in) {
        mAppID = in.readString();
        mProductID = in.readString();
        mReferID = in.readString();
        mCategoryID = in.readString();
        mTarget = in.readString();
        mType = in.readString();
        mSellerId = in.readString();
        mBrandId = in.readString();
        mFromWhere = in.readString();
        mURLLink = in.readString();
    }

    public static final Creator<MobileWebStoreConfig> CREATOR = new Creator<MobileWebStoreConfig>() {
        @Override
        public MobileWebStoreConfig createFromParcel(Parcel in) {
            return new MobileWebStoreConfig(in);
        }

        @Override
        public MobileWebStoreConfig[] newArray(int size) {
            return new MobileWebStoreConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppID);
        dest.writeString(mProductID);
        dest.writeString(mReferID);
        dest.writeString(mCategoryID);
        dest.writeString(mTarget);
        dest.writeString(mType);
        dest.writeString(mSellerId);
        dest.writeString(mBrandId);
        dest.writeString(mFromWhere);
        dest.writeString(mURLLink);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setWebStoreEventListener(WebStoreEventListener listener) {
        // The listener is stored in MobileWebStoreUtils, not in this config, so it is shared by
        // every config and read again each time a message arrives.
        MobileWebStoreUtils.setWebStoreEventListener(listener);
    }

    public void setAppID(String appID) {
        mAppID = appID;
    }

    public String getAppID() {
        return mAppID;
    }

    public void setCategoryID(String categoryID) {
        mCategoryID = categoryID;
    }

    public String getCategoryID() {
        return mCategoryID;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setSellerId(String sellerId) {
        mSellerId = sellerId;
    }

    public void setBrandId(String brandId) {
        mBrandId = brandId;
    }

    public void setFromWhere(String fromWhere) {
        mFromWhere = fromWhere;
    }

    public void setURLLink(String urlLink) {
        mURLLink = urlLink;
    }

    public String getURLLink() {
        return mURLLink;
    }

    /**
     * Looks up the store domain for this device; the page to open follows through
     * {@link #getWebstoreHandler(String)}.
     */
    public void sendAppsinfoToWebserver(String deviceID) {
        Log.d(TAG, "sendAppsinfoToWebserver() deviceID = " + deviceID);
        // The lookup uses mContext, so a config rebuilt from a parcel needs setContext before this
        // call.
        new GetDomainTask(mContext, deviceID, this).execute();
    }

    /**
     * Message 1 carries the domain: the page for this config is handed to the listener. Message 2
     * means no domain is known.
     */
    public Handler getWebstoreHandler(final String deviceID) {
        // Bound to the main looper, so the listener always runs on the main thread, whichever
        // thread sends the message.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                WebStoreEventListener listener = MobileWebStoreUtils.getWebStoreEventListener();
                Log.d(TAG, "getWebstoreHandler() what = " + msg.what + ", deviceID = " + deviceID);
                // With no listener registered, the result is dropped.
                if (listener == null) {
                    return;
                }
                // For what 1, msg.obj must be the domain string. Any other what value sends
                // "unknown".
                if (msg.what == 1) {
                    listener.getMainURLEvent(getMainPageUrl((String) msg.obj));
                } else {
                    listener.getMainURLEvent("unknown");
                }
            }
        };
    }

    /**
     * The first kind that matches decides the page: app, then category, then brand page, then
     * search, then main. An app id wins even when a category or target is also set.
     */
    private String getMainPageUrl(String domain) {
        Uri.Builder builder = Uri.parse("https://" + domain).buildUpon();
        if (mAppID != null) {
            // Example: appID A1, no product, refer id R, from "push" gives path detail.as with
            // query appID=A1&referID=R&from=push.
            builder.appendPath("detail.as").appendQueryParameter("appID", mAppID);
            if (mProductID != null) {
                builder.appendQueryParameter("productID", mProductID);
            }
            if (mReferID != null) {
                builder.appendQueryParameter("referID", mReferID);
            }
        } else if (mCategoryID != null) {
            builder.appendPath("category.as").appendQueryParameter("categoryID", mCategoryID);
        } else if ("brandPage".equals(mType)) {
            // The brand page is chosen only by the type "brandPage"; the seller and brand ids are
            // added as they are.
            builder.appendPath("brand.as").appendQueryParameter("sellerId", mSellerId)
                    .appendQueryParameter("brandId", mBrandId);
        } else if (mTarget != null) {
            builder.appendPath("search.as").appendQueryParameter("target", mTarget);
            // The type goes into the query only for a search page. For the other kinds it only
            // selects the brand page.
            if (mType != null) {
                builder.appendQueryParameter("type", mType);
            }
        } else {
            builder.appendPath("main.as");
        }
        // The origin tag is added to whichever page was chosen, including main.as.
        if (mFromWhere != null) {
            builder.appendQueryParameter("from", mFromWhere);
        }
        return builder.build().toString();
    }
}
