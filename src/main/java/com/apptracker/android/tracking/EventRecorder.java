/*
 * Keeps static tracking state: it sends single events as JSON, writes record batches and log lines
 * to files, and reads the stored key and flags from one private SharedPreferences file. appContext
 * is assigned only in recordEvent, and getPrefs, appendRecordsToFile and writeLine all dereference
 * it, so recordEvent must run before any of them. The key read through getStoredKey names both the
 * record directory and the record file, and it is sent with every event. External storage is used
 * only when its state and a stored flag allow it; otherwise writeLine falls back to app-private
 * files.
 */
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
  private static OpenudidWrapper openudid = null;
  private static TrackerConfig config = null;
  private static boolean didInit = false;

  /**
   * Memoized key. Once it is set by recordEvent or getStoredKey, nothing in this class clears it,
   * so later preference changes are not seen.
   */
  private static String cachedKey;
  static String userId = "";
  /**
   * DeviceInfo.getDeviceInfo reads this through getCount. A value of 1 or 2 makes it reorder width
   * and height by orientation, and any other value keeps the measured order.
   */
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
  public static int appendRecordsToFile(ArrayList<String> records, int fromIndex) {
    // A result other than 0 (PERMISSION_GRANTED) ends the call before any directory or file is
    // touched, and reports zero records written.
    if (appContext.checkCallingOrSelfPermission(NetworkHelper.decode("")) != 0) {
      return 0;
    }

    String key = getStoredKey();
    Logger.debug("", StringDecoder.decode("") + fromIndex);

    int written = 0;

    // The directory is the stored key plus a decoded suffix, and the file inside it is named after
    // the key alone. Both depend on getStoredKey returning the same value each time.
    String dirName = "" + key + NetworkHelper.decode("");

    Logger.debug("", StringDecoder.decode("") + dirName);

    File dir = new File(Environment.getExternalStorageDirectory(), dirName);

    if (!dir.exists()) {
      dir.mkdirs();
    }
    PrintWriter writer = null;
    try {
      File recordFile = new File(dir, "" + key);
      FileWriter fileWriter = new FileWriter(recordFile, true);

      writer = new PrintWriter(fileWriter);

      RecordEncoder encoder = new RecordEncoder("");
      String encodedRecords = "";
      String record = "";

      // reverse order
      for (int i = records.size() - 1; i >= fromIndex; i--) {
        record = records.get(i);
        // Each encoded record is followed by a decoded separator, so a batch can be split back
        // into records when read.
        encodedRecords += encoder.encode(record) + NetworkHelper.decode("");
        written++;
      }

      writer.print(encodedRecords);
      writer.flush();

      // Here record holds the last one processed, which is the one at fromIndex, and it is logged
      // next to the whole encoded batch.
      Logger.debug("", StringDecoder.decode("")
        + written + NetworkHelper.decode("")
        + record + StringDecoder.decode("")
        + encodedRecords);

    } catch (Exception e) {
      logFailure();
      Logger.error("", e);
      Logger.warn("", NetworkHelper.decode("") + e
        .getMessage());

    } finally {
      try {
        writer.close();
      } catch (Exception we) {
      }

    }

    return written;
  }

  /**
   * Sends a single timestamped event with the stored key.
   */
  public static void recordEvent(Context context, String logger, String log) {
    // Stores the context that getPrefs and the file methods rely on later.
    appContext = context;
    if (cachedKey == null) {
      cachedKey = getStoredKey();
    }

    JSONArray events = new JSONArray();
    JSONObject event = new JSONObject();
    long seconds = System.currentTimeMillis() / 1000;
    // Unix time in whole seconds, narrowed to int before it goes into the event.
    int timestamp = (int) seconds;
    try {
      event.put(StringDecoder.decode(""), timestamp);
      event.put(NetworkHelper.decode(""), logger);
      event.put(StringDecoder.decode(""), log);
      // The event carries the stored preference string from getSavedValue, which is empty when
      // that preference is absent.
      event.put(NetworkHelper.decode(""), getSavedValue());
      events.put(event);
      // Sends a one-element array. Any exception while building or sending is dropped silently, so
      // the caller gets no failure signal.
      NetworkHelper.sendJson(appContext, cachedKey, events, null);
    } catch (Exception e) {
    }
  }

  public static boolean isNetworkAvailable(Context context) {
    // Returns false when the tracking flag is unset or false, without asking the connectivity
    // service. Otherwise it returns true only when some network is active.
    return isTrackingEnabled() ? ((ConnectivityManager) context.getSystemService
      (NetworkHelper.decode("")))
            .getActiveNetworkInfo() != null : false;
  }

  /**
   * Log a single line to a file, on external storage when it is mounted and
   * enabled, otherwise (or when that fails) in internal storage.
   *
   * @return false if writing to internal storage failed, otherwise true
   */
  public static boolean writeLine(String fileName, String dirName, String line) {
    // Stays true on the external path even if println fails, because that failure is swallowed.
    // Only the internal-storage path can set it to false.
    boolean written = true;
    //first see if we have access to storage
    if (Environment.getExternalStorageState().equals(NetworkHelper.decode("")) &&
            isStorageEnabled()) {
      Logger.debug("",
              StringDecoder.decode(""));

      try {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter writer = new PrintWriter(fileWriter);

        try {
          writer.println(line);
          writer.flush();
        } catch (Exception e) {
          //unknown problem logging data
        } finally {
          writer.close();
        }
        // A successful external open returns here. Only an exception while creating the directory
        // or opening the file drops through to internal storage.
        return written;
      } catch (Exception e) {
        logFailure();
        Logger.warn("", NetworkHelper
              .decode("") +
              e.getMessage());
        Logger.error("", e);
      }
    }
    //SD card not usable, fall back to internal storage
    try {
      FileOutputStream outputStream = appContext
              .openFileOutput(fileName, Context.MODE_APPEND);

      try {
        // Unlike println above, this path appends a decoded terminator to the line itself.
        outputStream.write((line + StringDecoder.decode("")).getBytes());
      } catch (Exception e) {
        //unknown problem logging data
        written = false;
      } finally {
        outputStream.close();
      }
    } catch (Exception e) {
      logStorageError();
      Logger.warn("", NetworkHelper
              .decode("") +
              e.getMessage());
      Logger.error("", e);
      written = false;
    }
    return written;
  }

  /**
   * Returns the stored key.
   *
   * @return the key
   */
  public static String getStoredKey() {
    if (cachedKey == null) {
      Logger.info("", NetworkHelper.decode(""));
      // A missing preference yields "" rather than null. That empty value is cached, so the
      // preference is not read again.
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
      // Opened lazily on first use. It needs appContext to be non-null, which means recordEvent
      // must have run.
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
