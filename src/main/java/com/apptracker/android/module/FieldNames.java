package com.apptracker.android.module;

/**
 * Field names of the payload; hands them back as given.
 */
public class FieldNames {

  public static String decodeString(String value) {
    return value;
  }
}
