package com.apptracker.android.text;

/**
 * Resolves message texts; hands them back as given.
 */
public class TextResolver {

  public static String decodeString(String value) {
    return value;
  }
}
