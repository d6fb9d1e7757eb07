/*
 * Asks the given input method manager, through reflection, for its accessory keyboard state and
 * reports whether any of the low three bits is set.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.inputmethod;

import com.samsung.android.app.watchmanager.plugin.libinterface.inputmethod.InputMethodManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class InputMethodManager implements InputMethodManagerInterface {
    @Override
    public boolean isAccessoryKeyboardState(android.view.inputmethod.InputMethodManager imm) {
        Object ret = ReflectUtil.callMethod(imm, "semIsAccessoryKeyboardState");
        // A null result from the reflected call is taken as 0, which gives false. For example, 4
        // gives true (4 & 7 = 4) and 8 gives false (8 & 7 = 0).
        int reg = ret == null ? 0 : (Integer) ret;
        return (reg & 7) != 0;
    }
}
