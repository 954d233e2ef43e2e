/*
 * Keeps the nearables from the latest scan, keyed by identifier. It merges each new list with the
 * previous entries so that unknown values do not overwrite known ones, and returns them ordered by
 * signal strength. The address filter set only answers hasAddressFilters and isFiltering.
 */
package com.estimote.sdk.service.internal;

import com.estimote.sdk.Nearable;
import com.estimote.sdk.connection.internal.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NearableRegistry {

    private static final Comparator<Nearable> NEAREST_FIRST = new Comparator<Nearable>() {
        @Override public int compare(Nearable nearableA, Nearable nearableB) {
            // Sorts higher RSSI first, so -50 comes before -70, and equal values compare as 0.
            if (nearableB.rssi < nearableA.rssi) {
                return -1;
            } else {
                return nearableB.rssi == nearableA.rssi ? 0 : +1;
            }
        }
    };

    private final Set<String> addressFilters = new HashSet<>();
    private final Map<String, Nearable> nearablesByIdentifier = new HashMap<>();

    public List<Nearable> getNearables(Scan.Results results) {
        updateNearables(results.get(DeviceType.NEARABLE));

        // The caller gets a sorted copy, independent of the internal map.
        ArrayList<Nearable> nearables = new ArrayList<>(nearablesByIdentifier.values());
        Collections.sort(nearables, NEAREST_FIRST);
        return nearables;
    }

    public void addAddressFilter(String address) {
        addressFilters.add(address);
    }

    public void removeAddressFilter(String address) {
        addressFilters.remove(address);
    }

    /**
     * The map is replaced rather than accumulated, so an identifier missing from the new list is
     * dropped, and an empty list empties the registry. If an identifier appears twice, the later
     * entry wins; both are merged against the same previous entry.
     */
    public void updateNearables(List<Nearable> nearables) {
        Map<String, Nearable> merged = new HashMap<>();
        for (Nearable nearable : nearables) {
            if (nearablesByIdentifier.containsKey(nearable.identifier)) {
                Nearable previous = nearablesByIdentifier.get(nearable.identifier);
                Nearable updated = new Nearable(nearable.identifier, nearable.identity, nearable.mode,
                        nearable.hardwareVersion,
                        "Unknown".equals(nearable.firmwareVersion) ? previous.firmwareVersion : nearable.firmwareVersion,
                        nearable.softwareVersion,
                        nearable.temperature, nearable.rssi, nearable.active, nearable.accelX,
                        nearable.accelY, nearable.accelZ,
                        nearable.lastSeenAge, nearable.retention,
                        nearable.distance != Nearable.Distance.UNKNOWN ? nearable.distance : previous.distance,
                        nearable.level);
                updated.motion = nearable.motion;
                updated.proximity = nearable.proximity;
                nearable = updated;
            }
            merged.put(nearable.identifier, nearable);
        }
        nearablesByIdentifier.clear();
        nearablesByIdentifier.putAll(merged);
    }

    public boolean hasAddressFilters() {
        return !addressFilters.isEmpty();
    }

    public boolean isFiltering() {
        return !addressFilters.isEmpty();
    }
}
