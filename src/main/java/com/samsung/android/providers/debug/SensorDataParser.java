/*
 * Converts a raw sensor dump into a CSV file. parseSensorDumpData picks one of two fixed record
 * sizes, writes the header row through appendHeader, then cuts the data into records and turns
 * each into one CSV line with getSnippetData. getSnippetData walks a record at fixed offsets and
 * uses the read helpers. Those helpers assemble little-endian fields by formatting each byte as
 * two hex digits, highest-address byte first, and parsing the result. The gyro columns appear in
 * both header and rows only for the 119-byte format, which keeps the columns aligned.
 */
package com.samsung.android.providers.debug;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.utils.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

public class SensorDataParser {

	public static final String TAG = "SensorDataParser";

	/**
	 * Bytes per record: 11 date and time bytes, an 8-byte timestamp, 6 or 3 floats and 19
	 * four-byte fields, so 11+8+24+76 = 119 with the gyro and 11+8+12+76 = 107 without.
	 */
	public static final int MODEN_SENSORDUMP_DATA_SIZE = 119;
	public static final int MODENLITE_SENSORDUMP_DATA_SIZE = 107;
	public static final String NEW_LINE = "\n";
	public static final String COMMA = ",";

	/**
	 * Header labels; each ends with a comma except the last, GREEN_TIA, which ends the row with a
	 * newline.
	 */
	public static final String DATE = "Date"+ COMMA;
	public static final String TIME = "Time" + COMMA;
	public static final String TIMESTAMP = "Timestamp(ms)" + COMMA;
	public static final String ACC_X = "ACC_X(m/s^2)" + COMMA;
	public static final String ACC_Y = "ACC_Y(m/s^2)" + COMMA;
	public static final String ACC_Z = "ACC_Z(m/s^2)" + COMMA;
	public static final String GYR_X = "GYR_X(degree/s)" + COMMA;
	public static final String GYR_Y = "GYR_Y(degree/s)" + COMMA;
	public static final String GYR_Z = "GYR_Z(degree/s)" + COMMA;
	public static final String ACCX = "AccX" + COMMA;
	public static final String ACCY = "AccY" + COMMA;
	public static final String ACCZ = "AccZ" + COMMA;
	public static final String IR_AMB = "IR-amb" + COMMA;
	public static final String RED_AMB = "Red-amb" + COMMA;
	public static final String GREEN_AMB = "Green-amb" + COMMA;
	public static final String IR_ADC = "IR adc" + COMMA;
	public static final String RED_ADC = "Red adc" + COMMA;
	public static final String GREEN_ADC = "Green adc" + COMMA;
	public static final String AMB = "amb" + COMMA;
	public static final String IR_CURRENT = "IR Current" + COMMA;
	public static final String RED_CURRENT = "Red Current" + COMMA;
	public static final String GREEN_CURRENT = "Green Current" + COMMA;
	public static final String IR_OFFSET = "IR offset" + COMMA;
	public static final String RED_OFFSET = "Red offset" + COMMA;
	public static final String GREEN_OFFSET = "Green offset" + COMMA;
	public static final String IR_TIA = "IR TIA" + COMMA;
	public static final String RED_TIA = "Red TIA" + COMMA;
	public static final String GREEN_TIA = "Green TIA" + NEW_LINE;

	public boolean parseSensorDumpData(byte[] sensorDumpData, String sensorCsvFilePath) {
		// Null or empty input writes no file and returns false; any other input returns true even
		// when writing fails, since IOException is only logged.
		if (sensorDumpData == null || sensorDumpData.length == 0) {
			return false;
		}
		boolean isModenLite = false;
		// A length divisible by 107 is read as ModenLite. One that is also a multiple of 119, such
		// as 12733 = 107 * 119, fits both formats, so the connected band's model decides.
		if (sensorDumpData.length % MODENLITE_SENSORDUMP_DATA_SIZE == 0 && (sensorDumpData.length % MODEN_SENSORDUMP_DATA_SIZE != 0
				|| GlobalConstants.MODEL_NUMBER_MODEN_LITE.equals(BandInfoManager.getInstance().getModelNumber(HMApplication.getWearableConnectionMgr().getConnectedBTAddress())))) {
			isModenLite = true;
		}

		if(isModenLite) {
			Log.d(TAG, "(data.length % MODENLITE_SENSORDUMP_DATA_SIZE)" + sensorDumpData.length % MODENLITE_SENSORDUMP_DATA_SIZE + "data.length / MODENLITE_SENSORDUMP_DATA_SIZE:" + sensorDumpData.length / MODENLITE_SENSORDUMP_DATA_SIZE);
			Log.d(TAG, "ModenLite");

			// FileWriter replaces any existing file at the path, and try-with-resources closes it
			// after the last record or on an exception.
			try (FileWriter writer = new FileWriter(sensorCsvFilePath)) {
				appendHeader(writer, isModenLite);
				for(int i =0; i < sensorDumpData.length / MODENLITE_SENSORDUMP_DATA_SIZE; i++) {
					Log.d(TAG, "iter:" + i + " range from:" + MODENLITE_SENSORDUMP_DATA_SIZE*i + " to:(MODENLITE_SENSORDUMP_DATA_SIZE*(i+1))" + MODENLITE_SENSORDUMP_DATA_SIZE*(i+1));
					// Record i spans bytes 107*i up to but not including 107*(i+1), for example
					// 107 to 214 for i = 1.
					byte[] oneSnippet = Arrays.copyOfRange(sensorDumpData, MODENLITE_SENSORDUMP_DATA_SIZE*i, MODENLITE_SENSORDUMP_DATA_SIZE*(i+1));
					String snippetData = getSnippetData(oneSnippet, isModenLite);
					Log.d(TAG, "oneSnippet:" + snippetData);
					writer.append(snippetData);
				}
			} catch (IOException e) {
				Log.e(TAG, "IO Exception in parseSensorDumpData", e);
			}
		} else {
			Log.d(TAG, "Moden or Neat");
			try (FileWriter writer = new FileWriter(sensorCsvFilePath)) {
				appendHeader(writer, isModenLite);
				// Bytes past the last whole record are not written: 250 bytes, not a multiple of
				// 107, gives 250 / 119 = 2 records and 12 bytes unused.
				for(int i =0; i < sensorDumpData.length / MODEN_SENSORDUMP_DATA_SIZE; i++) {
					Log.d(TAG, "iter:" + i + " range from:" + MODEN_SENSORDUMP_DATA_SIZE*i + " to:(MODEN_SENSORDUMP_DATA_SIZE*(i+1)-1)" + MODEN_SENSORDUMP_DATA_SIZE*(i+1));
					byte[] snippet = Arrays.copyOfRange(sensorDumpData, MODEN_SENSORDUMP_DATA_SIZE*i, MODEN_SENSORDUMP_DATA_SIZE*(i+1));
					writer.append(getSnippetData(snippet, isModenLite));
				}
			} catch (IOException e) {
				Log.e(TAG, "IO Exception in parseSensorDumpData", e);
			}
		}
		return true;
	}

	/**
	 * Builds one CSV line from a record whose layout depends on isModenLite; the columns follow
	 * appendHeader's order.
	 */
	private String getSnippetData(byte[] snippet, boolean isModenLite) {
		Log.d(TAG, "snippet.length" + snippet.length);
		if(isModenLite) {
			// parseSensorDumpData always passes a copy of exactly the record size, so the empty
			// result applies only to other callers' lengths.
			if(snippet.length != MODENLITE_SENSORDUMP_DATA_SIZE) {
				return "";
			}
		} else {
			if (snippet.length != MODEN_SENSORDUMP_DATA_SIZE) {
				return "";
			}
		}
		StringBuilder sb = new StringBuilder();
		// Bytes 0 to 5 form the first column: a two-byte value, then bytes 2 and 4 written as
		// characters between the numbers in bytes 3 and 5. The hex round trip just yields each
		// byte's unsigned value, 0 to 255.
		sb.append(readTwoBytes(snippet, 0));
		sb.append((char) Integer.parseInt(String.format("%02X", (0xFF & snippet[2])), 16));
		sb.append(Integer.parseInt(String.format("%02X", (0xFF & snippet[3])), 16));
		sb.append((char)Integer.parseInt(String.format("%02X", (0xFF & snippet[4])), 16));
		sb.append(Integer.parseInt(String.format("%02X", (0xFF & snippet[5])), 16));
		sb.append(COMMA);
		// Bytes 6 to 10 form the second column the same way: numbers from bytes 6, 8 and 10,
		// characters from bytes 7 and 9.
		sb.append(Integer.parseInt(String.format("%02X", (0xFF & snippet[6])), 16));
		sb.append((char)Integer.parseInt(String.format("%02X", (0xFF & snippet[7])), 16));
		sb.append(Integer.parseInt(String.format("%02X", (0xFF & snippet[8])), 16));
		sb.append((char)Integer.parseInt(String.format("%02X", (0xFF & snippet[9])), 16));
		sb.append(Integer.parseInt(String.format("%02X", (0xFF & snippet[10])), 16));
		sb.append(COMMA);
		// Bytes 11 to 18 hold the timestamp, followed by three floats at 19, 23 and 27.
		sb.append(readEightBytes(snippet, 11));
		sb.append(COMMA);
		sb.append(readFourBytesAsFloat(snippet, 19));
		sb.append(COMMA);
		sb.append(readFourBytesAsFloat(snippet, 23));
		sb.append(COMMA);
		sb.append(readFourBytesAsFloat(snippet, 27));
		sb.append(COMMA);
		// prevIndex marks the next unread field; the three gyro floats at bytes 31 to 42 move it
		// from 31 to 43, so the rest of the layout is the same in both formats, only shifted by
		// 12.
		int prevIndex = 31;
		if(!isModenLite) {
			sb.append(readFourBytesAsFloat(snippet, 31));
			sb.append(COMMA);
			sb.append(readFourBytesAsFloat(snippet, 35));
			sb.append(COMMA);
			sb.append(readFourBytesAsFloat(snippet, 39));
			sb.append(COMMA);
			prevIndex = 43;
		}
		// Six unsigned four-byte fields come first.
		sb.append(readFourBytes(snippet, prevIndex));
		sb.append(COMMA);
		prevIndex += 4;
		sb.append(readFourBytes(snippet, prevIndex));
		sb.append(COMMA);
		prevIndex += 4;
		sb.append(readFourBytes(snippet, prevIndex));
		sb.append(COMMA);
		prevIndex += 4;
		sb.append(readFourBytes(snippet, prevIndex));
		sb.append(COMMA);
		prevIndex += 4;
		sb.append(readFourBytes(snippet, prevIndex));
		sb.append(COMMA);
		prevIndex += 4;
		sb.append(readFourBytes(snippet, prevIndex));
		sb.append(COMMA);
		prevIndex += 4;
		// Byte prevIndex+3 is the highest byte of the field; shifting that signed byte right by 7
		// gives -1 when its top bit is set, so negative values go through readFourBytesAsNeg.
		if((snippet[prevIndex+3] >> 7) != 0) {
			sb.append(readFourBytesAsNeg(snippet, prevIndex));
		} else {
			sb.append(readFourBytes(snippet, prevIndex));
		}
		sb.append(COMMA);
		prevIndex += 4;
		if((snippet[prevIndex+3] >> 7) != 0) {
			sb.append(readFourBytesAsNeg(snippet, prevIndex));
		} else {
			sb.append(readFourBytes(snippet, prevIndex));
		}
		sb.append(COMMA);
		prevIndex += 4;
		if((snippet[prevIndex+3] >> 7) != 0) {
			sb.append(readFourBytesAsNeg(snippet, prevIndex));
		} else {
			sb.append(readFourBytes(snippet, prevIndex));
		}
		sb.append(COMMA);
		prevIndex += 4;
		if((snippet[prevIndex+3] >> 7) != 0) {
			sb.append(readFourBytesAsNeg(snippet, prevIndex));
		} else {
			sb.append(readFourBytes(snippet, prevIndex));
		}
		prevIndex += 4;
		// Six floats follow, then three four-byte fields; in the 119-byte format the last read
		// covers bytes 115 to 118, ending exactly at the record's end.
		sb.append(COMMA).append(readFourBytesAsFloat(snippet, prevIndex));
		prevIndex += 4;
		sb.append(COMMA).append(readFourBytesAsFloat(snippet, prevIndex));
		prevIndex += 4;
		sb.append(COMMA).append(readFourBytesAsFloat(snippet, prevIndex));
		prevIndex += 4;
		sb.append(COMMA).append(readFourBytesAsFloat(snippet, prevIndex));
		prevIndex += 4;
		sb.append(COMMA).append(readFourBytesAsFloat(snippet, prevIndex));
		prevIndex += 4;
		sb.append(COMMA).append(readFourBytesAsFloat(snippet, prevIndex));
		prevIndex += 4;
		sb.append(COMMA).append(readFourBytes(snippet, prevIndex));
		prevIndex += 4;
		sb.append(COMMA).append(readFourBytes(snippet, prevIndex));
		prevIndex += 4;
		sb.append(COMMA).append(readFourBytes(snippet, prevIndex));
		sb.append(NEW_LINE);
		return sb.toString();
	}

	/**
	 * Reads four bytes from prevIndex as a little-endian value: 0x10 0x00 0x00 0x00 gives
	 * "00000010", which is 16.
	 */
	private String readFourBytes(byte[] array, int prevIndex) {
		StringBuilder sb = new StringBuilder();
		for (int i = 3; i >= 0; i--) {
			sb.append(String.format("%02X", (0xFF & array[prevIndex + i])));
		}
		int data35 = Integer.parseInt(sb.toString(), 16);
		return String.valueOf((data35));
	}

	// Two's complement: invert the bits, add one and negate.
	private static String readFourBytesAsNeg(byte[]  array, int prevIndex) {
		StringBuilder sb = new StringBuilder();
		for (int i = 3; i >= 0; i--) {
			sb.append(String.format("%02X", (0xFF & array[prevIndex + i])));
		}

		// Callers pass only fields with the top bit set, so the binary string has 32 digits and
		// inverting it flips every bit: FF FF FF FE gives 0xFFFFFFFE, inverted 1, plus one 2,
		// negated -2.
		long data35 = Long.parseLong(sb.toString(), 16);
		String binary35 = Long.toString(data35, 2);
		binary35 = binary35.replace('0', 'X').replace('1', '0').replace('X', '1');
		int value = Integer.parseInt(binary35, 2) + 1;
		value *= -1;
		return String.valueOf(value);
	}

	private String readFourBytesAsFloat(byte[]  array, int prevIndex) {
		StringBuilder sb = new StringBuilder();
		// Same byte order as readFourBytes, but the bits are read as an IEEE 754 float: 00 00 80
		// 3F gives 0x3F800000, which is 1.0.
		for (int i = prevIndex + 3; i >= prevIndex; i--) {
			sb.append(String.format("%02X", (0xFF & array[i])));
		}
		Long var = Long.parseLong(sb.toString(), 16);
		return String.valueOf((Float.intBitsToFloat(var.intValue())));
	}

	private String readEightBytes(byte[]  array, int prevIndex) {
		StringBuilder sb = new StringBuilder();
		// Eight bytes in little-endian order, as in readFourBytes.
		for (int i = 7; i >= 0; i--) {
			sb.append(String.format("%02X", (0xFF & array[prevIndex + i])));
		}
		long var = Long.parseLong(sb.toString(), 16);
		return String.valueOf((var));
	}

	private String readTwoBytes(byte[]  array, int prevIndex) {
		String temp = "";
		// The byte at prevIndex+1 is the high byte: 0x34 then 0x12 gives "1234", which is 4660.
		temp += String.format("%02X", (0xFF & array[prevIndex + 1]));
		temp += String.format("%02X", (0xFF & array[prevIndex]));
		int data = Integer.parseInt(temp, 16);
		return String.valueOf((data));
	}

	private void appendHeader(FileWriter writer, boolean isModenLite) {
		try {
			writer.append(DATE);
			writer.append(TIME);
			writer.append(TIMESTAMP);
			writer.append(ACC_X);
			writer.append(ACC_Y);
			writer.append(ACC_Z);
			// Gyro columns appear only for the 119-byte format, matching the floats getSnippetData
			// reads at bytes 31 to 42.
			if (!isModenLite) {
				writer.append(GYR_X);
				writer.append(GYR_Y);
				writer.append(GYR_Z);
			}
			writer.append(ACCX);
			writer.append(ACCY);
			writer.append(ACCZ);
			writer.append(IR_AMB);
			writer.append(RED_AMB);
			writer.append(GREEN_AMB);
			writer.append(IR_ADC);
			writer.append(RED_ADC);
			writer.append(GREEN_ADC);
			writer.append(AMB);
			writer.append(IR_CURRENT);
			writer.append(RED_CURRENT);
			writer.append(GREEN_CURRENT);
			writer.append(IR_OFFSET);
			writer.append(RED_OFFSET);
			writer.append(GREEN_OFFSET);
			writer.append(IR_TIA);
			writer.append(RED_TIA);
			writer.append(GREEN_TIA);
		} catch (IOException e) {
			Log.e(TAG, "IO Exception in appendHeader" , e);
		}
	}

}
