// Stand-in for the push service's GoogleCloudMessaging (no push service here): the token scope.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
