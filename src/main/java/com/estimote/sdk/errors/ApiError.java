package com.estimote.sdk.errors;

/**
 * What went wrong with a cloud call.
 */
public class ApiError {

    /**
     * Text only: CloudApi folds the HTTP status or the exception into it.
     */
    public final String message;

    public ApiError(String message) {
        this.message = message;
    }
}
