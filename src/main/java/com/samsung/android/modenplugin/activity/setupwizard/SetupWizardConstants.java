package com.samsung.android.modenplugin.activity.setupwizard;

import com.samsung.android.modenplugin.constant.GlobalConst;

/**
 * Shared by the terms and privacy pages of the setup wizard.
 */
public interface SetupWizardConstants {

    /**
     * The optional terms items. The value is the item's index in the page's arrays, the type
     * string the key its choice is stored under.
     */
    enum Type {
        SVOICE(0, "SVoice"),
        FMD(1, "FMD"),
        MUSIC(2, "Music"),
        HERE(3, "HERE"),
        ERROR_LOG(4, GlobalConst.ERROR_LOG_KEY);

        private final int value;
        private final String typeString;

        Type(int value, String typeString) {
            this.value = value;
            this.typeString = typeString;
        }

        public int toValue() {
            return value;
        }

        public String toTypeString() {
            return typeString;
        }
    }
}
