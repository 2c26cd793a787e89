package com.zennero.android;

import static com.zennero.TestSupport.IMEI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;

import backend.BackendServer;

import com.zennero.AppTestRunner;
import com.zennero.TestSupport;
import com.zennero.database.DatabaseHelper;
import com.zennero.util.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ProfileTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		TestSupport.setUpDevice();
		TestSupport.register();
	}

	static ProfileActivity open() {
		return Robolectric.buildActivity(ProfileActivity.class).setup().get();
	}

	/** Opens the date picker from the field and accepts it, after moving to y-m-d when y > 0. */
	static void pickDate(ProfileActivity a, int y, int m, int d) {
		a.dateOfBirthField.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		if (y > 0)
			picker.updateDate(y, m, d);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Name, 5 March 1990 and the six choices (row 0 of each spinner is its header). */
	static void fill(ProfileActivity a) {
		a.nameField.setText("Asha");
		pickDate(a, 1990, 2, 5);
		a.citySpinner.setSelection(2);
		a.genderSpinner.setSelection(2);
		a.occupationSpinner.setSelection(1);
		a.educationSpinner.setSelection(2);
		a.incomeSpinner.setSelection(3);
		a.maritalSpinner.setSelection(1);
	}

	static void submit(ProfileActivity a) {
		a.findViewById(R.id.submit_btn).performClick();
	}

	/** The stored user-info rows, each as its columns after the id. */
	String rows() {
		Cursor c = new DatabaseHelper(context).getReadableDatabase().rawQuery("SELECT * FROM user_info", null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			for (int i = 1; i < c.getColumnCount(); i++)
				s.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : "\n");
		c.close();
		return s.toString();
	}

	@Test
	public void submittedProfileIsSentStoredAndRestored() {
		ProfileActivity a = open();
		fill(a);
		assertEquals("05 March 1990", a.dateOfBirthField.getText().toString());
		submit(a);
		TestSupport.idleUntil(() -> "Successfully Submitted".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = BackendServer.profile(IMEI);
		assertEquals("Asha", sent.get("name"));
		assertEquals("1990-03-05", sent.get("dob"));
		assertEquals("Mumbai", sent.get("location"));
		assertEquals("Female", sent.get("gender"));
		assertEquals("Student", sent.get("occupation"));
		assertEquals("Graduate", sent.get("education"));
		assertEquals("3-6 Lakh", sent.get("income"));
		assertEquals("Single", sent.get("maritalstatus"));
		// name, dob, education, income, city, marital status, occupation
		assertEquals("Asha|1990-03-05|Graduate|3-6 Lakh|Mumbai|Single|Student\n", rows());
		SharedPreferences prefs = context.getSharedPreferences("Profile", Context.MODE_PRIVATE);
		assertEquals("Asha", prefs.getString("name", null));
		assertEquals("05 March 1990", prefs.getString("date_of_birth", null));
		ProfileActivity b = open();
		assertEquals("Asha", b.nameField.getText().toString());
		assertEquals("05 March 1990", b.dateOfBirthField.getText().toString());
		assertEquals(2, b.citySpinner.getSelectedItemPosition());
		assertEquals(2, b.genderSpinner.getSelectedItemPosition());
		assertEquals(1, b.occupationSpinner.getSelectedItemPosition());
		assertEquals(2, b.educationSpinner.getSelectedItemPosition());
		assertEquals(3, b.incomeSpinner.getSelectedItemPosition());
		assertEquals(1, b.maritalSpinner.getSelectedItemPosition());
	}

	/** Both are refused, each with its own message: nothing stored or sent. */
	@Test
	public void incompleteOrOfflineProfileIsRefused() {
		ProfileActivity a = open();
		a.nameField.setText("Asha");
		pickDate(a, 1990, 2, 5);
		submit(a);
		assertEquals("Please fill all information.", ShadowToast.getTextOfLatestToast());
		fill(a);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		submit(a);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows());
		assertNull(BackendServer.profile(IMEI));
		assertFalse(context.getSharedPreferences("Profile", Context.MODE_PRIVATE).contains("name"));
	}

	@Test
	public void failedOrMissingReplyIsAConnectionError() {
		ProfileActivity a = open();
		fill(a);
		Bundle reply = new Bundle();
		reply.putString(AppConstants.statusCodeKey, "500");
		reply.putString(AppConstants.responseBodyKey, "ERROR");
		a.onResult(reply);
		assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
		a.onResult(null);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
		assertFalse(context.getSharedPreferences("Profile", Context.MODE_PRIVATE).contains("name"));
	}

	@Test
	public void unreachableServerKeepsOnlyLocalRow() {
		String url = AppConstants.testUrl;
		AppConstants.testUrl = "http://www.app-backend.example:9/mobilemoney/Test"; // nothing listens
		try {
			ProfileActivity a = open();
			fill(a);
			submit(a);
			assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
			assertEquals("Asha|1990-03-05|Graduate|3-6 Lakh|Mumbai|Single|Student\n", rows());
			assertNull(BackendServer.profile(IMEI));
		} finally {
			AppConstants.testUrl = url;
		}
	}

	@Test
	public void latestBirthDateIsTenYearsBack() {
		ProfileActivity a = open();
		pickDate(a, 0, 0, 0);
		Calendar bound = Calendar.getInstance();
		bound.add(Calendar.YEAR, -10);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar max = Calendar.getInstance();
		max.setTimeInMillis(picker.getDatePicker().getMaxDate());
		assertEquals(bound.get(Calendar.YEAR), max.get(Calendar.YEAR));
		assertEquals(bound.get(Calendar.DAY_OF_YEAR), max.get(Calendar.DAY_OF_YEAR));
		// opened on today, the picker holds the bound, and the field takes it
		assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(bound.getTime()),
				a.dateOfBirthField.getText().toString());
	}
}
