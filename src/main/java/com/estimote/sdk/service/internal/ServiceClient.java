package com.estimote.sdk.service.internal;

import android.os.Messenger;

import com.estimote.sdk.Identity;

/**
 * A client of the service, known by its identity and the messenger that answers it.
 */
public class ServiceClient {

    public final Identity identity;
    public final Messenger messenger;

    /**
     * No null checks; both fields are stored as given.
     */
    public ServiceClient(Identity identity, Messenger messenger) {
        this.identity = identity;
        this.messenger = messenger;
    }
}
