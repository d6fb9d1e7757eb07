/*
 * Treats user ids in one fixed range as container users and gives each of them the name KNOX_NAME.
 * Any other id gets null as its name.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.knox;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.knox.PersonalManagerInterface;

public class PersonalManager implements PersonalManagerInterface {
    public final static int KNOX_CONTAINER_MIN = 100;
    public final static int KNOX_CONTAINER_MAX = 159;
    public final static String KNOX_NAME = "Knox";

    @Override
    public String getPersonaName(Context cxt, int id) {
        return isKnoxUser(id) ? KNOX_NAME : null;
    }

    @Override
    public boolean isKnoxUser(int id) {
        // Both bounds are inclusive: 100 and 159 match, while 99 and 160 do not.
        return id >= KNOX_CONTAINER_MIN && id <= KNOX_CONTAINER_MAX;
    }
}
