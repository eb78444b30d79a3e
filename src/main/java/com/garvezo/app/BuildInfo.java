/*
 * Holds fixed build constants for runtime use: application id, build type, flavor, version code
 * and name, and a false debug flag.
 */
package com.garvezo.app;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.garvezo.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean DEBUG = false;
}
