/*
 * Turns one advertisement record into a Nearable by decoding the 20-byte manufacturer payload
 * stored under id 349. parse accepts a payload only when hasManufacturerData passes and byte 0
 * equals 1. It then decodes the fields from fixed byte offsets, and several bytes feed more than
 * one field. createScanFilter builds the matching hardware filter. hasZeroDistance and
 * isStationary are read by NearableDetailsLoader.
 */
package com.estimote.sdk.service.internal;

import android.bluetooth.le.ScanFilter;

import com.estimote.sdk.Identity;
import com.estimote.sdk.Nearable;
import com.estimote.sdk.Nearable.Distance;
import com.estimote.sdk.Nearable.Mode;
import com.estimote.sdk.cloud.model.Level;
import com.estimote.sdk.repackaged.a.c_2;

import okio.ByteString;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class NearableParser {

    /**
     * Each unit is 15.625, so a byte of 64 gives 1000.0 and a byte of -64 gives -1000.0.
     */
    private static double decodeAcceleration(byte value) {
        return 0.015625 * 1000 * value;
    }

    private static double decodeTemperature(byte[] data) {
        // Uses 12 bits: all of byte 11 plus the low nibble of byte 12. Shifting left by 4 puts the
        // sign in bit 15. For example, 0x160 becomes 0x1600, which is 5632 / 256 = 22.0. A value
        // of 0xF80 becomes 0xF800, which has the sign bit set and gives (0x7800 - 32768) / 256 =
        // -8.0.
        int rawTemperature = (((0xFF & data[12]) << 8) + (0xFF & data[11])) & 0xFFF;
        rawTemperature <<= 4;
        double thousandths;
        if ((rawTemperature & 0x8000) == 0)
            thousandths = Math.ceil((rawTemperature & 0xFFFF) / 256.0 * 1000.0);
        else
            thousandths = Math.floor(((rawTemperature & 0x7FFF) - 32768) / 256.0 * 1000.0);
        return Math.round(thousandths) / 1000.0;
    }

    public static ScanFilter createScanFilter() {
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // Empty data under this id lets any payload with that manufacturer id pass the hardware
        // filter.
        builder.setManufacturerData(349, new byte[]{});
        return builder.build();
    }

    private static Distance classifyProximity(double distanceA, double distanceB) {
        Distance distance;
        // For example, a first distance of 2.998 is HIGH and 2.8 is MEDIUM. A value of 0, which is
        // what decodeFirstDistance returns when bit 0x80 of byte 13 is set, is UNKNOWN.
        if (distanceA >= 2.95) {
            distance = Distance.HIGH;
        } else if (distanceA < 2.95 && distanceA >= 2.7) {
            distance = Distance.MEDIUM;
        } else if (distanceA > 0) {
            distance = Distance.LOW;
        } else {
            distance = Distance.UNKNOWN;
        }
        return distance;
    }

    public static Nearable parse(c_2 record, int rssi) {
        Nearable device = null;
        // Returns null for a missing or malformed payload, or when byte 0 is not 1.
        if (hasManufacturerData(record)) {

            byte[] payload = record.a(349);
            if (payload[0] == 1) {
                // Bytes 1 to 8 give 16 hex characters, which become the identifier and, through
                // buildIdentifier, the identity.
                String hexUUID = ByteString.of(payload, 1, 8).hex();
                Identity identity = buildIdentifier(hexUUID);

                // Byte 19 supplies both the mode (bit 0x40) and the level (low nibble). Byte 10
                // supplies both the firmware and the software version.
                Mode mode = decodeMode(payload[19]);
                String hardwareVersion = decodeHardwareVersion(payload[9]);
                String firmwareVersion = decodeFirmwareVersion(payload[10]);
                String softwareVersion = decodeSoftwareVersion(payload[10]);

                // hasZeroDistance tests this field.
                double temperature = decodeTemperature(payload);
                boolean active = isFlagSet(payload[13]);
                double accelX = decodeAcceleration(payload[14]);
                double accelY = decodeAcceleration(payload[15]);
                double accelZ = decodeAcceleration(payload[16]);
                long lastSeenAge = decodeInterval(payload[17]);
                long retention = decodeInterval(payload[18]);

                double distanceA = decodeFirstDistance(payload);
                double distanceB = decodeSecondDistance(payload);
                Distance proximity = classifyProximity(distanceA, distanceB);
                Level level = decodeLevel(payload[19]);

                device = new Nearable(hexUUID, identity, mode, hardwareVersion, firmwareVersion, softwareVersion,
                        temperature, rssi, active, accelX, accelY, accelZ, lastSeenAge,
                        retention, proximity, level);
            }
        }
        return device;
    }

    private static Identity buildIdentifier(String hexUUID) {
        // The first 8 hex characters complete the UUID, and the last 8 give major and minor. For
        // example, "0123456789abcdef" gives major 0x89ab = 35243 and minor 0xcdef = 52719.
        return new Identity("nearable-" + hexUUID, UUID.fromString("d0d3fa86-ca76-45ec-9bd9-6af4" + hexUUID.substring(0, 8)), Integer.parseInt(hexUUID.substring(8, 12), 16), Integer.parseInt(hexUUID.substring(12), 16));
    }

    public static boolean hasZeroDistance(Nearable nearable) {
        return nearable.temperature == 0;
    }

    public static boolean hasManufacturerData(c_2 record) {
        // Requires c() to return a non-null empty collection and a(349) to return exactly 20
        // bytes, which covers every offset up to 19 read by parse.
        return record != null &&
                record.c() != null && record.c().size() == 0 &&
                record.a(349) != null &&
                record.a(349).length == 20;
    }

    private static double decodeFirstDistance(byte[] data) {
        // Bit 0x80 of byte 13 selects which of the two distances holds the decoded value; the
        // other becomes 0.
        if ((data[13] & 0x80) != 0) {
            return 0;
        }
        return decodeDistance(data);
    }

    private static Mode decodeMode(byte data) {
        boolean isApplicationMode = (data & 0x40) == 0x40;
        if (isApplicationMode) {
            return Mode.APP;
        } else {
            return Mode.BOOTLOADER;
        }
    }

    public static boolean isStationary(Nearable nearable) {
        return nearable.accelX == 0 && nearable.accelY == 0 && nearable.accelZ == 0;
    }

    private static double decodeSecondDistance(byte[] data) {
        if ((data[13] & 0x80) == 0) {
            return 0;
        }
        return decodeDistance(data);
    }

    private static String decodeHardwareVersion(byte value) {
        String hardwareVersion;
        switch (value) {
            case 1:
                hardwareVersion = "D3.2";
                break;
            case 2:
                hardwareVersion = "D3.3";
                break;
            case 3:
                hardwareVersion = "D3.4";
                break;
            case 4:
                hardwareVersion = "SB0";
                break;
            default:
                hardwareVersion = "Unknown";
        }
        return hardwareVersion;
    }

    private static double decodeDistance(byte[] data) {
        // Takes bits 4 to 13 of the combined bytes 12 and 13, which are the high nibble of byte 12
        // and the low six bits of byte 13. These 10 bits are scaled onto 0 to 3.6 and rounded to
        // three decimals. For example, 852 gives 3.6 * 852 / 1023 = 2.998.
        return Math.round(1000.0 * (3.6 * (((data[13] & 0xFF) << 8) + (data[12] & 0xFF) >>> 4 & 0x3FF) / 1023.0)) / 1000.0;
    }

    private static String decodeFirmwareVersion(byte value) {
        String firmwareVersion;
        switch (value) {
            // These byte values correspond to the unsigned values 0x81 and 0x82.
            case -127:
                firmwareVersion = "SA1.0.0";
                break;
            case -126:
                firmwareVersion = "SA1.0.1";
                break;
            default:
                firmwareVersion = "Unknown";
        }
        return firmwareVersion;
    }

    private static String decodeSoftwareVersion(byte value) {
        String softwareVersion;
        switch (value) {
            case 1:
                softwareVersion = "SB1.0.0";
                break;
            default:
                softwareVersion = "Unknown";
        }
        return softwareVersion;
    }

    private static Level decodeLevel(byte data) {
        // Only the low nibble counts. Values 0 to 7 map through this table, and 8 to 15 fall back
        // to LEVEL_4.
        switch (data & 0xF) {
            case 7:
                return Level.LEVEL_8;
            case 6:
                return Level.LEVEL_4;
            case 5:
                return Level.LEVEL_6;
            case 4:
                return Level.LEVEL_5;
            case 3:
                return Level.LEVEL_7;
            case 2:
                return Level.LEVEL_3;
            case 1:
                return Level.LEVEL_2;
            case 0:
                return Level.LEVEL_1;
            default:
                return Level.LEVEL_4;
        }
    }

    private static long decodeInterval(byte data) {
        long seconds;
        byte number = (byte) (data & 0x3F);
        // The top two bits select the unit and the low six bits the count. For example, 0x45 means
        // 5 minutes, or 300 seconds. In the last unit, counts of 32 and above mean weeks: 0xE2
        // gives a count of 34, which is 2 weeks, or 1,209,600 seconds.
        switch (data >>> 6 & 0x3) {
            case 0:
                seconds = number;
                break;
            case 1:
                seconds = TimeUnit.MINUTES.toSeconds(number);
                break;
            case 2:
                seconds = TimeUnit.HOURS.toSeconds(number);
                break;
            default:
                if (number < 32) {
                    seconds = TimeUnit.DAYS.toSeconds(number);
                } else {
                    seconds = TimeUnit.DAYS.toSeconds(number - 32) * 7;
                }
        }
        return seconds;
    }

    private static boolean isFlagSet(byte data) {
        return (data & 0x40) == 0x40;
    }
}
