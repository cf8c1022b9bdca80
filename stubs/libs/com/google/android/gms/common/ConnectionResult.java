// Stand-in for the play services' ConnectionResult (not served here): the result code the app
// compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
