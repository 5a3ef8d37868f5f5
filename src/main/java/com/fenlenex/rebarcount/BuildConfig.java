package com.fenlenex.rebarcount;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fenlenex.rebarcount";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "华为";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "2.1.1";
  public static final String channel = "华为";
}
