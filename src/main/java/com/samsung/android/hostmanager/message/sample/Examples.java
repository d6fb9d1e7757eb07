/*
 * Runs thirteen round trips through SAMessageData to show how its builder and parser fit together.
 * Each example builds a message with SAMessageData.Builder and mostly prints its encoded forms. It
 * then passes getBytes() back into createFromByteArray along with a new MyPacketInfo, which
 * supplies a byte[][] layout per message ID. The parsed copy is printed and queried with the typed
 * getters for params and values. getPacketInfo returns null for IDs it does not list, and every ID
 * set here with setMessageID has a case there.
 */
package com.samsung.android.hostmanager.message.sample;

import com.samsung.android.hostmanager.message.SAMessageData;

import java.util.Arrays;

public class Examples {

	/**
	 * ar is never read. The examples run in order and nothing here catches exceptions, so one that
	 * throws ends the run.
	 */
	public static void main(String ar[]) {
		// Example 1
		System.out.println("Example 1:.................................");
		// A header-only message with format 0, type 0 and ID 1 and no params or values;
		// MyPacketInfo keeps a table for ID 1.
		SAMessageData data = new SAMessageData.Builder()
				.setMessageFormat((byte) 0)
				.setMessageType((byte) 0)
				.setMessageID((byte) 1).build();
		System.out.println("Binary Representation "
				+ data.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data.getBytes()));
		// Parses the bytes just produced rather than a stored buffer, so what this prints shows
		// whether encoding and decoding agree.
		SAMessageData data2 = SAMessageData.createFromByteArray(
				data.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data2);
		System.out.println("\n");

		// Example 2
		System.out.println("Example 2:.................................");
		// Passes the header bytes through one setHeader call instead of the separate format, type
		// and ID setters used elsewhere.
		SAMessageData data3 = new SAMessageData.Builder().setHeader(
				(byte) 1,
				(byte) 1, (byte) 2).build();
		System.out.println("Binary Representation "
				+ data3.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data3.getBytes()));
		SAMessageData data4 = SAMessageData.createFromByteArray(
				data3.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data4);
		System.out.println("\n");

		// Example 3
		System.out.println("Example 3:.................................");
		// Appends two unnamed values with addValue, an int 4 and a boolean true; the descriptive
		// string of the parsed copy then shows both.
		SAMessageData data5 = new SAMessageData.Builder()
				.setMessageFormat((byte) 0)
				.setMessageType((byte) 0)
				.setMessageID((byte) 3).addValue(4).addValue(true).build();
		System.out.println("Binary Representation "
				+ data5.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data5.getBytes()));
		SAMessageData data6 = SAMessageData.createFromByteArray(
				data5.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data6);
		System.out.println("Descriptive string: " + data6.toDescriptiveString());
		System.out.println("\n");

		// Example 4
		System.out.println("Example 4:.................................");
		// Type 1 with a raw byte array {1, 2, 3} added as a value rather than as a param.
		SAMessageData data7 = new SAMessageData.Builder()
				.setMessageFormat((byte) 0)
				.setMessageType((byte) 1)
				.setMessageID((byte) 4).addValue(new byte[] { 1, 2, 3 }).build();
		System.out.println("Binary Representation "
				+ data7.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data7.getBytes()));
		SAMessageData data8 = SAMessageData.createFromByteArray(
				data7.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data8);
		System.out.println("\n");

		// Example5
		System.out.println("Example 5:.................................");
		// addParam stores a boolean under param ID 1, and after parsing
		// getParamBooleanValue((byte) 1) reads it back by that same ID.
		SAMessageData data9 = new SAMessageData.Builder()
				.setMessageFormat((byte) 0)
				.setMessageType((byte) 1)
				.setMessageID((byte) 5).addParam((byte) 1, true).build();
		System.out.println("Binary Representation "
				+ data9.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data9.getBytes()));
		SAMessageData data10 = SAMessageData.createFromByteArray(
				data9.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data10);
		System.out.println("Get Param value PARAM_ID= 1 Value = "
				+ data10.getParamBooleanValue((byte) 1));
		System.out.println("\n");

		// Example6
		System.out.println("Example 5:.................................");
		// Declares the param count with setNumberOfParam(1) before the single addParam, this time
		// with false.
		SAMessageData data11 = new SAMessageData.Builder()
				.setMessageFormat((byte) 0)
				.setMessageType((byte) 1)
				.setMessageID((byte) 6).setNumberOfParam((byte) 1)
				.addParam((byte) 1, false).build();
		System.out.println("Binary Representation "
				+ data11.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data11.getBytes()));
		SAMessageData data12 = SAMessageData.createFromByteArray(
				data11.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data12);
		System.out.println("Get Param value PARAM_ID= 1 Value = "
				+ data12.getParamBooleanValue((byte) 1));
		System.out.println("\n");

		// Example7
		System.out.println("Example 7:.................................");
		// A String param under ID 2 with one declared param, read back with getParamStringValue.
		SAMessageData data13 = new SAMessageData.Builder()
				.setMessageFormat((byte) 0)
				.setMessageType((byte) 1)
				.setMessageID((byte) 7).setNumberOfParam((byte) 1)
				.addParam((byte) 2, "Hello World!").build();
		System.out.println("Binary Representation "
				+ data13.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data13.getBytes()));
		SAMessageData data14 = SAMessageData.createFromByteArray(
				data13.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data14);
		System.out.println("Get Param value PARAM_ID= 2 Value = "
				+ data14.getParamStringValue((byte) 2));
		System.out.println("\n");

		// Example8
		System.out.println("Example 8:.................................");
		// A short under ID 1, an int under ID 2 and a String under ID 3, plus one unnamed boolean
		// value. setNumberOfParam(3) matches the three params, and the value is read back by
		// position with getBooleanValue(0).
		SAMessageData data15 = new SAMessageData.Builder()
				.setMessageFormat((byte) 0)
				.setMessageType((byte) 1)
				.setMessageID((byte) 8).setNumberOfParam((byte) 3)
				.addParam((byte) 1, (short) 2).addParam((byte) 2, 4)
				.addParam((byte) 3, "Hello World!").addValue(true).build();
		System.out.println("Binary Representation "
				+ data15.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data15.getBytes()));
		SAMessageData data16 = SAMessageData.createFromByteArray(
				data15.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data16);
		System.out.println("Get Param value PARAM_ID= 1 Value = "
				+ data16.getParamShortValue((byte) 1));
		System.out.println("Get Param value PARAM_ID= 2 Value = "
				+ data16.getParamIntValue((byte) 2));
		System.out.println("Get Param value PARAM_ID= 3 Value = "
				+ data16.getParamStringValue((byte) 3));
		System.out.println("Get Value = "
				+ data16.getBooleanValue(0));
		
		System.out.println("Descriptive string: " + data16.toDescriptiveString());
		System.out.println("\n");

		// Example9
		System.out.println("Example 9:.................................");
		// Format 1 from here on; addParamWithStringArray stores {"AB", "C"} under ID 3, and
		// getParamStringArrayValue returns it as an array.
		SAMessageData data17 = new SAMessageData.Builder()
				.setMessageFormat((byte) 1)
				.setMessageType((byte) 1)
				.setMessageID((byte) 9).setNumberOfParam((byte) 1)
				.addParamWithStringArray((byte) 3, new String[] { "AB", "C" })
				.build();
		System.out.println("Binary Representation "
				+ data17.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data17.getBytes()));
		SAMessageData data18 = SAMessageData.createFromByteArray(
				data17.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data18);
		System.out.println("Get Param value PARAM_ID= 3 Value = "
				+ Arrays.toString(data18.getParamStringArrayValue((byte) 3)));
		System.out.println("\n");

		// Example10
		System.out.println("Example 10:.................................");
		// Two string-array params under IDs 3 and 4, matched by setNumberOfParam(2), each read
		// back separately by its ID.
		SAMessageData data19 = new SAMessageData.Builder()
				.setMessageFormat((byte) 1)
				.setMessageType((byte) 1)
				.setMessageID((byte) 10).setNumberOfParam((byte) 2)
				.addParamWithStringArray((byte) 3, new String[] { "AB", "C" })
				.addParamWithStringArray((byte) 4, new String[] { "1", "2" })
				.build();
		System.out.println("Binary Representation "
				+ data19.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data19.getBytes()));
		SAMessageData data20 = SAMessageData.createFromByteArray(
				data19.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data20);
		System.out.println("Get Param value PARAM_ID= 3 Value = "
				+ Arrays.toString(data20.getParamStringArrayValue((byte) 3)));
		System.out.println("Get Param value PARAM_ID= 4 Value = "
				+ Arrays.toString(data20.getParamStringArrayValue((byte) 4)));
		System.out.println("\n");

		// Example11
		System.out.println("Example 11:.................................");
		// Mixes three param kinds: a string array under ID 3, a fixed byte array {1, 2, 3} under
		// ID 2 and a fixed string "EXAMPLE" under ID 4. The ID 11 table in MyPacketInfo takes its
		// last length from "EXAMPLE".getBytes().length, so a different string here needs that
		// table changed to match.
		SAMessageData data21 = new SAMessageData.Builder()
				.setMessageFormat((byte) 1)
				.setMessageType((byte) 1)
				.setMessageID((byte) 11).setNumberOfParam((byte) 3)
				.addParamWithStringArray((byte) 3,
						new String[] { "ABCD", "EDHDC", "GHJDDHH" })
				.addParamWithFixedValue((byte) 2, new byte[] { 1, 2, 3 })
				.addParamWithFixedStringValue((byte) 4, "EXAMPLE").build();
		System.out.println("Binary Representation "
				+ data21.toBinaryFormatString());
		System.out.println("Byte Array Format "
				+ Arrays.toString(data21.getBytes()));
		SAMessageData data22 = SAMessageData.createFromByteArray(
				data21.getBytes(), new MyPacketInfo());
		System.out.println("Depacketization " + data22);
		System.out.println("Get Param value PARAM_ID= 3 Value = "
				+ Arrays.toString(data22.getParamStringArrayValue((byte) 3)));
		System.out.println("Get Param value PARAM_ID= 2 Value = "
				+ Arrays.toString(data22.getParamByteArrayValue((byte) 2)));
		System.out.println("Descriptive string: " + data22.toDescriptiveString());
		System.out.println("\n");

		// Example12
		System.out.println("Example 12:.................................");
		// A variable-length param under ID 1 whose short argument 3 equals the byte count of
		// "ABC". Nothing is printed before parsing, only the descriptive string of the parsed
		// copy.
		SAMessageData data23 = new SAMessageData.Builder()
				.setMessageFormat((byte) 1)
				.setMessageType((byte) 1)
				.setMessageID((byte) 12)
				.addParamWithVariableValue((byte) 1, (short) 3, "ABC".getBytes())
				.build();
		SAMessageData data24 = SAMessageData.createFromByteArray(data23.getBytes(), new MyPacketInfo());
		System.out.println("Descriptive string: " + data24.toDescriptiveString());
		
		
		// Example13
		StringBuilder sb = new StringBuilder();
		// Appending 254 '1' characters and then one '2' gives a 255-character string.
		for (int i = 0; i < 254; i++) {
			sb.append("1");
		}
		sb.append("2");
		// Casting the length 255 to byte wraps it to -1, so the banner prints -1 after the dots.
		System.out.println("Example 13:................................."+(byte)sb.toString().length());
		// Puts the 255-character string under param ID 1 and the six bytes of "ABCDEF" under ID 2
		// as a variable-length param. This call passes the length as (byte) 6, where Example 12
		// passed a short.
		SAMessageData data25 = new SAMessageData.Builder()
				.setMessageFormat((byte) 1)
				.setMessageType((byte) 1)
				.setMessageID((byte) 13)
				.addParam((byte) 1, sb.toString())
				.addParamWithVariableValue((byte) 2, (byte)6, "ABCDEF".getBytes())
				.build();
		// The only example that prints the hex form.
		System.out.println(data25.toHexaDecimalFormatString());
		SAMessageData data26 = SAMessageData.createFromByteArray(data25.getBytes(), new MyPacketInfo());
		System.out.println("Descriptive string: " + data26.toDescriptiveString());
	}

}
