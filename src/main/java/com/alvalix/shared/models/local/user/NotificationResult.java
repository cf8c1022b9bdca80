/*
 * One notification entry read by Gson: a public id and a device token, with no logic around them.
 */
package com.alvalix.shared.models.local.user;

import com.google.gson.annotations.SerializedName;

public class NotificationResult {

    @SerializedName("id")
    public String id;

    @SerializedName("device_token")
    public String deviceToken;

}
