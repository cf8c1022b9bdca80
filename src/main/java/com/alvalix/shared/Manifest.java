package com.alvalix.shared;

/**
 * Holds the app's custom permission names, each prefixed with the application id.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission to receive remote notifications from Google Play Services
     */
    public static final String C2D_MESSAGE = "com.connectsalbert.permission.C2D_MESSAGE";
  }
}
