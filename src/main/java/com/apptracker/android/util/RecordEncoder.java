package com.apptracker.android.util;

import android.util.Base64;

/**
 * Encodes the records written to the record file.
 */
public class RecordEncoder {

  public RecordEncoder(String key) {
  }

  public String encode(String record) {
    return Base64.encodeToString(record.getBytes(), Base64.NO_WRAP);
  }
}
