/*
 * Declares two lookups by user id: a persona name and a Knox-user check.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.knox;

import android.content.Context;

public interface PersonalManagerInterface {
    String getPersonaName(Context cxt, int id);
    boolean isKnoxUser(int id);
}
