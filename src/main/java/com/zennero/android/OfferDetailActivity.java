package com.zennero.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zennero.util.AppController;

/**
 * One offer, from the extras OfferItemClickListener puts; its button opens the click url.
 */
public class OfferDetailActivity extends Activity {

	EasyTracker tracker = null;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer_detail);
		((NetworkImageView) findViewById(R.id.image)).setImageUrl(getIntent().getStringExtra("image"),
				AppController.getInstance().getImageLoader());
		((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("text"));
		((TextView) findViewById(R.id.middle_desc)).setText(getIntent().getStringExtra("middle_desc"));
		((TextView) findViewById(R.id.price)).setText(getIntent().getStringExtra("price"));
		((TextView) findViewById(R.id.after_price)).setText(getIntent().getStringExtra("after_price"));
		((TextView) findViewById(R.id.alertText)).setText(getIntent().getStringExtra("alertText"));
		Button offerButton = (Button) findViewById(R.id.offer_btn);
		offerButton.setOnClickListener(new OfferClickListener(this, getIntent().getStringExtra("clickurl")));
	}

	/**
	 * Reports the url to the backend; the answer is only logged.
	 */
	void sendRequest(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new BackendUrlListener(this), new EmptyErrorListener(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker = EasyTracker.getInstance(this);
		tracker.set("&cd", "Offer Detail Activity");
		tracker.send(MapBuilder.createAppView().build());
	}
}
