package clubs.zerotwo.com.miclubapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "clubs.zerotwo.com.claustromoderno";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "claustromoderno";
  public static final int VERSION_CODE = 90;
  public static final String VERSION_NAME = "6.1.8";
}
