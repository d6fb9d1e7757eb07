/*
 * Declares watch-face and clock-list messages as constants on a MsgObject subclass, each a Msg
 * made of a name string plus field descriptors written as a type and a name. Requests and
 * responses pair by the _req/_res suffix where both exist. All but one message put a String
 * deviceid first. The clock-list messages bundle their resources as JSONArrays of setting, image
 * and result names and data. Nothing here holds state or defines methods.
 */
package com.samsung.android.hostmanager.message.modules;

import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.message.MsgObject;

public final class Watchfaces extends MsgObject {
    public static final String TAG = "Watchfaces";

    /**
     * The widget and idle requests take the same two fields; only the idle request has a response,
     * and that response echoes pkgName.
     */
    public static final Msg MGR_CLOCK_SET_WIDGET_REQ = new Msg("mgr_clock_set_widget_req",
            "String deviceid", "String pkgName");

    public static final Msg MGR_CLOCK_SET_IDLE_REQ = new Msg("mgr_clock_set_idle_req",
            "String deviceid", "String pkgName");

    public static final Msg MGR_CLOCK_SET_IDLE_RES = new Msg("mgr_clock_set_idle_res",
            "String deviceid", "String pkgName");

    /**
     * Sends a skeleton, a bestpattern and a timestamp, all as Strings; the response returns a
     * single formattedstring.
     */
    public static final Msg MGR_CLOCKS_GET_DATESTRING_REQ = new Msg("mgr_clocks_get_datestring_req",
            "String deviceid", "String skeleton", "String bestpattern", "String timestamp");

    public static final Msg MGR_CLOCKS_GET_DATESTRING_RES = new Msg("mgr_clocks_get_datestring_res",
            "String deviceid", "String formattedstring");

    /**
     * Ten fields: the clock list and its name, favorite XML data, and name/data JSONArray pairs
     * for settings, images and results. The settings names go under settinganmearray here, whereas
     * MGR_CREATE_WATCHFACE_LIST_RES uses settingnamearray.
     */
    public static final Msg MGR_CLOCKS_LIST_REQ = new Msg("mgr_clocks_list_req",
            "String deviceid", "String clocklist", "String clocklistname",
            "String favoritexmldata", "JSONArray settinganmearray", "JSONArray settingdataarray",
            "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray");

    public static final Msg MGR_CLOCKS_LIST_RES = new Msg("mgr_clocks_list_res",
            "String deviceid", "String result",
            "String reason");

    /**
     * Carries the same ten fields as MGR_CLOCKS_LIST_REQ under a different name string, and its
     * response likewise has a String result and a String reason.
     */
    public static final Msg MGR_CREATE_CLOCKS_LIST_REQ = new Msg("mgr_create_clocks_list_req",
            "String deviceid", "String clocklist", "String clocklistname",
            "String favoritexmldata", "JSONArray settinganmearray", "JSONArray settingdataarray",
            "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray");

    public static final Msg MGR_CREATE_CLOCKS_LIST_RES = new Msg("mgr_create_clocks_list_res",
            "String deviceid", "String result",
            "String reason");

    /**
     * The request carries only deviceid; the response returns the clock list string with settings
     * name and data JSONArrays.
     */
    public static final Msg MGR_CREATE_WATCHFACE_LIST_REQ = new Msg("mgr_create_watchface_list_req",
            "String deviceid");

    public static final Msg MGR_CREATE_WATCHFACE_LIST_RES = new Msg("mgr_create_watchface_list_res",
            "String deviceid", "String clocklist",
            "JSONArray settingnamearray", "JSONArray settingdataarray");

    /**
     * The install and modify requests share one field list; the package field here is spelled
     * PackageName, while the unique-clock add and delete requests use packageName.
     */
    public static final Msg MGR_WATCHFACE_INSTALL_REQ = new Msg("mgr_watchface_install_req",
            "String deviceid", "String PackageName", "String data", "String label", "String imagedata");

    public static final Msg MGR_WATCHFACE_INSTALL_RES = new Msg("mgr_watchface_install_res",
            "String deviceid", "String result", "String reason");

    /**
     * The uninstall response sends reason as an int, whereas the install and modify responses send
     * it as a String.
     */
    public static final Msg MGR_WATCHFACE_UNINSTALL_REQ = new Msg("mgr_watchface_uninstall_req",
            "String deviceid", "String PackageName");

    public static final Msg MGR_WATCHFACE_UNINSTALL_RES = new Msg("mgr_watchface_uninstall_res",
            "String deviceid", "String result", "int reason");

    public static final Msg MGR_WATCHFACE_MODIFY_REQ = new Msg("mgr_watchface_modify_req",
            "String deviceid", "String PackageName", "String data", "String label", "String imagedata");

    public static final Msg MGR_WATCHFACE_MODIFY_RES = new Msg("mgr_watchface_modify_res",
            "String deviceid", "String result", "String reason");

    /**
     * The add and delete requests only name the package, and no response is declared for either.
     */
    public static final Msg MGR_UNIQUE_CLOCK_ADD_REQ = new Msg("mgr_unique_clock_add_req",
            "String deviceid", "String packageName");

    public static final Msg MGR_UNIQUE_CLOCK_DEL_REQ = new Msg("mgr_unique_clock_del_req",
            "String deviceid", "String packageName");

    /**
     * The setting payload goes in xml_data, not in the data field used by the install and modify
     * requests.
     */
    public static final Msg MGR_UNIQUE_CLOCK_SETTING_REQ = new Msg("mgr_unique_clock_setting_req",
            "String deviceid", "String PackageName",
            "String label", "String xml_data", "String imagedata");

    public static final Msg MGR_WATCHFACE_ICON_UPDATE_REQ = new Msg("mgr_watchface_icon_update_req",
            "String deviceid", "String PackageName", "String imagedata");

    public static final Msg MGR_CLOCKSLIST_REQ = new Msg("mgr_clockslist_req",
            "String deviceid");

    /**
     * The only message in this class without deviceid; it gives the list name before the list
     * itself.
     */
    public static final Msg MGR_CLOCKSLIST_RES = new Msg("mgr_clockslist_res",
            "String clocklistname",
            "String clocklist");

    public static final Msg MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ = new Msg("mgr_watchface_entered_detailsetting_req",
            "String deviceid");

    /**
     * The response returns the order as one String data field.
     */
    public static final Msg MGR_CLOCKS_ORDER_REQ = new Msg("mgr_clocks_order_req",
            "String deviceid");

    public static final Msg MGR_CLOCKS_ORDER_RES = new Msg("mgr_clocks_order_res",
            "String deviceid", "String data");

    /**
     * Its name string is mgr_watch_order_type_req; it sends one boolean flag with deviceid, and no
     * response is declared here.
     */
    public static final Msg MGR_CLOCKS_ORDER_TYPE_REQ = new Msg("mgr_watch_order_type_req",
            "String deviceid", "boolean isWatchSortByRecentsEnabled");

}
