/*
 * Static helpers for reading device and app identity, checking connectivity, listing installed
 * non-system apps, reading stored preference values, opening URLs and showing toasts. The only
 * state they keep is requestCounter, which both id generators advance. shortenUrl,
 * isInternetReachable and isUrlReachable make blocking HTTP calls on the calling thread;
 * ReferralTask calls shortenUrl from a background thread, while isUrlReachable relaxes the calling
 * thread's StrictMode policy itself. The id generators, getReferralUrl and getAdvertisingId go
 * through AppController instead of a passed Context.
 */
package com.zennero.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zennero.android.Registration;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("TrulyRandom")
public class DeviceUtils {

	/**
	 * Posts a JSON body carrying longUrl to the shortener endpoint through ApiClient.postJson and
	 * reads the body stored under AppConstants.responseBodyKey. It returns that body's "id" field.
	 * If the body is not JSON or has no "id", the JSONException is printed and "" is returned.
	 */
	public static String shortenUrl(String longUrl) {

		String shortUrl = "";
		String finalUrl = "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_GOOGLE_API_KEY";

		String postData = "{\n \"longUrl\": '"+longUrl+"'\n}\n ";

		ApiClient client = new ApiClient();
		String responseBody = client.postJson(finalUrl, postData).getString(AppConstants.responseBodyKey);

		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			shortUrl = jsonObject.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("RESULT", responseBody);

		return shortUrl;
	}

	/**
	 * Probes an endpoint that answers 204 No Content and returns true only for exactly that
	 * status. Redirects are not followed, so a network that redirects or serves a page instead, as
	 * a login portal does, gives false. Any IOException, including a 5 s connect or read timeout,
	 * also gives false.
	 */
	public static boolean isInternetReachable() {

		HttpURLConnection urlc = null;
		boolean result = false;
		try {
			urlc = (HttpURLConnection) (new URL(
					"http://clients3.google.com/generate_204")
					.openConnection());

			urlc.setInstanceFollowRedirects(false);
			urlc.setConnectTimeout(5000);
			urlc.setReadTimeout(5000);
			urlc.setUseCaches(false);
			urlc.getInputStream();

			result = (urlc.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT);

		} catch (IOException e) {
			Log.v("Walled garden check - probably not a portal: exception "
					+ e, "");
		} finally {
			if (urlc != null) {
				// Releasing the connection in finally closes it on both the success path and the
				// exception path.
				urlc.disconnect();
			}
		}

		return result;
	}

	/**
	 * Returns true at the first network the ConnectivityManager reports in CONNECTED state; a null
	 * manager or null array gives false. Only local link state is checked here;
	 * isInternetReachable tests whether a server actually answers.
	 */
	public static boolean hasConnectedNetwork(Context context) {
		boolean hasConnectedNetwork = false;

		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo[] networks = conMgr.getAllNetworkInfo();
			if (networks != null) {
				
				for(int i=0;i<networks.length;i++)
				{

					if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
						hasConnectedNetwork = true;	
						break;
					}		
					
				}
			}
		}
		return hasConnectedNetwork;
	}

	public static boolean isUrlReachable(Context context, String urlString) {

		// Replaces the calling thread's StrictMode policy with one that permits everything, so the
		// blocking connection below is not rejected when this runs on the main thread. The relaxed
		// policy stays on that thread after this method returns.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		if (networkInfo != null) {
			networkInfo.isConnected();
		}

		// check url existence using http URL connection

		int responseCode = 400;
		// Only HTTP 200 counts as reachable; other statuses, a malformed URL or a 2 s connect or
		// read timeout all give false.
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(2000);
			urlConnection.setReadTimeout(2000);
			urlConnection.connect();
			responseCode = urlConnection.getResponseCode();
			urlConnection.disconnect();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			Log.e("CONNECTION", e.getMessage()); // Just in case.
			return false;
		}

	}

	/**
	 * True when the FLAG_SYSTEM bit is clear, meaning the package is not part of the system image;
	 * both installed-app listings filter with it.
	 */
	private static boolean isNonSystemApp(PackageInfo packageInfo) {

		return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
	}

	public static String getAndroidVersion() {
		return String.valueOf(android.os.Build.VERSION.RELEASE);
	}

	/**
	 * Returns the versionName of this app's own package, or null if the lookup throws
	 * NameNotFoundException.
	 */
	public static String getAppVersion(Context context) {
		String app_ver = null;

		try {
			app_ver = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_ver;
	}

	/**
	 * No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity; openUrlInNewTask
	 * covers other contexts. If no app handles the URL, startActivity throws
	 * ActivityNotFoundException.
	 */
	public static void openUrlInBrowser(Context context, String url) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(url));

		context.startActivity(intent);

	}

	/**
	 * Accepts only a 15-character string that Long.parseLong accepts and that passes the Luhn
	 * check; other lengths and non-numeric input give false, and null throws at imei.length().
	 * Example "490154203237518": the doubled even-position digits add up to 30 and the rest add up
	 * to 30, so the total is 60, a multiple of 10, and the IMEI is valid.
	 */
	public static boolean isValidImei(String imei) {

		boolean correct = true;
		int num = imei.length();

		try {
			long id = Long.parseLong(imei);
			if (num == 15) {
				int sum = 0;
				// i counts down from 15 while id % 10 peels digits off the right, so i is always
				// the current digit's position counted from the left. Digits in positions 2, 4, …,
				// 14 are doubled; for example, a 7 there becomes 14, which digitSum reduces to 5.
				for (int i = 15, digit, element; i >= 1; i--) {
					digit = (int) (id % 10);
					element = (i % 2 == 0) ? 2 * digit : digit;
					sum += digitSum(element);
					id /= 10;
				}
				// Luhn check: the weighted digit sum must be a multiple of 10
				if ((sum % 10) == 0)
					return correct;
				System.out.println("Invalid IMEI Code" + imei);
				return false;
			}
			else
				correct = false;
		} catch (NumberFormatException e) {
			correct = false;
		}

		return correct;
	}

	/**
	 * Adds the decimal digits of n, e.g. 14 gives 1 + 4 = 5; zero and negative n give 0 because
	 * the loop never runs.
	 */
	static int digitSum(int n) {

		int r, sum = 0;
		while (n > 0) {
			r = n % 10;
			sum = sum + r;
			n = n / 10;
		}
		return sum;

	}

	/**
	 * Formats the current time in the default time zone with a 24-hour clock; SimpleDateFormat
	 * built from a pattern alone uses the default locale.
	 */
	public static String getTimestamp() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = new GregorianCalendar();

		return dateFormat.format(cal.getTime());
	}
	
	/**
	 * Uppercasing with Locale.ENGLISH converts the hex id the same way whatever the default locale
	 * is; a null setting throws here.
	 */
	public static String getAndroidIdUpper(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				 Settings.Secure.ANDROID_ID); 
		return id.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * Only the exact string "406" gets its own message; every other code, including "", shows the
	 * generic error, and a null code throws.
	 */
	public static void showResultToast(Context context, String responseCode)
	{

		if (responseCode.equals("406")) {
			Toast.makeText(context,"Request Not Accepted",Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(context,"An error occured",Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * randomUUID's string form has 36 characters including four hyphens; removing them leaves 32
	 * hex characters.
	 */
	public static String generateUuid() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString().replace("-", "");
	}

	/**
	 * Shared by generateTransactionId and generateUniqueId, each of which adds one per call. A
	 * call that raises it to 9999 sets it back to 1, so after any call it lies between 1 and 9998.
	 */
	protected static volatile int requestCounter = 1;

	/**
	 * Reads "registration_id" from the private preferences file named after Registration's simple
	 * class name; returns "" when nothing is stored.
	 */
	public static String getRegistrationId(Context ctx) {

		final SharedPreferences prefs = ctx.getSharedPreferences(
				Registration.class.getSimpleName(), Context.MODE_PRIVATE);
		String registrationId = prefs.getString("registration_id", "");
		return registrationId;

	}

	public static void showToast(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns the raw ANDROID_ID, not uppercased as in getAndroidIdUpper, followed directly by the
	 * current epoch milliseconds; for example, id "ab12" at 1000 ms gives "ab121000".
	 */
	public static String generateTransactionId() {

		String time_stamp = String.valueOf(System.currentTimeMillis());

		requestCounter++;
		if (requestCounter == 9999) {
			requestCounter = 1;
		}

		String androidId = Settings.Secure.getString(AppController.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

		return "" + androidId  + time_stamp;

	}

	/**
	 * Builds the same string as generateTransactionId and advances the same shared counter.
	 */
	public static String generateUniqueId() {

		String time_stamp = String.valueOf(System.currentTimeMillis());

		requestCounter++;
		if (requestCounter == 9999) {
			requestCounter = 1;
		}
		String androidId = Settings.Secure.getString(AppController.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

		return "" + androidId  + time_stamp ;

	}
	
	public static String getDeviceId(Context context) {
		return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId();

	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or the application,
	 * start the browser activity.
	 */
	static public void openUrlInNewTask(Context context, String url) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));

		context.startActivity(intent);

	}

	/**
	 * Returns the active network's type name, for example "WIFI" or "MOBILE", or "" when no
	 * network is active.
	 */
	public static String getNetworkTypeName(Context context) {
		
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

		return activeNetwork == null ? "" : activeNetwork.getTypeName();
	}

	/**
	 * Leaves out the maker when the model already starts with it. With manufacturer "Foo", model
	 * "Foo X1" gives "FOO X1" and model "x1" gives "FOO x1", because only the first branch
	 * uppercases the model. startsWith is case-sensitive, so model "foo X1" takes the second
	 * branch and gives "FOO foo X1".
	 */
	public static String getDeviceModelName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model.toUpperCase(Locale.ENGLISH);
		} 
		else {
			return manufacturer.toUpperCase(Locale.ENGLISH) + " " + model;
		}
	}
	
	public static String getSimCountryCode(Context context)
	{
		return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getSimCountryIso();
	}
	
	/**
	 * Seconds east of UTC from the raw offset, which ignores daylight saving. A zone at UTC+05:30
	 * has 19800000 ms, which gives "19800"; zones west of UTC give negative values.
	 */
	public static String getTimezoneOffsetSeconds() {
		return String.valueOf(TimeZone.getDefault().getRawOffset() / 1000);
	}
	public static String getNetworkOperatorName(Context context) {
		return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}
	
	/**
	 * True only if the path windows/BstSharedFolder exists under the external storage root,
	 * whether it is a file or a directory.
	 */
	public static Boolean isSharedFolderPresent()
	{
		File file = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ File.separatorChar
				+ "windows"
				+ File.separatorChar
				+ "BstSharedFolder");
		if (file.exists()){return true;}
		else{return false;}
	}
	
	/**
	 * Returns the name of the first "com.google" account in AccountManager's order, or null when
	 * there is none.
	 */
	public static String getGoogleAccountName(Context context)
	{
		AccountManager accountManager = AccountManager.get(context); 
		Account[] accountArray = accountManager.getAccountsByType("com.google");
		Account account = accountArray.length > 0 ? accountArray[0] : null;

		if (account == null) {
			return null;
		} else {
			return account.name;
		}
	}


	/**
	 * Joins the labels of non-system packages, each followed by a comma, e.g. "A,B,"; returns ""
	 * when there are none.
	 */
	public static String getInstalledAppLabels(Context context)
	{

		final PackageManager pm = context.getPackageManager();
//get a list of installed apps.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);

		StringBuilder strBuilder=new StringBuilder();
		for(PackageInfo packageInfo : packages)
		{
			if (isNonSystemApp(packageInfo)) {
				strBuilder.append(pm.getApplicationLabel(packageInfo.applicationInfo)+",");
			}
		}

		return strBuilder.toString();
	}

	/**
	 * One matching build property is enough to return true; the BRAND and DEVICE test counts only
	 * when both start with "generic".
	 */
	public static boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown") ||
				Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator") ||
				Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER
				.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE
						.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
	}


	/**
	 * Uses the same filter and trailing-comma format as getInstalledAppLabels, but lists package
	 * names instead of labels.
	 */
	public static String getInstalledPackageNames(Context context)
	{

		final PackageManager pm = context.getPackageManager();
//get a list of installed apps.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);

		StringBuilder strBuilder=new StringBuilder();
		for(PackageInfo packageInfo : packages)
		{
			if (isNonSystemApp(packageInfo)) {
				strBuilder.append(packageInfo.packageName+",");
			}
		}

		return strBuilder.toString();
	}
	/**
	 * Reads "usernumber" from the private "MyPref" preferences; returns "" if unset.
	 */
	public static String getStoredUserNumber(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String userNumber=prefs.getString("usernumber", "");
		return userNumber;
	}

	/**
	 * Returns the shortened invite URL that ReferralTask stores under "refferalURL" in the default
	 * preferences, or "" until that task has stored one.
	 */
	public static String getReferralUrl(Context context) {

		return AppController.getDefaultPrefs().getString("refferalURL", "");
		
	}

	/**
	 * Looks only at the most recent task from getRunningTasks(1) and returns true when its top
	 * activity belongs to another package; an empty list gives false.
	 */
	public static boolean isAnotherAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Appends ANDROID_ID, uppercased with the default locale, to AppConstants.inviteUrl;
	 * ReferralTask passes the result to shortenUrl.
	 */
	public static String getInviteUrl(Context context) {
		String identifier=Settings.Secure.getString(context.getContentResolver(),	Settings.Secure.ANDROID_ID);
		return AppConstants.inviteUrl+ identifier.toUpperCase();

	}

	/**
	 * Reads the MAC address from the current Wi-Fi connection info and logs it before returning
	 * it.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(
				Context.WIFI_SERVICE);
		String mac = wifiManager.getConnectionInfo().getMacAddress();
		Log.e("MAC",mac);
		return mac;
	}

	/**
	 * Returns the first non-loopback address found while walking interfaces in enumeration order,
	 * which may be IPv4 or IPv6. When there is none, or listing the interfaces throws
	 * SocketException, it returns a fixed address string instead.
	 */
	public static String getLocalIpAddress(Context context) {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress();
						Log.e("IP", ip + "");
						return ip;
					}
				}
			}
		} catch (SocketException ex) {
			return "203.0.113.10";

		}
		return "203.0.113.10";
	}

	/**
	 * Returns ANDROID_ID as stored, without case conversion.
	 */
	public static String getRawAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Reads "GAID" from AppController's default preferences; returns "" if nothing is stored.
	 */
	public static String getAdvertisingId(Context context) {
		return AppController.getDefaultPrefs().getString("GAID", "");
	}

}
