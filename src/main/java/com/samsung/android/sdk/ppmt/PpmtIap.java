package com.samsung.android.sdk.ppmt;

/**
 * In-app purchase data for tracking, sent as type "iap".
 */
public class PpmtIap extends PpmtAbstractData {
}
