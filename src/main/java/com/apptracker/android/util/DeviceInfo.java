/*
 * Collects device, display, network, locale and app details into one JSONObject, and supplies
 * screen-size helpers. getDeviceInfo drives the work: it sizes the screen through getScreenSize
 * (built on getNavBarHeight, isLargeScreen, getDimensionPixels and getDisplaySize), finds an
 * address with getLocalIpAddress, and classifies mobile links with getNetworkType. Each group of
 * fields sits in its own try block, so a failure drops only that group and the rest of the object
 * is still returned. Every JSON key and system-service name is produced at runtime by decodeString
 * or StringDecoder.decode. Reads EventRecorder.getCount to decide how width and height are
 * ordered.
 */
package com.apptracker.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.apptracker.android.tracking.EventRecorder;
import com.apptracker.android.strings.StringDecoder;

/**
 * Utility class for stuff that requires a
 * context to get at it. Device info, size of
 * decorations, etc.
 */
public class DeviceInfo {

  public static int getDimensionPixels(Context context, int variant) {
    int pixels = 0;
    Resources resources = context.getResources();
    // A variant of 1 picks one decoded resource name, and any other value picks the second. The
    // result stays 0 when getIdentifier finds no match.
    int identifier = resources.getIdentifier(variant == 1 ? decodeString("") : StringDecoder.decode(""),
            decodeString(""), StringDecoder.decode(""));
    if (identifier > 0) {
      pixels = resources.getDimensionPixelSize(identifier);
    }
    return pixels;
  }

  /**
   * Get IP address from first non-localhost interface
   *
   * @return address or null
   */
  private static String getLocalIpAddress() {
    try {
      // Returns the first non-loopback address in enumeration order, which may be IPv6 or
      // link-local. It returns null when no such address exists or when listing the interfaces
      // throws.
      for (Enumeration<NetworkInterface> interfaces = NetworkInterface
              .getNetworkInterfaces(); interfaces
              .hasMoreElements(); ) {
        NetworkInterface networkInterface = interfaces.nextElement();
        for (Enumeration<InetAddress> ips =
             networkInterface.getInetAddresses();
             ips.hasMoreElements(); ) {
          InetAddress address = ips.nextElement();
          if (!address.isLoopbackAddress()) {
            return address.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      Logger.error("", ex);
    }
    return null;
  }

  private static String getNetworkType(final NetworkInfo networkInfo) {
    String s = "";
    // Folds the radio subtypes into three decoded labels. UNKNOWN, and any subtype not listed,
    // leaves the empty string.
    switch (networkInfo.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_IDEN:
      case TelephonyManager.NETWORK_TYPE_GPRS:
        s = StringDecoder.decode("");
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_UMTS:
        s = decodeString("");
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        s = StringDecoder.decode("");
        break;
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        break;
    } //switch
    return s;
  }

  /**
   * The same operation both encodes and decodes, because applying XOR twice with the same key
   * restores the input. An empty string returns an empty string.
   */
  public static String decodeString(String str) {
    char keyChar = (char) 70;
    int length = str.length();
    char[] chars = new char[length];
    // walks from the last character, alternating the two xor keys
    for (int i = 0; i < length; i++) {
      // i counts positions from the end of the string. Even positions from the end use key 28 and
      // odd ones use 70. For a length of 4, index 3 uses 28, index 2 uses 70, index 1 uses 28 and
      // index 0 uses 70.
      int lastIndex = length - 1 - i;
      if ((i & 1) == 0) {
        chars[lastIndex] = (char) ((str.charAt(lastIndex)) ^ (28));
      } else {
        chars[lastIndex] = (char) ((str.charAt(lastIndex)) ^ (keyChar));
      }
    }
    return new String(chars);
  }

  public static int[] getScreenSize(Context context) {
    int navBarHeight = getNavBarHeight(context);
    int[] screenSize;
    // The bar height is taken off the longer side. For example, 1280x800 with a 48-pixel bar gives
    // 1232x800, and 800x1280 gives 800x1232. Only large screens can report a nonzero bar height.
    if (navBarHeight > 0) {
      int[] size = getDisplaySize(context);
      int width = size[0];
      int height = size[1];
      if (width > height) {
        width = width - navBarHeight;
      } else {
        height = height - navBarHeight;
      }
      screenSize = new int[]{width, height};
    } else {
      screenSize = getDisplaySize(context);
    }
    return screenSize;
  }

  public static boolean isLargeScreen(Context context) {
    // True for the large and xlarge size classes.
    return (context.getResources().getConfiguration().screenLayout &
            Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static int[] getDisplaySize(Context context) {
    DisplayMetrics metrics = new DisplayMetrics();
    Display display = ((WindowManager) context
            .getSystemService(decodeString(""))).getDefaultDisplay();
    display.getMetrics(metrics);
    return new int[]{metrics.widthPixels, metrics.heightPixels};
  }

  /**
   * Returns a JSONObject containing device info.
   *
   * @return JSONObject with device info in it
   */
  public static JSONObject getDeviceInfo(Context app) {
    String deviceId = "";
    String idFlag = "";
    JSONObject detail = new JSONObject();
    TelephonyManager telephony = (TelephonyManager) app
            .getSystemService(StringDecoder.decode(""));

    // Screen size without the navigation bar, ordered by orientation
    int[] sizeArray = getScreenSize(app);
    int height;
    int width;
    // A count of 1 turns portrait into landscape order, and a count of 2 turns landscape into
    // portrait order. For example, with a count of 1, 800x1280 gives width 1280 and height 800.
    // Square screens and other counts keep the measured order.
    if ((EventRecorder.getCount() == 2 && sizeArray[0] > sizeArray[1]) ||
            EventRecorder
                    .getCount() == 1 && sizeArray[0] < sizeArray[1]) {
      height = sizeArray[0];
      width = sizeArray[1];
    } else {
      width = sizeArray[0];
      height = sizeArray[1];
    }

    try {
      try {
        // Calls a static method that takes a Context on a class looked up by name. The id is read
        // only when that call returns 0; any other result leaves deviceId empty with no fallback.
        if ((Integer) Class.forName(decodeString(""))
                .getDeclaredMethod(StringDecoder.decode(""), new Class[]{Context.class})
                .invoke(null, app) == 0) {
          Object idInfo = Class.forName(decodeString(""))
                  .getDeclaredMethod(StringDecoder.decode(""), new Class[]{Context.class})
                  .invoke(null, app);
          Method getId = idInfo.getClass()
                  .getMethod(decodeString(""), new Class[0]);
          Method getFlag = idInfo.getClass()
                  .getMethod(StringDecoder.decode(""),
                          new Class[0]);
          String id = (String) getId.invoke(idInfo);
          // The boolean result only chooses between an empty idFlag and a decoded label. The id is
          // stored in both cases.
          if ((Boolean) getFlag.invoke(idInfo)) {
            idFlag = "";
            deviceId = id;
          } else {
            idFlag = decodeString("");
            deviceId = id;
          }
        }
      } catch (Exception exception) {
        // fall back to the secure settings value; a failure here skips the values below
        deviceId = Settings.Secure.getString(app.getContentResolver(),
                StringDecoder.decode(""));
        Logger.warn("", decodeString("") + exception.getMessage());
      }

      detail.put(StringDecoder.decode(""), deviceId);
      detail.put(decodeString(""), Build.VERSION.RELEASE);
      detail.put(StringDecoder.decode(""), decodeString(""));
      // With a null address, org.json's put removes the mapping, so the key is missing rather than
      // null.
      detail.put(StringDecoder.decode(""), getLocalIpAddress());
      long now = new Date().getTime();
      // The offset in milliseconds at the current instant, so daylight saving time is included.
      // For example, UTC+1 gives "3600000".
      int timeZoneOffset = TimeZone.getDefault().getOffset(now);
      detail.put(decodeString(""), "" + timeZoneOffset);
      long seconds = System.currentTimeMillis() / 1000;
      int timestamp = (int) seconds;
      detail.put(StringDecoder.decode(""), "" + timestamp);
      detail.put(decodeString(""), "" + width);
      detail.put(StringDecoder.decode(""), "" + height);
    } catch (Exception e) {
      Logger.warn("", decodeString("") + e.getMessage());
      Logger.error("", e);
    }

    try {
      Logger.debug("", StringDecoder.decode(""));
      // Country, operator code and operator name are stored or dropped together: the first
      // exception skips the rest of this group.
      detail.put(decodeString(""), telephony.getNetworkCountryIso());
      detail.put(StringDecoder.decode(""), telephony.getNetworkOperator());
      detail.put(decodeString(""), telephony.getNetworkOperatorName());
    } catch (Exception e) {
      Logger.warn("",
              StringDecoder.decode("") + e
                      .getMessage());
      Logger.error("", e);
    }

    // these two values are always sent empty
    try {
      detail.put(decodeString(""), "");
      detail.put(StringDecoder.decode(""), "");
    } catch (Exception e) {
      Logger.warn("", decodeString("") + e.getMessage());
    }

    try {
      // grab the manufacturer and model number if we can
      detail.put(StringDecoder.decode(""), Build.MANUFACTURER);
      detail.put(decodeString(""), Build.MODEL);
    } catch (Exception e) {
      Logger.warn("", StringDecoder.
              decode("") + e.getMessage());
    }

    // Connection fields are added only when the decoded permission is granted. Without it, the
    // connection-type key is absent, and mobileNetworkType stays "" but is still written at the
    // end.
    boolean hasPermission = (app.checkCallingOrSelfPermission(
            decodeString(""))
            == PackageManager.PERMISSION_GRANTED);
    String mobileNetworkType = "";
    if (hasPermission) {
      try {
        ConnectivityManager connectivity = (ConnectivityManager) app
                .getSystemService(StringDecoder.decode(""));
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobileState = null;
        if (mobileInfo != null) {
          mobileState = mobileInfo.getState();
        }
        NetworkInfo.State wifiState = null;
        if (wifiInfo != null) {
          wifiState = wifiInfo.getState();
        }
        String connectionType = "";
        // Wi-Fi is checked first, so a device with both links reports the Wi-Fi label and no
        // mobile subtype. getNetworkType is reached only when mobileInfo is non-null, because a
        // connected mobileState implies it.
        if (wifiState == NetworkInfo.State.CONNECTED ||
                wifiState == NetworkInfo.State.CONNECTING) {
          connectionType = decodeString("");
        } else {
          if (mobileState == NetworkInfo.State.CONNECTED ||
                  mobileState == NetworkInfo.State.CONNECTING) {
            connectionType = StringDecoder.decode("");
            mobileNetworkType = getNetworkType(mobileInfo);
          }
        }
        detail.put(decodeString(""), connectionType);
      } catch (Exception e) {
        Logger.warn("", StringDecoder.decode("") + e.getMessage());
      }
    }

    try {
      // Both the version name and the version code come from the app's own package info. If either
      // lookup fails, both may be left out.
      detail.put(decodeString(""), app.getPackageManager().getPackageInfo(app
              .getPackageName(), 0).versionName);
      detail.put(StringDecoder.decode(""), app.getPackageManager().getPackageInfo(app
              .getPackageName(), 0).versionCode);
    } catch (Exception e) {
      // ignored
    }

    try {
      SharedPreferences preferences = app.getSharedPreferences
              (decodeString(""),
                      Context.MODE_PRIVATE);
      // Copies a string from a private preferences file, defaulting to "" when it is absent.
      detail.put(StringDecoder.decode(""),
              preferences.getString(decodeString(""), ""));
    } catch (Exception e) {
      // swallowing
    }

    try {
      detail.put(StringDecoder.decode(""), app.getPackageName());
    } catch (Exception e) {
      // SWALLOWING
    }

    try {
      detail.put(decodeString(""), Locale.getDefault().toString());
    } catch (Exception e) {
      // SWALLOWING
    }

    try {
      // idFlag and mobileNetworkType are always written, even when earlier groups failed, because
      // both start as "".
      detail.put(StringDecoder.decode(""), idFlag);
    } catch (JSONException e) {
      // SWALLOWING
    }
    try {
      detail.put(decodeString(""), mobileNetworkType);
    } catch (JSONException e) {
      // SWALLOWING
    }
    Logger.debug("", StringDecoder.decode("") + detail.toString());
    return detail;
  }

  public static int getNavBarHeight(Context context) {
    int height = 0;
    // Returns 0 for screens below the large class. Otherwise it returns the larger of the two
    // dimension resources; for example, 48 and 0 give 48.
    if (isLargeScreen(context)) {
      height = getDimensionPixels(context, 1);
      int otherHeight = getDimensionPixels(context, 2);
      if (height < otherHeight) {
        height = otherHeight;
      }
    }
    return height;
  }

} // class DeviceInfo
