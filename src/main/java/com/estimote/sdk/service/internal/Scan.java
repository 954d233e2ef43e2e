package com.estimote.sdk.service.internal;

import com.estimote.sdk.connection.internal.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class Scan {

    private Scan() {
    }

    /**
     * A scan's results by device type. The side that scans adds each device under its type.
     */
    public static class Results {

        /**
         * An EnumMap with ArrayList values and no locking. Each list is created on the first add,
         * and duplicates are kept.
         */
        private final Map<DeviceType, List<Object>> devices = new EnumMap<>(DeviceType.class);

        public void add(DeviceType type, Object device) {
            List<Object> list = devices.get(type);
            if (list == null) {
                list = new ArrayList<>();
                devices.put(type, list);
            }
            list.add(device);
        }

        /** That type's devices, empty when there is none. */
        @SuppressWarnings("unchecked")
        public <T> List<T> get(DeviceType type) {
            // Returns the live list, so later adds show through. Because of the unchecked cast, a
            // wrong T fails only when an element is read.
            List<Object> list = devices.get(type);
            return list == null ? Collections.<T>emptyList() : (List<T>) list;
        }
    }
}
