/*
 * Round-trips SAMessageData through its builder and createFromByteArray, using MyPacketInfo to
 * parse. A full message parses back to the same header and string param. A message cut short
 * parses as partial and without its param. A lone header byte is refused with
 * IllegalArgumentException.
 */
package com.samsung.android.hostmanager.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.message.sample.MyPacketInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SAMessageDataTest {

    /**
     * Builds a one-parameter variable-format response with id 7 and string param 3.
     */
    private static SAMessageData message7(String value) {
        return new SAMessageData.Builder()
                .setHeader(SAMessageData.MSG_FORMAT_VARIABLE, SAMessageData.MSG_TYPE_RESPONSE, (byte) 7)
                .setNumberOfParam((byte) 1)
                .addParam((byte) 3, value)
                .build();
    }

    @Test
    public void builtMessageParsesBackToItsHeaderAndParam() {
        byte[] bytes = message7("Seoul").getBytes();
        // The first byte packs the header; its low six bits, 0xC7 & 0x3F = 7, equal the message
        // id.
        assertEquals((byte) 0xC7, bytes[0]);

        SAMessageData parsed = SAMessageData.createFromByteArray(bytes, new MyPacketInfo());
        assertEquals(7, parsed.getMessageID());
        assertEquals(SAMessageData.MSG_TYPE_RESPONSE, parsed.getMessageType());
        assertEquals(SAMessageData.MSG_FORMAT_VARIABLE, parsed.getMessageFormat());
        assertEquals(1, parsed.getParamCount());
        assertEquals("Seoul", parsed.getParamStringValue((byte) 3));
        assertFalse(parsed.isPartialData());
    }

    @Test
    public void truncatedMessageIsMarkedPartial() {
        byte[] bytes = message7("Seoul").getBytes();
        // The last two bytes are dropped; parsing must flag the data as partial and leave param 3
        // out rather than throw.
        byte[] cut = Arrays.copyOf(bytes, bytes.length - 2);

        SAMessageData parsed = SAMessageData.createFromByteArray(cut, new MyPacketInfo());
        assertTrue(parsed.isPartialData());
        assertFalse(parsed.contains((byte) 3));
    }

    @Test(expected = IllegalArgumentException.class)
    public void messageWithoutPacketInfoIsRefused() {
        SAMessageData.createFromByteArray(new byte[] {0x3F}, new MyPacketInfo());
    }
}
