/*
 * Receives the outcome of a cloud call, either the result through onSuccess or an ApiError through
 * onFailure.
 */
package com.estimote.sdk.cloud;

import com.estimote.sdk.errors.ApiError;

public interface ApiCallback<T> {

    void onSuccess(T result);

    void onFailure(ApiError error);
}
