/*
 * Holds two default key strings, built once at class load from ConfigDefaults and StringDecoder.
 */
package com.apptracker.android.util;

import com.apptracker.android.module.ConfigDefaults;
import com.apptracker.android.strings.StringDecoder;

/**
 * Holder of default keys.
 */
public class DefaultKeys {
  public static final String[] defaultKeys = {ConfigDefaults.decode(""),
          StringDecoder.decode("")};
}
