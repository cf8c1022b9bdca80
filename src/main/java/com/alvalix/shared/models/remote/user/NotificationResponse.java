/*
 * Gson target for a notification reply; it reads the NotificationResult entries from the JSON key
 * results.
 */
package com.alvalix.shared.models.remote.user;

import com.alvalix.shared.models.local.user.NotificationResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {

    @SerializedName("results")
    public List<NotificationResult> notificationResultList;
}
