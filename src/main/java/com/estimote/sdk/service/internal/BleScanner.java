/*
 * Wraps the Android BLE scanner for a scanning controller, forwarding every advertisement it sees
 * to a ScanCallbacks.Listener along with its signal strength and a timestamp in milliseconds. The
 * constructor checks for BLE hardware and batching support. configure builds the ScanSettings, and
 * applyFilters replaces the hardware ScanFilter list. start and stop drive the platform scanner.
 * The scanning flag, the filters list and settingsBuilder are shared by all of these methods.
 * While a scan is running, configure and applyFilters stop it and start it again, so the platform
 * picks up the new settings or filters.
 */
package com.estimote.sdk.service.internal;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.estimote.sdk.repackaged.a.c_2;
import com.estimote.sdk.service.internal.requests.ScanRequest;
import com.estimote.sdk.utils.Equality;
import com.estimote.sdk.utils.Feature;
import com.estimote.sdk.utils.Preconditions;
import com.estimote.sdk.utils.common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleScanner implements ScanController {

    private final BluetoothAdapter adapter;
    private BluetoothLeScanner scanner;
    private final Context context;
    private final ScanCallbacks.Listener callback;
    private boolean scanning;
    private final ScanCallback scanCallback;
    /**
     * Once this is set, applyFilters does nothing for the rest of this object's life, so scans run
     * with an empty filter list.
     */
    private boolean hardwareFiltersDisabled;

    private final List<ScanFilter> filters = new ArrayList<>();
    private final ScanSettings.Builder settingsBuilder;
    private ScanConfig config;
    private boolean batchingSupported;
    /**
     * Holds the last reported failure code so that repeated identical failures are reported only
     * once; start clears it.
     */
    private Integer lastErrorCode;
    private long lastResultTime = 0;

    public BleScanner(Context context, ScanConfig config, ScanCallbacks.Listener callback) {
        this.context = Preconditions.checkNotNull(context, "context == null");
        this.callback = Preconditions.checkNotNull(callback, "callback == null");

        // Without BLE, every platform field stays null. configure then only stores the config, and
        // start returns false because adapter is null.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Logger.warn("No Bluetooth LE on this device.");
            adapter = null;
            scanner = null;
            this.scanCallback = null;
            this.settingsBuilder = null;
            return;
        }

        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        if (adapter != null) {

            try {
                // A NullPointerException from any of these checks is treated as no batching
                // support.
                batchingSupported = adapter.isOffloadedScanBatchingSupported() && !Feature.DISABLE_BATCH_SCANNING.isEnabled(context) && HardwareSupport.isBatchingSupported();
            } catch(NullPointerException e){
                batchingSupported = false;
            }

            // This can be null while Bluetooth is off; start fetches it again.
            scanner = adapter.getBluetoothLeScanner();
        } else {
            batchingSupported = false;
        }

        this.settingsBuilder = new ScanSettings.Builder();
        // Runs with fullScanRequested true, which selects low-latency mode. No restart happens
        // because scanning is still false.
        configure(config, true, false);
        this.scanCallback = createScanCallback();
    }


    private c_2 toRecordData(ScanRecord record) {
        return c_2.a(record.getBytes());
    }

    private ScanCallback createScanCallback() {
        return new ScanCallback() {

            @Override
            public void onBatchScanResults(List<ScanResult> scanResults) {
                lastResultTime = SystemClock.elapsedRealtime();

                // Results are forwarded one by one, and onBatchComplete fires only for a non-empty
                // batch. For example, a flush that returns no results produces no listener calls.
                for (ScanResult result : scanResults) {
                    callback.onScanResult(
                            result.getDevice(), result.getRssi(), toRecordData(result.getScanRecord()),
                            TimeUnit.NANOSECONDS.toMillis(result.getTimestampNanos()));
                }
                if (!scanResults.isEmpty()) {
                    callback.onBatchComplete();
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // The flag is captured before it is cleared, so that the recovery path below
                // restarts only a scan that had been running.
                boolean wasScanning = scanning;
                scanning = false;
                // A second consecutive failure with the same code returns here silently, but
                // scanning has already been cleared above.
                if (Equality.equal(lastErrorCode, errorCode)) return;

                lastErrorCode = errorCode;
                Logger.error(String.format("Unable to start BLE scanning. Error code %d", errorCode));
                // -99 signals that too many hardware filters were registered
                if(errorCode == -99) {
                    Logger.debug("Detected hardware filters problem (too many filters). Switching hardware filters off.");
                    hardwareFiltersDisabled = true;
                    // Clearing the list means the restart, and every later start, registers no
                    // hardware filters.
                    filters.clear();
                    if (wasScanning) start();
                } else {
                    // The listener always receives -1 here, never the platform's error code.
                    callback.onScanError(-1);
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                callback.onScanResult(
                        result.getDevice(), result.getRssi(), toRecordData(result.getScanRecord()),
                        TimeUnit.NANOSECONDS.toMillis(result.getTimestampNanos()));
            }
        };
    }

    private boolean isBluetoothOff() {
        try {
            return adapter == null || !adapter.isEnabled() ||
                    adapter.getState() != BluetoothAdapter.STATE_ON;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stopping and starting passes the current filters and a freshly built ScanSettings to
     * startScan.
     */
    private void restartScanIfRunning() {
        if (scanning) {
            stop();
            start();
        }
    }

    @Override
    public void applyFilters(ScanRequest request) {
        // If any of these conditions holds, the previous filter list is kept unchanged.
        if(adapter == null || isBluetoothOff() ||
                !adapter.isOffloadedFilteringSupported() ||
                Feature.DISABLE_HARDWARE_FILTERING.isEnabled(context) ||
                hardwareFiltersDisabled) {
            return;
        }

        if (!HardwareSupport.isFilteringSupported()) {
            return;
        }

        // The list is replaced rather than appended to, so filters from an earlier request do not
        // accumulate.
        filters.clear();
        filters.addAll(ScanFilterFactory.createFilters(request));
        Logger.info("Filters updated: " + filters.size() + " filters");

        restartScanIfRunning();
    }

    @Override
    public void configure(ScanConfig config, boolean fullScanRequested, boolean batchScanningDisabled) {
        this.config = config;

        // This is null only when the device lacks BLE; the config is still stored.
        if (settingsBuilder == null) return;

        // With batching in effect, the platform holds results for reportDelayMillis and delivers
        // them together through onBatchScanResults. For example, a delay of 5000 gives a batch
        // about every five seconds. A delay of 0 delivers each result through onScanResult.
        if (batchingSupported && !batchScanningDisabled) {
            settingsBuilder.setReportDelay(config.reportDelayMillis);
        } else {
            settingsBuilder.setReportDelay(0L);
        }

        // setCallbackType exists only from API 23 (Marshmallow).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }

        settingsBuilder.setScanMode(fullScanRequested ?
                ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED);

        restartScanIfRunning();
    }

    /**
     * Returns true only when startScan was called without throwing. A failure reported later
     * arrives asynchronously through onScanFailed, which clears scanning again.
     */
    @Override
    public synchronized boolean start() {
        if (scanning) return false;
        if (adapter == null) {
            Logger.debug("No bluetooth adapter on this device, not starting scanning.");
            return false;
        }
        if (isBluetoothOff()) {
            Logger.debug("Bluetooth is off, not starting scanning");
            return false;
        }
        // getBluetoothLeScanner returns null while Bluetooth is off, so the scanner is fetched
        // again here after Bluetooth has been turned on.
        if (scanner == null) {
            scanner = adapter.getBluetoothLeScanner();
        }
        if (scanner == null) {
            Logger.debug("Bluetooth is disabled, not starting scanning");
            return false;
        }
        try {
            // Clearing the code means the first failure of this attempt is reported even if its
            // code matches an earlier one.
            lastErrorCode = null;
            scanner.startScan(filters, settingsBuilder.build(), scanCallback);
        } catch (Exception e) {
            Logger.info("Bluetooth is off, not starting scanning", e);
            callback.onScanError(-1);
            return false;
        }
        scanning = true;
        return true;
    }

    @Override
    public synchronized void stop() {
        try {
            // The platform is called only while the adapter reports STATE_ON. In every other case,
            // including an exception, only the local flag is cleared.
            if (scanning && scanner != null && adapter != null && !isBluetoothOff() && adapter.getState() == BluetoothAdapter.STATE_ON) {
                if (batchingSupported) {
                    // Pending batched results are flushed first so they reach onBatchScanResults
                    // before the scan stops.
                    scanner.flushPendingScanResults(scanCallback);
                }
                scanner.stopScan(scanCallback);
            }
        } catch(Exception e){
            Logger.info("BluetoothAdapter throws unexpected exception", e);
        }
        scanning = false;
    }

    @Override
    public void shutdown() {
        stop();
    }

    /**
     * Reports the batching support detected in the constructor, even when configure was told to
     * disable batch scanning.
     */
    public boolean isBatchingEnabled() {
        return batchingSupported;
    }

}
