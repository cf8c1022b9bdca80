/*
 * Shows two switches: one turns push notifications on or off on the server, the other shows or
 * hides the stored device token. Initial states come from the user prefs, with push on and the
 * token hidden by default. Toggling push starts a PushSettingsTask, which sends an update or a
 * disable call for the stored token. The task saves the new state only when the server answers
 * with success. The token switch changes only its text's visibility and its pref, with no network
 * call.
 */
package com.alvalix.shared.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvalix.shared.R;
import com.alvalix.shared.models.remote.user.NotificationResponse;
import com.alvalix.shared.operations.user.OperationDeviceToken;
import com.alvalix.shared.utils.RemoteLog;
import com.alvalix.shared.utils.prefs.PrefKeys;
import com.alvalix.shared.utils.prefs.Prefs;

import java.io.IOException;

import retrofit2.Call;

/**
 * Fragment to manage settings
 */
public class SettingsFragment extends Fragment {

    private final static String TAG = SettingsFragment.class.getSimpleName();
    private SwitchCompat pushSwitch;
    private SwitchCompat tokenSwitch;
    private TextView pushTokenText;
    /**
     * Read by each PushSettingsTask when it is constructed; written only by the push switch
     * listener.
     */
    public boolean bIsOn;
    /**
     * Holds only the latest task, so onDestroy can cancel only that one.
     */
    private PushSettingsTask mPushSettingsTask;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_settings, container, false);

        String pushToken = Prefs.get().getString(Prefs.Storage.USER, PrefKeys.USER_DEVICE_TOKEN, null);
        boolean pushEnable = Prefs.get().getBoolean(Prefs.Storage.USER, PrefKeys.USER_PUSH_ENABLE, true);
        boolean pushTokenVisible = Prefs.get().getBoolean(Prefs.Storage.USER, PrefKeys.USER_SHOW_DEVICE_TOKEN, false);

        pushTokenText = (TextView) view.findViewById(R.id.push_token_text);
        pushSwitch = (SwitchCompat) view.findViewById(R.id.push_switch);
        tokenSwitch = (SwitchCompat) view.findViewById(R.id.token_switch);

        pushTokenText.setText(pushToken);

        pushTokenText.setVisibility(pushTokenVisible ? View.VISIBLE : View.GONE);

        // Both switches get their saved state before any listener is attached, so this starts no
        // task and rewrites no pref.
        pushSwitch.setChecked(pushEnable);
        tokenSwitch.setChecked(pushTokenVisible);

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each PushSettingsTask takes this value when it is made, so it sends and saves the
                // state of its own toggle.
                bIsOn = isChecked;

                mPushSettingsTask = new PushSettingsTask();
                mPushSettingsTask.execute();
            }
        });
        tokenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pushTokenText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                Prefs.get().putBoolean(Prefs.Storage.USER, PrefKeys.USER_SHOW_DEVICE_TOKEN, isChecked);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPushSettingsTask != null) {
            // cancel(false) does not interrupt a running doInBackground, so a call already sent
            // still completes and may still save the pref.
            mPushSettingsTask.cancel(false);
        }
    }

    private class PushSettingsTask extends AsyncTask<String, String, String> {
        private final boolean isOn = bIsOn;

        @Override
        protected String doInBackground(String... params) {
            try {
                OperationDeviceToken operationDeviceToken = new OperationDeviceToken();
                String userId = Prefs.get().getString(Prefs.Storage.USER, PrefKeys.USER_DEVICE_ID, null);
                String token = Prefs.get().getString(Prefs.Storage.USER, PrefKeys.USER_DEVICE_TOKEN, null);
                Call<NotificationResponse> call;
                // The update call needs a stored device id and the switch turned on; otherwise the
                // token is disabled. So switching on with no stored id sends a disable call, and
                // on success still saves true.
                if (!TextUtils.isEmpty(userId) && isOn) {
                    call = operationDeviceToken.getUpdateDeviceTokenCall(userId, token);
                } else {
                    call = operationDeviceToken.getDisableDeviceTokenCall(token);
                }
                // Only a successful answer lets the pref below be saved.
                if (call.execute().isSuccessful()) {
                    // Skipped too when execute throws IOException. The stored value then keeps its
                    // old state while the switch shows the new one.
                    Prefs.get().putBoolean(Prefs.Storage.USER, PrefKeys.USER_PUSH_ENABLE, isOn);
                }
            } catch (IOException ex) {
                // A network failure is only logged remotely; nothing is shown to the user.
                RemoteLog.d(TAG, "Unable to send GCM message.");
            }
            // The result is not used, since the task defines no onPostExecute.
            return null;
        }
    }

}
