/*
 * Puts a memory map in front of an asynchronous Loader. A hit is answered at once on the caller's
 * thread, and a miss goes to the loader, whose callback stores the result before passing it on.
 * Entries are never removed. Nothing stops two gets for the same key from both reaching the loader
 * before the first result comes back.
 */
package com.estimote.sdk.utils.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers from what is already loaded, else asks the loader and keeps a result that isn't null.
 */
public class Cache<K, V> {

    private final Map<K, V> values = new HashMap<>();
    private final Loader<K, V> loader;

    public Cache(Loader<K, V> loader) {
        this.loader = loader;
    }

    public void get(final K key, final Callback<V> callback) {
        V value = values.get(key);
        if (value != null) {
            callback.onResult(value);
            return;
        }
        try {
            loader.load(key, new Callback<V>() {
                @Override public void onResult(V result) {
                    // A null result reaches the caller but is not stored, so the next get for that
                    // key asks the loader again.
                    if (result != null) {
                        values.put(key, result);
                    }
                    callback.onResult(result);
                }

                @Override public void onError() {
                    callback.onError();
                }
            });
        } catch (RuntimeException e) {
            callback.onError();
        }
    }

    public interface Loader<K, V> {
        void load(K key, Callback<V> callback);
    }

    public interface Callback<V> {
        void onResult(V value);

        void onError();
    }
}
