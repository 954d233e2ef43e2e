/*
 * Runs BleScanner under Robolectric against a shadowed Bluetooth adapter and LE scanner, driving
 * the platform ScanCallback by hand. The listener turns each call into one text line in events and
 * keeps each record in records, so a test can compare the exact order of results, batch ends and
 * errors. Each test starts a scanner with startedScanner, takes the one registered callback with
 * platformCallback and feeds it ScanResults built by result.
 */
package com.estimote.sdk.service.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;

import com.estimote.sdk.repackaged.a.c_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {

    /**
     * The lines take the forms "result <address> <rssi> <millis>", "batch" or "error <code>", in
     * call order.
     */
    private final List<String> events = new ArrayList<>();
    private final List<c_2> records = new ArrayList<>();
    private final ScanCallbacks.Listener listener = new ScanCallbacks.Listener() {
        @Override public void onScanResult(BluetoothDevice device, int rssi, c_2 record, long timestampMillis) {
            events.add("result " + device.getAddress() + " " + rssi + " " + timestampMillis);
            records.add(record);
        }

        @Override public void onBatchComplete() {
            events.add("batch");
        }

        @Override public void onScanError(int errorCode) {
            events.add("error " + errorCode);
        }
    };

    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // Both are set so the shadow adapter reports Bluetooth as enabled and on before any
        // scanner is built.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
    }

    private BleScanner startedScanner() {
        // The LE feature has to be declared before the scanner is built;
        // doesNotStartWithoutBluetoothLe shows that start returns false without it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // ScanConfig(0) asks for a batch report delay of zero milliseconds.
        BleScanner scanner = new BleScanner(app, new ScanConfig(0), listener);
        assertTrue(scanner.start());
        return scanner;
    }

    private ScanCallback platformCallback() {
        // Takes the first callback the shadow scanner holds. With none registered, next() throws
        // NoSuchElementException, so this is only called after a successful start.
        return shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    private ScanResult result(String address, int rssi, long timestampNanos) {
        // Every result carries the same advertisement, the NearableParserTest payload under
        // company 349; only the device, RSSI and time differ.
        ScanRecord record = ScanRecord.parseFromBytes(NearableParserTest.advertisement(NearableParserTest.payload()));
        // The timestamp is given in nanoseconds, the unit ScanResult takes.
        return new ScanResult(adapter.getRemoteDevice(address), record, rssi, timestampNanos);
    }

    @Test
    public void handsResultsAndBatchesToTheListenerUntilStopped() {
        BleScanner scanner = startedScanner();
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        // Exactly one scan must be active after start, and it must run in low-latency mode.
        assertEquals(1, shadowOf(leScanner).getActiveScans().size());
        assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, shadowOf(leScanner).getActiveScans().get(0).scanSettings().getScanMode());

        ScanCallback callback = platformCallback();
        // 5_000_000_000 ns is expected to reach the listener as 5000, the nanoseconds divided by
        // 1_000_000 to give milliseconds.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result("00:11:22:33:44:55", -70, 5_000_000_000L));
        assertEquals(Collections.singletonList("result 00:11:22:33:44:55 -70 5000"), events);
        // Compares the record handed to the listener against the payload that advertisement()
        // wrapped.
        assertArrayEquals(NearableParserTest.payload(), records.get(0).a(349));

        // Clearing here leaves only the batch events for the next assertion.
        events.clear();
        callback.onBatchScanResults(Arrays.asList(result("00:11:22:33:44:55", -71, 6_000_000_000L),
                result("00:11:22:33:44:66", -80, 7_000_000_000L)));
        // Across the non-empty batch and the empty one, the listener is expected to see both
        // results in order and a single batch event.
        callback.onBatchScanResults(Collections.<ScanResult>emptyList());
        assertEquals(Arrays.asList("result 00:11:22:33:44:55 -71 6000", "result 00:11:22:33:44:66 -80 7000", "batch"), events);

        scanner.stop();
        // After stop, no scan may remain registered with the platform scanner.
        assertTrue(shadowOf(leScanner).getActiveScans().isEmpty());
    }

    @Test
    public void reportsARepeatedErrorOnceAsMinusOne() {
        startedScanner();
        ScanCallback callback = platformCallback();
        // The same failure arrives twice, yet only one error event is expected, and it carries -1
        // rather than SCAN_FAILED_INTERNAL_ERROR itself.
        callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        assertEquals(Collections.singletonList("error -1"), events);
    }

    @Test
    public void restartsWithoutAnErrorWhenThereAreTooManyFilters() {
        startedScanner();
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        ScanCallback callback = platformCallback();
        // Unregistering first empties the active scans, so a count of one afterwards can only come
        // from a new scan.
        leScanner.stopScan(callback);
        // Failure code -99 is expected to lead to a fresh scan and no event at all.
        callback.onScanFailed(-99);
        assertEquals(1, shadowOf(leScanner).getActiveScans().size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void doesNotStartWithoutBluetoothLe() {
        // Without FEATURE_BLUETOOTH_LE, start must return false.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertFalse(new BleScanner(app, new ScanConfig(0), listener).start());
    }
}
