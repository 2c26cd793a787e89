package com.apptracker.android.module;

/**
 * Configuration defaults; hands its values back as given.
 */
public class ConfigDefaults {

  public static String decode(String value) {
    return value;
  }

  public static String decodeString(String value) {
    return value;
  }
}
