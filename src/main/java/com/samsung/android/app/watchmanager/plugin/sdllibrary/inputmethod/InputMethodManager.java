/*
 * Reports whether an accessory keyboard state is set by reading an integer through reflection and
 * testing its low three bits.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.inputmethod;

import android.annotation.TargetApi;

import com.samsung.android.app.watchmanager.plugin.libinterface.inputmethod.InputMethodManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class InputMethodManager implements InputMethodManagerInterface {

	@TargetApi(3)
	@Override
	public boolean isAccessoryKeyboardState(android.view.inputmethod.InputMethodManager imm ) {
		Object ret = ReflectUtil.callMethod(imm, "isAccessoryKeyboardState");
		// A null result counts as 0. Any of bits 1, 2 or 4 set gives true, so 5 gives true and 8
		// gives false.
		int reg = ret == null ? 0 : (Integer) ret;
		return ((reg & 1) == 1
				|| (reg & 2) == 2
				|| (reg & 4) == 4);
	}
}
