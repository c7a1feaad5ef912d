package com.nm.generaladaptiveapps;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Holds the app's own C2D_MESSAGE permission name, prefixed with the package name.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.nm.generaladaptiveapps.permission.C2D_MESSAGE";
  }
}
