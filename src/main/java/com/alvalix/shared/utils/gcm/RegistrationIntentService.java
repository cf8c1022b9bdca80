/*
 * Registers the device for push messages on the IntentService worker thread. It fetches an
 * InstanceID token for the sender id kept in resources and saves it locally. It then sends the
 * token to the backend, updating the record when a device id is already stored or creating one
 * otherwise, and saves the id and token the server returns. The outcome is recorded in
 * SENT_TOKEN_TO_SERVER, and REGISTRATION_COMPLETE is broadcast whether registration succeeded or
 * failed.
 */
package com.alvalix.shared.utils.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.user.NotificationResult;
import com.alvalix.shared.models.remote.user.NotificationResponse;
import com.alvalix.shared.operations.user.OperationDeviceToken;
import com.alvalix.shared.utils.RemoteLog;
import com.alvalix.shared.utils.prefs.PrefKeys;
import com.alvalix.shared.utils.prefs.Prefs;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RegistrationIntentService extends IntentService
{
    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService()
    {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        try
        {
            InstanceID instanceID = InstanceID.getInstance(this);
            String projectId = getString(R.string.gcm_defaultSenderId);
            // getToken blocks on network I/O. That is acceptable here only because onHandleIntent
            // runs off the main thread.
            String token = instanceID.getToken(projectId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Registration Token received");

            // The success flag is written only after this call returns without throwing. Any
            // failure jumps to the catch and stores false instead.
            sendRegistrationToServer(token);

            // Save the fact we have sent our registration ID to the server.

            Prefs.get().putBoolean(Prefs.Storage.USER, PrefKeys.SENT_TOKEN_TO_SERVER, true);
        }
        catch (Exception e)
        {
            // This catches every Exception, not only the IOException passed on below. For example,
            // the IndexOutOfBoundsException thrown when the server returns an empty result list
            // also ends here and stores false.
            Log.d(TAG, "Failed to complete token refresh", e);
            Prefs.get().putBoolean(Prefs.Storage.USER, PrefKeys.SENT_TOKEN_TO_SERVER, false);
        }

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent(PrefKeys.REGISTRATION_COMPLETE);
        // Sent on both the success and the failure path, so receivers must read
        // SENT_TOKEN_TO_SERVER to learn the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) throws IOException
    {
        try
        {
            // Save the token to the local storage.
            Prefs.get().putString(Prefs.Storage.USER, PrefKeys.USER_DEVICE_TOKEN, token);

            // execute a network call
            OperationDeviceToken tokenOperation = new OperationDeviceToken();

            Call<NotificationResponse> call;

            // A stored device id selects the update call. A null or empty id selects the call that
            // creates a new record.
            String deviceId = Prefs.get().getString(Prefs.Storage.USER, PrefKeys.USER_DEVICE_ID, null);

            if (!TextUtils.isEmpty(deviceId))
            {
                call = tokenOperation.getUpdateDeviceTokenCall(deviceId, token);
            }
            else
            {
                call = tokenOperation.getSendDeviceTokenCall(token);
            }

            // this executes a synchronous call, because it is already running on the IntentService thread
            Response<NotificationResponse> response = call.execute();
            // An error status fails the registration as a lost connection does.
            if (!response.isSuccessful())
            {
                throw new IOException("Device token refused: " + response.code());
            }

            NotificationResponse notificationResponse = response.body();

            // A null body or a null list skips the local update, yet the registration still counts
            // as sent.
            if ((notificationResponse != null) && (notificationResponse.notificationResultList != null))
            {
                // Only the first entry is used. An empty list throws here, and that exception
                // reaches the catch in onHandleIntent.
                NotificationResult result = notificationResponse.notificationResultList.get(0);

                Prefs.get().putString(Prefs.Storage.USER, PrefKeys.USER_DEVICE_ID, result.id);
                // This overwrites the token saved at the start of the method with the copy the
                // server returned.
                Prefs.get().putString(Prefs.Storage.USER, PrefKeys.USER_DEVICE_TOKEN, result.deviceToken);
            }
        }
        catch (IOException e)
        {
            // The IOException is passed on, so onHandleIntent records the token as not sent.
            RemoteLog.d(TAG, "Unable to send GCM message.");
            throw e;
        }
    }
}
