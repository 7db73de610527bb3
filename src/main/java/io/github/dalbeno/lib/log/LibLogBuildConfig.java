/*
 * Compile-time constants for the log library build: release type, debug off, version code 2 and
 * version name 0.1.1.
 */
package io.github.dalbeno.lib.log;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class LibLogBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "io.github.sampledev.lib.log";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "0.1.1";
}
