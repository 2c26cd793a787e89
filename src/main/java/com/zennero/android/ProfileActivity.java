/*
 * Shows a user profile form with a name field, a date-of-birth field and six spinners (city,
 * gender, occupation, education, income and marital status) whose choices come from string-array
 * resources. onCreate builds the views and adapters and attaches the date and submit listeners,
 * and onResume then opens the "Profile" preferences and restores earlier answers into those views.
 * When the server reply is a success, onResult saves the name, the date of birth, the account
 * email and each spinner's selected position back to the same preferences. restoreSavedProfile
 * reads exactly those keys, so saved positions only stay meaningful while the resource arrays keep
 * their order. The options menu moves to the app's other screens.
 */
package com.zennero.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.facebook.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zennero.util.DeviceUtils;
import com.zennero.util.ResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements ResultListener so that the reply to the submitted profile arrives in onResult.
 */
public class ProfileActivity extends Activity implements View.OnClickListener, ResultListener {

	EditText nameField;
	EditText dateOfBirthField;
	Spinner citySpinner;
	Spinner genderSpinner;
	Spinner occupationSpinner;
	Spinner educationSpinner;
	Spinner incomeSpinner;
	Spinner maritalSpinner;
	/**
	 * Each of these adapters is wrapped in a HeaderSpinnerAdapter before it is set on its spinner,
	 * so the spinners' selected items and positions are read through that wrapper and not through
	 * these adapters directly.
	 */
	ArrayAdapter cityAdapter;
	ArrayAdapter genderAdapter;
	ArrayAdapter educationAdapter;
	ArrayAdapter occupationAdapter;
	ArrayAdapter incomeAdapter;
	ArrayAdapter maritalAdapter;

	String gender;
	String occupation;
	String education;
	String maritalStatus;
	String income;
	String location;
	ArrayList pendingItems = new ArrayList();

	private CharSequence title;
	Calendar calendar;
	private List occupationOptions;
	private List cityOptions;
	private List genderOptions;
	private List educationOptions;
	private List incomeOptions;
	private List maritalOptions;
	
	/**
	 * Stays null until onResume assigns it, so restoreSavedProfile and onResult only work once
	 * onResume has run.
	 */
	private SharedPreferences profilePrefs;

	InterstitialAd interstitialAd;

	EasyTracker analyticsTracker = null;

	/**
	 * Formats the same calendar instant twice: the field gets the display form, and the caller
	 * gets the "yyyy-MM-dd" form. For example, 5 March 1990 shows "05 March 1990" and returns
	 * "1990-03-05". Locale.ENGLISH keeps month names English whatever the device language is. Any
	 * exception leaves the field as it was and returns the empty string.
	 */
	final String formatDateOfBirth() {
		String dobMachineReadable = "";
		try {
			SimpleDateFormat ourFormat = new SimpleDateFormat("dd MMMM yyyy",
					Locale.ENGLISH);
			SimpleDateFormat machineReadableFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.ENGLISH);
			dobMachineReadable = machineReadableFormat.format(calendar
					.getTime());
			dateOfBirthField.setText(ourFormat.format(calendar.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dobMachineReadable;
	}

	private void restoreSavedProfile() {

		// Every key is optional. A missing key leaves its view as the layout, or earlier code,
		// left it.
		if (profilePrefs.contains("date_of_birth")) {
			String dob = profilePrefs.getString("date_of_birth", null);
			dateOfBirthField.setText(dob);
		}

		if (profilePrefs.contains("name")) {
			String name = profilePrefs.getString("name", null);
			nameField.setText(name);
		}

		// Spinner answers are stored as their position written as a string, so "2" selects the
		// third entry. Reordering a resource array therefore changes what an already saved
		// position means.
		if (profilePrefs.contains("gender")) {
			int position = Integer.parseInt(profilePrefs.getString("gender",
					null));
			genderSpinner.setSelection(position);
		}

		if (profilePrefs.contains("occupation")) {
			int position = Integer.parseInt(profilePrefs.getString("occupation",
					null));
			occupationSpinner.setSelection(position);
		}
		
		if (profilePrefs.contains("income")) {
			int position = Integer.parseInt(profilePrefs.getString("income",
					null));
			incomeSpinner.setSelection(position);
		}

		if (profilePrefs.contains("marital_status")) {
			int position = Integer.parseInt(profilePrefs.getString("marital_status",
					null));
			maritalSpinner.setSelection(position);
		}
		
		if (profilePrefs.contains("education")) {
			int position = Integer.parseInt(profilePrefs.getString("education",
					null));
			educationSpinner.setSelection(position);
		}
		
		// Despite the key name, city_str holds the city spinner's position and not the city's
		// text.
		if (profilePrefs.contains("city_str")) {
			int position = Integer.parseInt(profilePrefs.getString("city_str",
					null));
			citySpinner.setSelection(position);
		}
	}

	/**
	 * The profile counts as complete when the date field holds any text and every spinner reports
	 * a selected item. The name field is not part of the check.
	 */
	final boolean isProfileComplete() {
		return dateOfBirthField.getText().length() > 0
				&& genderSpinner.getSelectedItem() != null
				&& occupationSpinner.getSelectedItem() != null
				&& educationSpinner.getSelectedItem() != null
				&& incomeSpinner.getSelectedItem() != null
				&& maritalSpinner.getSelectedItem() != null
				&& citySpinner.getSelectedItem() != null;
	}

	/**
	 * Creates a new interstitial for this activity, hands its callbacks to a ProfileAdListener and
	 * starts loading it. Each call replaces the previous interstitialAd reference.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
		interstitialAd.setAdListener(new ProfileAdListener(this));
		interstitialAd.loadAd();
	}

	@Override
	public void onResult(Bundle resultData) {
		// Only a non-empty bundle whose "statusCode" reads "200", in any letter case, counts as
		// success. Anything else, including a null bundle, shows "Connection Error" and saves
		// nothing.
		if (resultData != null && !resultData.isEmpty()
				&& (resultData.get("statusCode").toString()
						.equalsIgnoreCase("200"))) {
			SharedPreferences.Editor updatePrefs = profilePrefs.edit();
			// name and dateOfBirth are the activity's fields as they stand when the reply arrives,
			// so they must be filled before the request is sent.
			updatePrefs.putString("name", name);
			updatePrefs.putString("date_of_birth", dateOfBirth);
			// The email is saved here but is not restored by restoreSavedProfile.
			updatePrefs.putString("email", DeviceUtils.getGoogleAccountName(getApplicationContext()));
			// Positions are saved as strings because restoreSavedProfile reads them with getString
			// and Integer.parseInt.
			updatePrefs.putString("gender", String.valueOf(genderSpinner.getSelectedItemPosition()));
			updatePrefs.putString("occupation", String.valueOf(occupationSpinner.getSelectedItemPosition()));
			updatePrefs.putString("income", String.valueOf(incomeSpinner.getSelectedItemPosition()));
			updatePrefs.putString("marital_status", String.valueOf(maritalSpinner.getSelectedItemPosition()));
			updatePrefs.putString("education", String.valueOf(educationSpinner.getSelectedItemPosition()));
			updatePrefs.putString("city_str", String.valueOf(citySpinner.getSelectedItemPosition()));
			// commit writes synchronously, so the next onResume restores these values.
			updatePrefs.commit();
			DeviceUtils.showToast(getApplicationContext(), "Successfully Submitted");
		} else {
			DeviceUtils.showToast(getApplicationContext(), "Connection Error");
		}
	}

	/**
	 * Read by onResult when it saves the profile.
	 */
	String name;
	String dateOfBirth;
	String dobMachineReadable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_fragment);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		loadInterstitialAd();

		// Arrays.asList returns fixed-size lists, so each one is copied into an ArrayList before
		// being given to an adapter.
		List cityList = Arrays.asList(getResources()
				.getStringArray(R.array.city));
		List genderList = Arrays.asList(getResources().getStringArray(
				R.array.gender));
		List occupationList = Arrays.asList(getResources().getStringArray(R.array.occupation));
		List educationList = Arrays.asList(getResources().getStringArray(R.array.Education));
		List incomeList = Arrays.asList(getResources().getStringArray(R.array.income));
		List maritalList = Arrays.asList(getResources().getStringArray(R.array.marital_status));
		
		genderOptions = new ArrayList(genderList);
		occupationOptions = new ArrayList(occupationList);
		educationOptions = new ArrayList(educationList);
		incomeOptions = new ArrayList(incomeList);
		maritalOptions = new ArrayList(maritalList);
		cityOptions = new ArrayList(cityList);

		dateOfBirthField = (EditText) findViewById(R.id.dob);
		nameField = (EditText) findViewById(R.id.enter_name);

		citySpinner = (Spinner) findViewById(R.id.city_spin);
		cityAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, cityOptions);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// The city spinner is given no prompt, unlike the five spinners below it.
		citySpinner.setAdapter(new HeaderSpinnerAdapter(cityAdapter, R.layout.spinner_city, getApplicationContext()));	
		
		genderSpinner = (Spinner) findViewById(R.id.gender_spin);
		genderSpinner.setPrompt("Gender");
		genderAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, genderOptions);
		genderAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		genderSpinner.setAdapter(new HeaderSpinnerAdapter(genderAdapter, R.layout.spinner_gender, getApplicationContext()));
		
		occupationSpinner = (Spinner) findViewById(R.id.occupation_spin);
		occupationSpinner.setPrompt("Occupation");
		occupationAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, occupationOptions);
		occupationAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		occupationSpinner.setAdapter(new HeaderSpinnerAdapter(occupationAdapter, R.layout.spinner_occupation, getApplicationContext()));
		
		educationSpinner = (Spinner) findViewById(R.id.education_spin);
		educationSpinner.setPrompt("Education");
		educationAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, educationOptions);
		educationAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		educationSpinner.setAdapter(new HeaderSpinnerAdapter(educationAdapter, R.layout.spinner_education, getApplicationContext()));

		incomeSpinner = (Spinner) findViewById(R.id.income_spin);
		incomeSpinner.setPrompt("Income");
		incomeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, incomeOptions);
		incomeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		incomeSpinner.setAdapter(new HeaderSpinnerAdapter(incomeAdapter, R.layout.spinner_income, getApplicationContext()));

		maritalSpinner = (Spinner) findViewById(R.id.marital_spin);
		maritalSpinner.setPrompt("Marital Status");
		maritalAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, maritalOptions);
		maritalAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		maritalSpinner.setAdapter(new HeaderSpinnerAdapter(maritalAdapter, R.layout.spinner_maritial, getApplicationContext()));
		
		// The calendar must exist before the date listeners are built, because formatDateOfBirth
		// reads it.
		calendar = Calendar.getInstance();
		CalendarDateSetListener dateSetListener = new CalendarDateSetListener(
				this);
		// Tapping the date field triggers a DatePickerOpenListener that carries dateSetListener;
		// both listeners are given this activity.
		dateOfBirthField.setOnClickListener(new DatePickerOpenListener(this,
				dateSetListener));
	
		Button submit = (Button) findViewById(R.id.submit_btn);
		// Submission runs through ProfileSubmitListener, and its reply reaches this activity
		// through onResult.
		submit.setOnClickListener(new ProfileSubmitListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainlist, menu);
		return true;
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		getActionBar().setTitle(this.title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation starts SpacialOfferActivity with FLAG_ACTIVITY_CLEAR_TOP, so if that
		// activity is already in the task, the activities above it are removed.
		case android.R.id.home:
			Intent upIntent = new Intent(getApplicationContext(), SpacialOfferActivity.class);
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			return true;
		case R.id.action_settings:
			return true;
		// Shares a plain-text invitation that ends with the referral URL from DeviceUtils, through
		// the system chooser.
		case R.id.invite:
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");

			String text = "Download Mobile Money App and Earn Instant Mobile Money daily by clicking this link "
					+ DeviceUtils.getReferralUrl(this);
			i.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(i, "Share and Earn Rs6"));
			return true;
		case R.id.menu_invite:
			Intent myIntent = new Intent(this, InviteActivity.class);
			startActivity(myIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		case R.id.menu_recharge:
			Intent rechargeIntent = new Intent(this, RedeemActivity.class);
			startActivity(rechargeIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		// This starts a new ProfileActivity even when the current screen is already one.
		case R.id.menu_profile:
			Intent profileIntent = new Intent(this, ProfileActivity.class);
			startActivity(profileIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		case R.id.menu_balance:
			Intent balanceIntent = new Intent(this, BalanceActivity.class);
			startActivity(balanceIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		case R.id.menu_message:
			Intent messageIntent = new Intent(this, MessageActivity.class);
			startActivity(messageIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The preferences are opened before restoreSavedProfile runs, because that method reads
		// them without checking for null.
		profilePrefs = getApplicationContext().getSharedPreferences("Profile", Context.MODE_PRIVATE);
		restoreSavedProfile();
		super.onResume();
	}
	@Override
    public void onStart() {
        super.onStart();
        analyticsTracker = EasyTracker.getInstance(this);
        // Sets the screen name "&cd" before sending the app-view hit, so the hit is tagged
        // "Profile Activity".
        analyticsTracker.set("&cd", "Profile Activity");
        analyticsTracker.send(MapBuilder.createAppView().build());
    }

	@Override
	public void onClick(View v) {

	}
}
