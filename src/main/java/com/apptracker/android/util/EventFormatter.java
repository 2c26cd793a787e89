/*
 * Converts a string to Base64 of its bytes in the platform default charset, on one line with no
 * wrapping.
 */
package com.apptracker.android.util;

import android.util.Base64;

/**
 * Encodes the upload's payload.
 */
public class EventFormatter {

  public static String encode(String data) {
    return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
  }
}
