/*
 * Declares no fields or methods, so Gson turns an instance into an empty JSON object.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

public class Prefrences {
}
