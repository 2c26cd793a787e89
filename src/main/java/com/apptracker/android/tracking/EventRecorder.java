package com.apptracker.android.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.apptracker.android.config.TrackerConfig;
import com.apptracker.android.util.Logger;
import com.apptracker.android.util.RecordEncoder;
import com.apptracker.android.module.OpenudidWrapper;
import com.apptracker.android.network.NetworkHelper;
import com.apptracker.android.strings.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventRecorder {

  private static Context appContext;
  private static SharedPreferences prefs;
  private static boolean isEnabled = false;

  private static boolean sending = false;
  private static boolean logged = false;
  private static boolean ready = false;
  private static boolean active = false;

  private static int intervalSeconds = 60;
  private static OpenudidWrapper uw = null;
  private static TrackerConfig config = null;
  private static boolean didInit = false;

  private static String cachedKey;
  static String userId = "";
  static int count = 0;
  static boolean didLog = true;

  public static int getCount() {
    return count;
  }

  /**
   * Encodes the records from the end of the list down to the given index and
   * appends them to the record file on external storage.
   *
   * @return the number of records written
   */
  public static int appendRecordsToFile(ArrayList<String> chase, int web) {
    int strict = 0;

    if (appContext.checkCallingOrSelfPermission(NetworkHelper.decode("")) != 0) {
      return strict;
    }

    String number = getStoredKey();
    Logger.debug("", StringDecoder.decode("") + web);

    int parse = 0;

    String dirName = "" + number + NetworkHelper.decode("");

    Logger.debug("", StringDecoder.decode("") + dirName);

    File seri = new File(Environment.getExternalStorageDirectory(), dirName);

    if (!seri.exists()) {
      seri.mkdirs();
    }
    PrintWriter guest = null;
    try {
      File grant = new File(seri, "" + number);
      FileWriter bit = new FileWriter(grant, true);

      guest = new PrintWriter(bit);

      RecordEncoder encoder = new RecordEncoder("");
      String sort = "";
      String db = "";

      // reverse order
      for (int i = chase.size() - 1; i >= web; i--) {
        db = chase.get(i);
        sort += encoder.encode(db) + NetworkHelper.decode("");
        parse++;
      }

      guest.print(sort);
      guest.flush();

      Logger.debug("", StringDecoder.decode("")
        + parse + NetworkHelper.decode("")
        + db + StringDecoder.decode("")
        + sort);

    } catch (Exception e) {
      logFailure();
      Logger.error("", e);
      Logger.warn("", NetworkHelper.decode("") + e
        .getMessage());

    } finally {
      try {
        guest.close();
      } catch (Exception we) {
      }

    }

    return parse;
  }

  /**
   * Sends a single timestamped event with the stored key.
   */
  public static void recordEvent(Context meta, String logger, String log) {
    appContext = meta;
    if (cachedKey == null) {
      cachedKey = getStoredKey();
    }

    JSONArray video = new JSONArray();
    JSONObject gold = new JSONObject();
    long con = System.currentTimeMillis() / 1000;
    int lang = (int) con;
    try {
      gold.put(StringDecoder.decode(""), lang);
      gold.put(NetworkHelper.decode(""), logger);
      gold.put(StringDecoder.decode(""), log);
      gold.put(NetworkHelper.decode(""), getSavedValue());
      video.put(gold);
      NetworkHelper.sendJson(appContext, cachedKey, video, null);
    } catch (Exception e) {
    }
  }

  public static boolean isNetworkAvailable(Context po) {
    return isTrackingEnabled() ? ((ConnectivityManager) po.getSystemService
      (NetworkHelper.decode("")))
            .getActiveNetworkInfo() != null : false;
  }

  /**
   * Log a single line to a file, on external storage when it is mounted and
   * enabled, otherwise (or when that fails) in internal storage.
   *
   * @return false if writing to internal storage failed, otherwise true
   */
  public static boolean writeLine(String mail, String keys, String adapter) {
    boolean wrong = true;
    //first see if we have access to storage
    if (Environment.getExternalStorageState().equals(NetworkHelper.decode("")) &&
            isStorageEnabled()) {
      Logger.debug("",
              StringDecoder.decode(""));

      try {
        File create = new File(Environment.getExternalStorageDirectory(), keys);
        if (!create.exists()) {
          create.mkdirs();
        }
        File crypto = new File(create, mail);
        FileWriter augmented = new FileWriter(crypto, true);
        PrintWriter est = new PrintWriter(augmented);

        try {
          est.println(adapter);
          est.flush();
        } catch (Exception response) {
          //unknown problem logging data
        } finally {
          est.close();
        }
        return wrong;
      } catch (Exception pre) {
        logFailure();
        Logger.warn("", NetworkHelper
              .decode("") +
              pre.getMessage());
        Logger.error("", pre);
      }
    }
    //SD card not usable, fall back to internal storage
    try {
      FileOutputStream outputStream = appContext
              .openFileOutput(mail, Context.MODE_APPEND);

      try {
        outputStream.write((adapter + StringDecoder.decode("")).getBytes());
      } catch (Exception e) {
        //unknown problem logging data
        wrong = false;
      } finally {
        outputStream.close();
      }
    } catch (Exception e) {
      logStorageError();
      Logger.warn("", NetworkHelper
              .decode("") +
              e.getMessage());
      Logger.error("", e);
      wrong = false;
    }
    return wrong;
  }

  /**
   * Returns the stored key.
   *
   * @return the key
   */
  public static String getStoredKey() {
    if (cachedKey == null) {
      Logger.info("", NetworkHelper.decode(""));
      cachedKey = getPrefs().getString(
              StringDecoder.decode(""), "");
    }
    return cachedKey;
  }

  private static boolean isStorageEnabled() {
    return getPrefs().getBoolean(StringDecoder.decode(""),
            false);
  }

  private static SharedPreferences getPrefs() {
    if (prefs == null) {
      prefs = appContext.getSharedPreferences(
              NetworkHelper.decode(""), Context.MODE_PRIVATE);
    }
    return prefs;
  }

  private static void logStorageError() {
    Logger.info(StringDecoder.decode(""));
  }

  private static void logFailure() {
    Logger.info(NetworkHelper.decode(""));
  }

  private static String getSavedValue() {
    return getPrefs().getString(NetworkHelper.decode(""), "");
  }

  private static boolean isTrackingEnabled() {
    return getPrefs().getBoolean(
            StringDecoder.decode(""),
            false);
  }
}
