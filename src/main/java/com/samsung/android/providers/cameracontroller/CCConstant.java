/*
 * Integer codes shared by the camera-control parser and sender. Message ids, message types and
 * frame types match the fields that CCPacketParser.parseHeader decodes from a packet's first byte.
 * Parameter names match the second byte read for fixed frames.
 */
package com.samsung.android.providers.cameracontroller;

public class CCConstant {

	public static final int COMMON_DISPLAY_ID = -1;
	
	public static final int MSG_ID_LAB_CC_CAMERA_CAPABILITY_INFO = 0;
	public static final int MSG_ID_LAB_CC_CAMERA_APP_BACKGROUND_INFO = 1;
	public static final int MSG_ID_LAB_CC_TAKE_SHOT_INFO = 2;
	public static final int MSG_ID_LAB_CC_STATUS_INFO = 4;
	
	public static final int MSG_TYPE_LAB_CC_REQUEST = 0;
	public static final int MSG_TYPE_LAB_CC_RESPONSE = 1;
	
	public static final int FRAME_TYPE_FIXED = 0;
	public static final int FRAME_TYPE_VARIABLE = 1;
	
	public static final int PARAM_NAME_LAB_CC_SUPPORT_WATCH = 0;
	public static final int PARAM_NAME_LAB_CC_TAKE_SHOT = 1;
	public static final int PARAM_NAME_LAB_CC_CAMERA_APP_NOT_TOP = 2;
	public static final int PARAM_NAME_LAB_CC_STATUS = 4;
	
}
