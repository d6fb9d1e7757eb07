/*
 * Maps persona ids to Knox data: every id gets the same name, and ids 100 through 159 count as
 * Knox users.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.knox;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.knox.PersonalManagerInterface;

public class PersonalManager implements PersonalManagerInterface {
	public final static int KNOX_CONTAINER_MIN = 100;
	public final static int KNOX_CONTAINER_MAX = 159;
	public final static String KNOX_NAME = "Knox";

	@Override
	public String getPersonaName(Context cxt, int id) {
		return KNOX_NAME;
	}

	@Override
	public boolean isKnoxUser(int id) {
		// Both bounds are inclusive: 100 and 159 return true, while 99 and 160 return false.
		if (id >= KNOX_CONTAINER_MIN && id <= KNOX_CONTAINER_MAX) {
			return true;
		}
		return false;
	}

}
