/*
 * Turns protocol code numbers into log-friendly labels. Each method renders the value as
 * upper-case hex and appends the name from its switch, or a fallback marker when no case matches.
 * DebugPacket builds its header line from frameType, msgType and msgID. The methods keep no state
 * and can be called from any thread.
 */
package com.samsung.android.providers.sahealthdataprovider.logs;

public class DebugPacketConstant {

	public static String frameType(final int frameType) {
		// Integer.toHexString does not pad and treats negatives as unsigned, so 0x0A gives "A" and
		// -1 gives "FFFFFFFF"; e.g. frameType(1) returns "1:FRAME_TYPE_VARAIABLE " with its
		// trailing space.
		String str = Integer.toHexString(frameType).toUpperCase();
		switch (frameType) {
		case 0x00:
			str += ":FRAME_TYPE_FIXED ";
			break;
		case 0x01:
			str += ":FRAME_TYPE_VARAIABLE ";
			break;
		default:
			str += ":unknown ";
			break;
		}
		return str;
	}

	public static String msgType(final int msgType) {
		String str = Integer.toHexString(msgType).toUpperCase();
		switch (msgType) {
		case 0x00:
			str += ":MSG Type Request ";
			break;
		case 0x01:
			str += ":MSG Type Response ";
			break;
		default:
			str += ":unknown ";
			break;
		}
		return str;
	}

	/**
	 * Cases are listed out of numeric order, and 0 has no case, so msgID(0) yields "0:unknown "
	 * while msgID(0x3E) yields "3E:LARGE_DATA_ACK_NACK ".
	 */
	public static String msgID(final int msgID) {
		String str = Integer.toHexString(msgID).toUpperCase();
		switch (msgID) {
		case 0x01:
			str += ":CHECK_STATUS ";
			break;
		case 0x02:
			str += ":SYNC_DATA ";
			break;
		case 0x03:
			str += ":REQUEST_DATA ";
			break;
		case 0x04:
			str += ":WEARABLE_MSG ";
			break;
		case 0x3E:
			str += ":LARGE_DATA_ACK_NACK ";
			break;
		case 0x3F:
			str += ":LARGE_DATA_CHUNK_REQ ";
			break;
		case 0x20:
			str += ":WEARABLE_REQUEST_CAPABILITY ";
			break;
		case 0x21:
			str += ":MOBILE_REQUEST_CAPABILITY ";
			break;
		case 0x22:
			str += ":GM_CAPABILITY_REQ ";
			break;
		case 0x23:
			str += ":GM_CAPABILITY_NOTI ";
			break;
		case 0x30:
			str += ":HEALTH_SETTING ";
			break;
		case 0x31:
			str += ":SHEALTH_INSTALL_NOTI ";
			break;
		case 0x32:
			str += ":SHEALTH_UPGRADE_NOTI ";
			break;
		default:
			str += ":unknown ";
			break;
		}
		return str;
	}

	/**
	 * Uses " : " as separator and no trailing space, unlike the other three methods; e.g. 0x0A
	 * gives "A : HEART_RATE", 0xE0 gives "E0 : SEQUENCE_NUMBER" and 0x1A falls to "1A : No match
	 * feature".
	 */
	public static String getFeatureDataTypeString(final int dataType) {
		String str = Integer.toHexString(dataType).toUpperCase();
		switch (dataType) {
		case 0x04:
			str += " : MSG_INFO";
			break;
		case 0x05:
			str += " : DEVICE_INFO";
			break;
		case 0x07:
			str += " : PEDO_STEP_COUNT";
			break;
		case 0x08:
			str += " : PEDO_EVENT";
			break;
		case 0x09:
			str += " : PEDO_RECOMMENDATION";
			break;
		case 0x0A:
			str += " : HEART_RATE";
			break;
		case 0x0B:
			str += " : USER_PROFILE";
			break;
		case 0x0C:
			str += " : EXERCISE_AUTO";
			break;
		case 0x0D:
			str += " : EXERCISE_PACESETTER";
			break;
		case 0x0E:
			str += " : WATER_INTAKE";
			break;
		case 0x0F:
			str += " : CAFFEINE_INTAKE";
			break;
		case 0x10:
			str += " : SLEEP";
			break;
		case 0x11:
			str += " : SLEEP_STAGE";
			break;
		case 0x12:
			str += " : SLEEP_DATA";
			break;
		case 0x13:
			str += " : STRESS";
			break;
		case 0x14:
			str += " : STRESS_HISTOGRAM";
			break;
		case 0x15:
			str += " : STRESS_BREATHING";
			break;
		case 0x16:
			str += " : STRESS_PREFERENCES";
			break;
		case 0x17:
			str += " : CALORIES_BURNED";
			break;
		case 0x18:
			str += " : DELETED_DATA";
			break;
		case 0x19:
			str += " : WEARABLE_MSG_HEADER";
			break;
		case 0x1B:
			str += " : EXERCISE_MANUAL";
			break;
		case 0x1C:
			str += " : USER_PROFILE_HEIGHT";
			break;
		case 0x1D:
			str += " : USER_PROFILE_WEIGHT";
			break;
		case 0xE0:
			str += " : SEQUENCE_NUMBER";
			break;
		default:
			str += " : No match feature";
			break;
		}
		return str;
	}
}
