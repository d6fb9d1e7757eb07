/*
 * Declares one query of an InputMethodManager for its accessory keyboard state.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.inputmethod;

public interface InputMethodManagerInterface {
    boolean isAccessoryKeyboardState(android.view.inputmethod.InputMethodManager imm);
}
