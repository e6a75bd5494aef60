/*
 * Registers the device with Google Cloud Messaging, subscribes the returned id to the server's
 * notification endpoint, and records the id in the session preferences only when that subscription
 * succeeds. isGcmRegistered reads the stored id back. It therefore turns true only after a full
 * successful registerGcm run, and turns false again once SessionStore.clearSession removes the
 * key.
 */
package com.briverel.api;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.briverel.infrastructure.http.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GcmRegistrar {

    private final static String TAG = GcmRegistrar.class.getSimpleName();

    public static boolean registerGcm(Activity activity) {
        try {
            String registrationId = GoogleCloudMessaging.getInstance(activity)
                    .register("YOUR_GCM_SENDER_ID");
            // The id is stored only after the subscription returns 200, so a failed subscription
            // saves nothing and isGcmRegistered keeps reporting false.
            if (subscribeNotifications(activity, registrationId)) {
                storeGcmRegistrationId(activity, registrationId);
                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed registering with GCM");
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGcmRegistered(Activity activity) {
        String gcmRegistrationId = getGcmRegistrationId(activity);
        // A null id and an empty id both count as not registered.
        return gcmRegistrationId != null && !gcmRegistrationId.isEmpty();
    }

    private static String getGcmRegistrationId(Activity activity) {
        return SessionStore.getSessionString(activity, "session_gcm_registration_id", null);
    }

    private static boolean subscribeNotifications(Activity activity, String registrationId) {
        RestClient client = new RestClient();

        List<NameValuePair> authParams = new ArrayList<NameValuePair>();
        // The registration id is sent as the form field uid.
        authParams.add(new BasicNameValuePair("uid", registrationId));
        HttpResponse accountResponse = client.postFormResponse(
                "https://api.modelhub.example/api/v3/private/notification_subscriptions", authParams);

        return accountResponse != null
                && HttpStatus.SC_OK == accountResponse.getStatusLine().getStatusCode();
    }

    private static void storeGcmRegistrationId(Activity activity, String registrationId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_gcm_registration_id", registrationId);

        SessionStore.saveParams(activity, params);
    }
}
