/*
 * Receives push messages that carry a title and a body and shows them in one of two ways. If the
 * app's own process is running in the foreground, the text is sent as a local "pushPopUp"
 * broadcast so that a screen already open can show a popup. Otherwise, or when the process list
 * can't be read, a system notification is posted. Tapping that notification opens MenuActivity
 * with the "shouldDisplayNews" flag set.
 */
package com.alvalix.shared.utils.gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.alvalix.shared.R;
import com.alvalix.shared.activities.MenuActivity;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.List;

public class MyGcmListenerService extends GcmListenerService
{
    private static final String TAG = "MyGcmListenerService";

    public Intent alertIntent;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        // A missing key gives null, and the null is passed unchanged to either the popup broadcast
        // or the notification.
        String strTitle = data.getString("title");
        String strBody = data.getString("body");

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

        // A null process list is treated the same as being in the background, so the notification
        // path is taken.
        if (runningAppProcesses == null)
        {
            sendNotification(strTitle, strBody);
        }
        else
        {
            final String packageName = getPackageName();
            boolean isInForeground = false;

            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses)
            {
                // Both tests must pass. A foreground process with another name does not count, and
                // neither does this app's process at a lower importance.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName))
                {
                    // don't show a notification here while the app is in foreground.
                    // instead show a popup.
                    Intent intent = new Intent("pushPopUp");
                    // Receivers of the "pushPopUp" action must read these exact extra keys.
                    intent.putExtra("strBody", strBody);
                    intent.putExtra("strTitle", strTitle);

                    // A local broadcast only reaches receivers registered inside this process. If
                    // none is registered, nothing is shown, because isInForeground still becomes
                    // true and no notification follows.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    isInForeground = true;
                    // Stops at the first matching process, so at most one broadcast is sent per
                    // message.
                    break;
                }
            }

            if (!isInForeground)
            {
                sendNotification(strTitle, strBody);
            }
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void sendNotification(String strTitle, String strBody)
    {
        Intent intent = new Intent(this, MenuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldDisplayNews", true);
        intent.putExtras(bundle);

        // FLAG_ONE_SHOT lets the PendingIntent be used once, and request code 0 is the same for
        // every message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        notificationBuilder.setContentTitle(strTitle);
        notificationBuilder.setContentText(strBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(strBody));
        notificationBuilder.setContentIntent(pendingIntent);

        // The three default flags are bits OR'd into one int, so lights, vibration and sound are
        // all requested together.
        int defaults = 0;
        defaults = defaults | Notification.DEFAULT_LIGHTS;
        defaults = defaults | Notification.DEFAULT_VIBRATE;
        defaults = defaults | Notification.DEFAULT_SOUND;
        notificationBuilder.setDefaults(defaults);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one from this service
        // rather than stack beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
