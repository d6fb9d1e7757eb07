/*
 * Names used in the two backup XML files: each nested interface gives the file-name stem, the root
 * element and the per-entry element, for the app list and the alert settings respectively.
 */
package com.samsung.android.hostmanager.notification.bnr;

public interface XMLConstants {

	public interface AppDataXML{
    	public static final String XML_NAME = "NotificationAppEntry";
        public static final String KEY_ROOT_ELEMENT = "NotificationAppList";
	    public static final String KEY_ELEMENT_APP = "NotificationApp";
	}
	
	public interface AlertSettingXML {
		public static final String XML_NAME = "NotificationAlertDetail";
		public static final String KEY_ROOT_ELEMENT = "AlertDetailList";
	    public static final String KEY_ELEMENT_APP = "AlertDetail";
	}
	
}
