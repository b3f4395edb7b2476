package com.renbedor.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.renbedor.android";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1126;

  public static final String VERSION_NAME = "v1126.05.13.2026.10.28.pm.release";

  public static final String BASE_URL = "https://api.app-backend.example/api/";
}
