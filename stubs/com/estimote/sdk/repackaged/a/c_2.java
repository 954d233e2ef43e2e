/*
 * Stand-in for outside code: a repackaged advertisement record, shipped under an obfuscated name.
 * It hands the parsing of the raw bytes (length, type, data structures) on to the platform's
 * ScanRecord.
 */
package com.estimote.sdk.repackaged.a;

import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.List;

public class c_2 {

    private final ScanRecord record;

    private c_2(ScanRecord record) {
        this.record = record;
    }

    /** Parses raw advertisement bytes into a record. */
    public static c_2 a(byte[] bytes) {
        return new c_2(ScanRecord.parseFromBytes(bytes));
    }

    /** The manufacturer-specific data (type 0xFF) of that company id, the id left out, or null. */
    public byte[] a(int companyId) {
        return record.getManufacturerSpecificData(companyId);
    }

    /** The service UUIDs that the record advertises (types 0x02 to 0x07), empty when none. */
    public List<ParcelUuid> c() {
        List<ParcelUuid> uuids = record.getServiceUuids();
        return uuids == null ? Collections.<ParcelUuid>emptyList() : uuids;
    }
}
