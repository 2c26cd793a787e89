/*
 * Static wrappers over android.util.Log, one per level. Callers pass a tag and a message, except
 * the one-argument info, which uses this class's simple name as its tag. logException goes through
 * error so that the stack trace is logged too.
 */
package com.apptracker.android.util;

import android.util.Log;

/**
 * The SDK's logging, over android.util.Log.
 */
public class Logger {

  public static void debug(String tag, String msg) {
    // The empty-string prefix turns a null message into the text "null".
    Log.d(tag, "" + msg);
  }

  public static void info(String msg) {
    info(Logger.class.getSimpleName(), msg);
  }

  public static void info(String tag, String msg) {
    Log.i(tag, "" + msg);
  }

  public static void warn(String tag, String msg) {
    Log.w(tag, "" + msg);
  }

  public static void error(String tag, String msg) {
    Log.e(tag, "" + msg);
  }

  public static void error(String tag, Throwable e) {
    Log.e(tag, "" + e.getMessage(), e);
  }

  public static void logException(String tag, Exception e) {
    error(tag, e);
  }
}
