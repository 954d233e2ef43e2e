/*
 * Checks NearableParser.parse on packets built by hand. payload() gives the bytes of one known
 * reading, and advertisement() wraps them as a raw advertisement, with optional extra bytes after
 * it. The tests assert each decoded field, check that one changed byte leaves the distance class
 * UNKNOWN, and check that a different first byte or an extra service UUID structure makes parse
 * give null. BleScannerTest and NearableDetailsLoaderTest reuse both helpers.
 */
package com.estimote.sdk.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.estimote.sdk.Nearable;
import com.estimote.sdk.cloud.model.Level;
import com.estimote.sdk.repackaged.a.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NearableParserTest {

    /**
     * Identifier 123456789abcdef0, hardware D3.4, firmware SA1.0.0, temperature 16.0, active, distance
     * 2.801 (raw 796), accelerations 1000, -1000 and 0, intervals 0x85 and 0xE3, app mode, level
     * nibble 5.
     */
    static byte[] payload() {
        return new byte[] {1, 0x12, 0x34, 0x56, 0x78, (byte) 0x9a, (byte) 0xbc, (byte) 0xde, (byte) 0xf0,
                3, -127, 0x00, (byte) 0xC1, 0x71, 64, -64, 0, (byte) 0x85, (byte) 0xE3, 0x45};
    }

    /** Advertisement bytes: flags, then the payload as manufacturer data of company 349. */
    static byte[] advertisement(byte[] payload, byte... extra) {
        // Seven header bytes, plus the payload, plus any extra bytes: 27 in all for the 20-byte
        // payload with no extras.
        byte[] bytes = new byte[7 + payload.length + extra.length];
        // First a flags structure (length 2, type 0x01, value 0x06), then a manufacturer-data
        // header. Its length counts the type byte, the two company-ID bytes and the payload, so 23
        // for 20 bytes, and 0x5D, 0x01 is 349 in little-endian order.
        byte[] head = {2, 0x01, 0x06, (byte) (3 + payload.length), (byte) 0xFF, 0x5D, 0x01};
        System.arraycopy(head, 0, bytes, 0, head.length);
        System.arraycopy(payload, 0, bytes, head.length, payload.length);
        // The extra bytes go after the manufacturer data, so they form structures of their own.
        System.arraycopy(extra, 0, bytes, head.length + payload.length, extra.length);
        return bytes;
    }

    @Test
    public void parsesWhatTheBytesEncode() {
        Nearable nearable = NearableParser.parse(c_2.a(advertisement(payload())), -70);

        assertEquals("123456789abcdef0", nearable.identifier);
        // The identity's id is the identifier with "nearable-" in front.
        assertEquals("nearable-123456789abcdef0", nearable.identity.id);
        // The expected UUID ends in the first four identifier bytes, and the next two pairs give
        // major 0x9abc and minor 0xdef0.
        assertEquals(UUID.fromString("d0d3fa86-ca76-45ec-9bd9-6af412345678"), nearable.identity.proximityUUID);
        assertEquals(0x9abc, nearable.identity.major);
        assertEquals(0xdef0, nearable.identity.minor);
        assertEquals(Nearable.Mode.APP, nearable.mode);
        assertEquals("D3.4", nearable.hardwareVersion);
        assertEquals("SA1.0.0", nearable.firmwareVersion);
        assertEquals("Unknown", nearable.softwareVersion);
        assertEquals(16.0, nearable.temperature, 0);
        // Equal to the -70 passed to parse.
        assertEquals(-70, nearable.rssi);
        assertEquals(true, nearable.active);
        assertEquals(1000.0, nearable.accelX, 0);
        assertEquals(-1000.0, nearable.accelY, 0);
        assertEquals(0.0, nearable.accelZ, 0);
        assertEquals(18000, nearable.lastSeenAge);
        assertEquals(1814400, nearable.retention);
        assertEquals(Nearable.Distance.MEDIUM, nearable.distance);
        // Level nibble 5 is expected to give LEVEL_6, the constant with ordinal 5.
        assertEquals(Level.LEVEL_6, nearable.level);
    }

    @Test
    public void secondDistanceLeavesTheClassUnknown() {
        byte[] payload = payload();
        // Changing this one byte alone is expected to turn the MEDIUM class into UNKNOWN.
        payload[13] = (byte) 0xF1;
        assertEquals(Nearable.Distance.UNKNOWN, NearableParser.parse(c_2.a(advertisement(payload)), -70).distance);
    }

    @Test
    public void givesNullForAnotherPacketOrAServiceUuid() {
        byte[] payload = payload();
        // A first byte of 2 instead of 1 must make parse give null.
        payload[0] = 2;
        assertNull(NearableParser.parse(c_2.a(advertisement(payload)), -70));
        // The extra structure has length 3 and type 0x03, a list of 16-bit service UUIDs; appended
        // to an otherwise valid packet, it must also make parse give null.
        assertNull(NearableParser.parse(c_2.a(advertisement(payload(), (byte) 3, (byte) 0x03, (byte) 0xAA, (byte) 0xFE)), -70));
    }
}
