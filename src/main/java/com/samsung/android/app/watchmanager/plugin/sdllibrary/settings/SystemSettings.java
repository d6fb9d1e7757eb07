/*
 * Supplies fixed setting key strings and a build-type query for the plugin interface. The key
 * getters hold no state. isProductShip reaches Debug.isProductShip through reflection and turns a
 * missing method into NoSuchMethodError.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.settings;

import android.os.Debug;

import com.samsung.android.app.watchmanager.plugin.libinterface.settings.SystemSettingsInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class SystemSettings implements SystemSettingsInterface {
    @Override
    public String MASTER_MOTION() {
        // Each key getter returns its own method name in lower case, so MASTER_MOTION gives
        // master_motion, and the same string comes back on every call.
        return "master_motion";
    }

    @Override
    public String MOTION_ENGINE() {
        return "motion_engine";
    }

    @Override
    public String EASY_INTERACTION() {
        return "easy_interaction";
    }

    @Override
    public String FONT_SIZE() {
        return "font_size";
    }

    @Override
    public String DORMANT_SWITCH_ONOFF() {
        // Each dormant setting has its own dormant_-prefixed key: on/off, start and end hour and
        // minute, always, the three disable flags and the allow list.
        return "dormant_switch_onoff";
    }

    @Override
    public String DORMANT_START_HOUR() {
        return "dormant_start_hour";
    }

    @Override
    public String DORMANT_START_MIN() {
        return "dormant_start_min";
    }

    @Override
    public String DORMANT_END_HOUR() {
        return "dormant_end_hour";
    }

    @Override
    public String DORMANT_END_MIN() {
        return "dormant_end_min";
    }

    @Override
    public String DORMANT_ALWAYS() {
        return "dormant_always";
    }

    @Override
    public String DORMANT_DISABLE_ALARM_AND_TIMER() {
        return "dormant_disable_alarm_and_timer";
    }

    @Override
    public String DORMANT_DISABLE_INCOMING_CALLS() {
        return "dormant_disable_incoming_calls";
    }

    @Override
    public String DORMANT_DISABLE_NOTIFICATIONS() {
        return "dormant_disable_notifications";
    }

    @Override
    public String DORMANT_ALLOW_LIST() {
        return "dormant_allow_list";
    }

    @Override
    public String ENABLED_NOTIFICATION_LISTENERS() {
        return "enabled_notification_listeners";
    }

    /**
     * Gets the user build information.
     */
    @Override
    public int isProductShip() {
        // The platform value from Debug.isProductShip is passed through unchanged. A platform
        // without it gives NoSuchMethodError, as a direct call would.
        Object ret = ReflectUtil.callMethod(Debug.class, "isProductShip");
        if (ret == null) {
            throw new NoSuchMethodError("Debug.isProductShip");
        }
        // The result is cast to Integer, so a non-Integer return would throw ClassCastException.
        return (Integer) ret;
    }
}
