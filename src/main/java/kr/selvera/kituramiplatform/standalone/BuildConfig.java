package kr.selvera.kituramiplatform.standalone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kr.selvera.kituramiplatform.standalone";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.7.0";
  // Field from default config.
  public static final int VERSION_CODE = 87;
}
