/*
 * Reads the cached daily offers JSON from AppController, collects each entry's alert text into a
 * list and shows it with a StripedArrayAdapter.
 */
package com.zennero.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.zennero.util.AppConstants;
import com.zennero.util.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the alert text of each saved daily offer; no saved offers give an empty list.
 */
public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ArrayList messages = new ArrayList();
		String dailyOffers = AppController.getDailyOffers();
		if (dailyOffers != null) {
			try {
				JSONArray offers = new JSONArray(dailyOffers);
				// A getString failure on any entry ends the loop and keeps the messages collected
				// before it; a body that is not an array leaves the list empty.
				for (int i = 0; i < offers.length(); i++)
					messages.add(offers.getJSONObject(i).getString(AppConstants.alertTextKey));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ListView messageList = (ListView) findViewById(R.id.message_list);
		messageList.setAdapter(new StripedArrayAdapter(this, messages));
	}
}
