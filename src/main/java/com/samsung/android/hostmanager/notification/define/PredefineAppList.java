/*
 * Holds two fixed lists of package names written as literals. Many of them equal PackageName
 * constants (for example "com.whatsapp" is ThirdParty.WHATS_APP), but they are not linked, so a
 * change in one place does not reach the other. Arrays.asList gives fixed-size lists: set works,
 * while add and remove throw UnsupportedOperationException.
 */
package com.samsung.android.hostmanager.notification.define;

import java.util.Arrays;
import java.util.List;

public class PredefineAppList {
    /**
     * Contains both the current and the older Samsung messaging packages. contains() checks the
     * ten entries one by one with equals.
     */
    public static final List<String> IMPORTANT_MESSAGE_APP_LIST = Arrays.asList(
            "com.samsung.android.messaging",
            "com.android.mms",
            "com.whatsapp",
            "com.kakao.talk",
            "com.facebook.orca",
            "jp.naver.line.android",
            "org.telegram.messenger",
            "com.tencent.mm",
            "com.google.android.apps.messaging",
            "com.google.android.talk"
    );

    /**
     * Mixes Google, Samsung-era, carrier and caller-id packages.
     */
    public static final List<String> CALL_PACKAGES = Arrays.asList(
            "com.android.phone",
            "com.android.incallui",
            "com.google.android.dialer",
            "com.android.dialer",
            "com.android.server.telecom",
            "com.skt.prod.dialer",
            "com.ktcs.whowho"
    );
}
