/*
 * Talks to the cloud's nearable records through one shared instance. fetchNearable sends GET and
 * updateDetails sends PUT with a JSON body, and both go through call. call reads the base URL
 * afresh for each request, writes the body if there is one, checks the status, then parses the
 * response into a new NearableDetails with fromJson. A missing base URL, a non-2xx status or any
 * exception goes to onFailure, and everything else to onSuccess.
 */
package com.estimote.sdk.cloud.api;

import com.estimote.sdk.DeviceKeys;
import com.estimote.sdk.cloud.ApiCallback;
import com.estimote.sdk.cloud.model.Motion;
import com.estimote.sdk.cloud.model.NearableDetails;
import com.estimote.sdk.cloud.model.Proximity;
import com.estimote.sdk.errors.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The device cloud over HTTP with JSON: {base}/nearables/{identifier}. The base URL is the
 * system property BASE_URL_PROPERTY. A call runs on the caller's thread.
 */
public class CloudApi {

    /**
     * call reads this on every request, so it can be set or cleared at any time, as the tests do
     * around each run.
     */
    public static final String BASE_URL_PROPERTY = "cloudApi.baseUrl";

    private static final CloudApi INSTANCE = new CloudApi();

    public static CloudApi getInstance() {
        return INSTANCE;
    }

    public void fetchNearable(String identifier, ApiCallback<NearableDetails> callback) {
        call("GET", identifier, null, callback);
    }

    public void updateDetails(DeviceKeys keys, NearableDetails details, ApiCallback<NearableDetails> callback) {
        call("PUT", keys.identifier, details, callback);
    }

    /**
     * A failure, or an answer other than 2xx, goes to onFailure.
     */
    private void call(String method, String identifier, NearableDetails body, ApiCallback<NearableDetails> callback) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null) {
            callback.onFailure(new ApiError("No cloud base URL: set " + BASE_URL_PROPERTY));
            return;
        }
        NearableDetails result;
        try {
            // The identifier is appended to the path as it is: base, then /nearables/, then
            // identifier.
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/nearables/" + identifier).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                // Getting the output stream opens the connection, so the method and the content
                // type have to be set before it, as they are.
                out.write(toJson(body).toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Integer division keeps the hundreds digit, so 200 and 204 give 2 and pass, while 404
            // gives 4 and 199 gives 1 and both fail.
            if (status / 100 != 2) {
                callback.onFailure(new ApiError(method + " " + identifier + ": HTTP " + status));
                return;
            }
            // The \A delimiter makes next() return the whole stream as one token. An empty body
            // makes next() throw NoSuchElementException, so even a 2xx answer with no body ends in
            // onFailure.
            result = fromJson(new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()));
        } catch (Exception e) {
            callback.onFailure(new ApiError(method + " " + identifier + ": " + e));
            return;
        }
        // onSuccess runs outside the try, so an exception thrown by the caller's callback
        // propagates to the caller instead of being reported back as onFailure.
        callback.onSuccess(result);
    }

    /** A field that is null is left out. */
    private static JSONObject toJson(NearableDetails details) throws JSONException {
        // The two flags are primitives, so they are always sent, false included.
        return new JSONObject()
                .put("identifier", details.identifier)
                .put("proximity", details.proximity)
                .put("motion", details.motion)
                .put("zeroDistance", details.zeroDistance)
                .put("stationary", details.stationary);
    }

    private static NearableDetails fromJson(JSONObject json) {
        NearableDetails details = new NearableDetails();
        // An absent identifier stays null rather than becoming an empty string.
        details.identifier = json.optString("identifier", null);
        // A missing field falls back to UNKNOWN. A name that matches no constant makes valueOf
        // throw IllegalArgumentException, which call turns into onFailure.
        details.proximity = Proximity.valueOf(json.optString("proximity", Proximity.UNKNOWN.name()));
        details.motion = Motion.valueOf(json.optString("motion", Motion.UNKNOWN.name()));
        // Absent flags read as false.
        details.zeroDistance = json.optBoolean("zeroDistance");
        details.stationary = json.optBoolean("stationary");
        return details;
    }
}
