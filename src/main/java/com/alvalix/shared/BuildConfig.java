package com.alvalix.shared;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.connectsalbert";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "csa";
  public static final int VERSION_CODE = 20170812;
  public static final String VERSION_NAME = "8.6.0";
  public static final double MAP_LAT = 53.637293;
  public static final double MAP_LONG = -113.624686;
  public static final String GOOGLE_ANALYTICS_ID = "UA-XXXXXXXX-X";
  public static final String CONNECT_API_BASE_URL = "http://www.city-portal.example/";
  public static final String NEWSPAPER_API_BASE_URL = "http://news-site.example/";
  public static final String CONNECT_API_KEY = "YOUR_API_KEY";
  public static final String SOCIAL_LINK = "http://www.city-portal.example/hub/";
  public static final double S_MAP_LAT = 50.7263727;
  public static final double S_MAP_LONG = -113.9761077;
}
