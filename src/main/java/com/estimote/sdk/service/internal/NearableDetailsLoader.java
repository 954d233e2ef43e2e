/*
 * Sets a nearable's proximity and motion from details fetched from the cloud, through a Cache
 * keyed by Nearable. When the cache loader runs, it starts the fetch and also uploads details
 * derived locally from the broadcast. load writes the results into the Nearable object passed in,
 * then hands that same object to the caller's callback.
 */
package com.estimote.sdk.service.internal;

import com.estimote.sdk.DeviceKeys;
import com.estimote.sdk.Nearable;
import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.cloud.api.CloudApi;
import com.estimote.sdk.cloud.model.Motion;
import com.estimote.sdk.cloud.model.NearableDetails;
import com.estimote.sdk.cloud.model.Proximity;
import com.estimote.sdk.errors.ApiError;
import com.estimote.sdk.utils.common.Cache;

public class NearableDetailsLoader {

    private final Cache<Nearable, NearableDetails> cache = new Cache<>(new Cache.Loader<Nearable, NearableDetails>() {
        // A failed fetch is passed on as a null result, not as an error.
        @Override public void load(final Nearable nearable, final Cache.Callback<NearableDetails> callback) {
            CloudApi.getInstance().fetchNearable(nearable.identifier, new ApiCallback<NearableDetails>() {
                @Override public void onSuccess(NearableDetails nearableDetails) {
                    callback.onResult(nearableDetails);
                }

                @Override public void onFailure(ApiError error) {
                    callback.onResult(null);
                }
            });

            // The upload is started right after the fetch is issued, without waiting for it, and
            // regardless of its outcome.
            updateDetails(nearable);
        }
    });

    /**
     * The uploaded object carries only the identifier and the two flags. Each flag is set only
     * when its test holds and otherwise keeps its default. Both upload callbacks are empty, so the
     * result is ignored.
     */
    private void updateDetails(Nearable nearable) {
        NearableDetails nearableDetails = new NearableDetails();
        nearableDetails.identifier = nearable.identifier;

        if (NearableParser.hasZeroDistance(nearable)) {
            nearableDetails.zeroDistance = true;
        }

        if (NearableParser.isStationary(nearable)) {
            nearableDetails.stationary = true;
        }


        CloudApi.getInstance().updateDetails(DeviceKeys.fromIdentifier(nearable.identifier), nearableDetails, new ApiCallback<NearableDetails>() {
            @Override public void onSuccess(NearableDetails nearableDetails) {

            }

            @Override public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Both an error and a null result leave proximity and motion as UNKNOWN. The callback receives
     * the same, now mutated, Nearable.
     */
    public void load(final Nearable nearable, final NearableCallback callback) {
        cache.get(nearable, new Cache.Callback<NearableDetails>() {
            @Override public void onError() {
                nearable.proximity = Proximity.UNKNOWN;
                nearable.motion = Motion.UNKNOWN;
                callback.onNearableLoaded(nearable);
            }
            @Override public void onResult(NearableDetails nearableDetails) {
                if (nearableDetails != null) {
                    nearable.proximity = nearableDetails.proximity;
                    nearable.motion = nearableDetails.motion;
                } else {
                    nearable.proximity = Proximity.UNKNOWN;
                    nearable.motion = Motion.UNKNOWN;
                }
                callback.onNearableLoaded(nearable);
            }
        });
    }

    public interface NearableCallback {
        void onNearableLoaded(Nearable nearable);
    }
}
