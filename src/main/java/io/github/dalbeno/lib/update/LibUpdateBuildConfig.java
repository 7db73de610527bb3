/*
 * Compile-time constants for the update library build: release type, debug off, version code 9 and
 * version name 0.9.0.
 */
package io.github.dalbeno.lib.update;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class LibUpdateBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "io.github.sampledev.lib.update";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "0.9.0";
}
