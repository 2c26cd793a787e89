package com.apptracker.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Environment;

import com.apptracker.android.network.NetworkHelper;
import com.apptracker.android.network.UrlCheckTask;
import com.apptracker.android.tracking.EventRecorder;
import com.apptracker.android.util.DeviceInfo;
import com.zennero.TestSupport;
import com.zennero.util.AppConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The tracking SDK's jobs as its callers run them; its hidden strings are all "" here. */
@RunWith(com.zennero.AppTestRunner.class)
public class TrackerSdkTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** The recorder caches its preferences and key in statics: start each test afresh. */
  @Before
  public void resetRecorder() throws Exception {
    for (String name : new String[]{"prefs", "cachedKey"}) {
      Field f = EventRecorder.class.getDeclaredField(name);
      f.setAccessible(true);
      f.set(null, null);
    }
  }

  /** Lets the uploads that recordEvent starts finish. */
  @After
  public void settle() {
    ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    TestSupport.idleUntil(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
  }

  @Test
  public void writeLineAppendsToInternalFileAndFailsOnBadName() throws Exception {
    EventRecorder.recordEvent(app, "open", "main");
    assertTrue(EventRecorder.writeLine("events.log", "logs", "first"));
    assertTrue(EventRecorder.writeLine("events.log", "logs", "second"));
    assertEquals("firstsecond", new String(app.openFileInput("events.log").readAllBytes()));
    assertFalse(EventRecorder.writeLine("bad/name", "logs", "x"));
  }

  @Test
  public void deviceInfoFailsWhereTheHiddenServiceNameIsLookedUp() {
    assertThrows(NullPointerException.class, () -> DeviceInfo.getScreenSize(app));
    assertThrows(NullPointerException.class, () -> DeviceInfo.getDeviceInfo(app));
  }

  @Test
  public void sendJsonReportsCodeOneWhenTrackingIsOff() {
    EventRecorder.recordEvent(app, "open", "main");
    ArrayList<Object> got = new ArrayList<>();
    NetworkHelper.sendJson(app, "/events", new JSONArray(), got::add);
    TestSupport.idleUntil(() -> !got.isEmpty());
    assertEquals(Arrays.asList("1"), got.get(0));
  }

  @Test
  public void urlCheckGivesEmptyForTestUrlAndNullWhenUnreachable() throws Exception {
    TestSupport.startBackend();
    assertEquals("", check(AppConstants.testUrl));
    assertNull(check("http://www.app-backend.example:9/"));
  }

  private static Object check(String url) throws Exception {
    UrlCheckTask task = new UrlCheckTask();
    NetworkHelper.executeTask(task, url);
    return task.get(15, TimeUnit.SECONDS);
  }

  /** The new event is passed over; the stored entries that failed come back, newest first. */
  @Test
  public void sendEntriesHandsBackTheStoredEntriesThatFailed() {
    EventRecorder.recordEvent(app, "open", "main");
    ArrayList<Object> got = new ArrayList<>();
    NetworkHelper.sendEntries(app, "/events", new ArrayList<>(Arrays.asList("r0", "r1")), "g", true, got::add);
    TestSupport.idleUntil(() -> !got.isEmpty());
    assertEquals(Arrays.asList("r1", "r0"), got.get(0));
  }

  @Test
  public void appendRecordsNeedsPermissionThenWritesEncodedRecordsNewestFirst() throws Exception {
    EventRecorder.recordEvent(app, "open", "main");
    settle();
    ArrayList<String> records = new ArrayList<>(Arrays.asList("r0", "r1", "r2"));
    assertEquals(0, EventRecorder.appendRecordsToFile(records, 1));

    shadowOf(app).grantPermissions("");
    app.getSharedPreferences("", 0).edit().putString("", "k1").commit();
    resetRecorder();
    assertEquals("k1", EventRecorder.getStoredKey());
    assertEquals(2, EventRecorder.appendRecordsToFile(records, 1));
    File file = new File(Environment.getExternalStorageDirectory(), "k1/k1");
    assertEquals("cjI=cjE=", new String(Files.readAllBytes(file.toPath())));
  }
}
