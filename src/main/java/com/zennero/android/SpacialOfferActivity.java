package com.zennero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zennero.android.drawer.DrawerListAdapter;
import com.zennero.android.drawer.model.DrawerItem;
import com.zennero.model.ProfileDetails;
import com.zennero.util.AppConstants;
import com.zennero.util.AppController;
import com.zennero.util.DeviceUtils;
import com.zennero.util.RequestHelper;
import com.zennero.util.ResultCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main screen: the day's offers from pushPromotionUrl (the cached copy when the request fails), a
 * drawer of the other screens and a banner on the first CPVURL entry.
 */
public class SpacialOfferActivity extends Activity implements ResultCallback,
		AdapterView.OnItemClickListener {

	adtracker.AdTracker adTracker = new adtracker.AdTracker();
	OfferListAdapter offerAdapter;
	EasyTracker analyticsTracker = null;
	String cpvUrl;
	int trackingUrlCount;
	String[] trackingUrls;
	String promoUrl;
	CharSequence drawerTitle;
	CharSequence title;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private OfferDrawerToggle drawerToggle;
	private ArrayList drawerItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spacial_offer);
		title = drawerTitle = getTitle();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerItems.add(new DrawerItem("Offers", android.R.drawable.ic_menu_gallery, true, "0"));
		drawerItems.add(new DrawerItem("Recharge", android.R.drawable.ic_menu_call, false, ""));
		drawerItems.add(new DrawerItem("Balance", android.R.drawable.ic_menu_info_details, false, ""));
		drawerItems.add(new DrawerItem("Account Summary", android.R.drawable.ic_menu_agenda, false, ""));
		drawerItems.add(new DrawerItem("Profile", android.R.drawable.ic_menu_myplaces, false, ""));
		drawerItems.add(new DrawerItem("Invite", android.R.drawable.ic_menu_share, false, ""));
		drawerItems.add(new DrawerItem("Messages", android.R.drawable.ic_dialog_email, false, ""));
		drawerItems.add(new DrawerItem("About us", android.R.drawable.ic_menu_help, false, ""));
		drawerItems.add(new DrawerItem("FAQ", android.R.drawable.ic_menu_help, false, ""));
		drawerItems.add(new DrawerItem("Privacy", android.R.drawable.ic_menu_view, false, ""));
		drawerList.setAdapter(new DrawerListAdapter(this, drawerItems));
		drawerList.setOnItemClickListener(this);
		drawerToggle = new OfferDrawerToggle(this, this, drawerLayout,
				android.R.drawable.ic_menu_sort_by_size, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		offerAdapter = new OfferListAdapter(this);
		ListView offerList = (ListView) findViewById(R.id.offer_list);
		offerList.setAdapter(offerAdapter);
		offerList.setOnItemClickListener(new OfferItemClickListener(this));

		promoUrl = AppController.getDefaultPrefs().getString("CPVURL", "").split(",")[0];
		if (!promoUrl.equals("")) {
			WebView bannerWebView = (WebView) findViewById(R.id.bannerWebView);
			bannerWebView.setWebViewClient(new OfferWebViewClient(this));
			bannerWebView.getSettings().setJavaScriptEnabled(true);
			bannerWebView.loadUrl(promoUrl);
		}

		new Thread(new AdvertisingIdRunnable(this)).start();

		List params = new ArrayList();
		params.add(new BasicNameValuePair(AppConstants.deviceIdKey, DeviceUtils.getDeviceId(this)));
		params.add(new BasicNameValuePair(AppConstants.msisdnKey, DeviceUtils.getStoredUserNumber(this)));
		new RequestHelper().sendRequest(this, this, AppConstants.pushPromotionUrl, params,
				"Loading offers...", true);
	}

	/**
	 * Fills the list from the offers JSON array; a body that does not parse leaves it as it was.
	 */
	void showOffers(String offersJson) {
		try {
			JSONArray offers = new JSONArray(offersJson);
			offerAdapter.clear();
			for (int i = 0; i < offers.length(); i++) {
				JSONObject offer = offers.getJSONObject(i);
				JSONArray trackingUrls = offer.getJSONArray("trackingUrls");
				String joined = "";
				for (int j = 0; j < trackingUrls.length(); j++) {
					joined += (j > 0 ? "####" : "") + trackingUrls.getString(j);
				}
				offerAdapter.add(new ProfileDetails(offer.getString("offerName"),
						offer.getString("actionUrl"), URLEncoder.encode(joined, "UTF-8"),
						String.valueOf(trackingUrls.length()), offer.getString("cpvUrl"),
						offer.getString("text"), offer.getString("description"),
						offer.getString("alertText"), offer.getString("amount"),
						offer.getString("imageUrl")));
			}
			drawerItems.set(0, new DrawerItem("Offers", android.R.drawable.ic_menu_gallery, true,
					String.valueOf(offers.length())));
			((DrawerListAdapter) drawerList.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(Bundle resultBundle) {
		String body = resultBundle.getString(AppConstants.responseBodyKey);
		AppController.saveDailyOffers(body);
		showOffers(body);
	}

	@Override
	public void onError(VolleyError error) {
		String cached = AppController.getDailyOffers();
		if (cached != null) {
			showOffers(cached);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Class[] screens = { null, RedeemActivity.class, BalanceActivity.class,
				AccountSummry.class, ProfileActivity.class, InviteActivity.class, MessageActivity.class };
		String[] pages = { AppConstants.aboutUsUrl, AppConstants.faqUrl, AppConstants.privacyUrl };
		drawerLayout.closeDrawer(drawerList);
		if (position >= screens.length) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("weburl", pages[position - screens.length]);
			startActivity(intent);
		} else if (position > 0) {
			startActivity(new Intent(this, screens[position]));
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Do you want to exit?")
				.setPositiveButton("Exit", new CpvExitDialogListener(this))
				.setNegativeButton("Cancel", new DismissDialogListener(this)).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainlist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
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
	public void onStart() {
		super.onStart();
		analyticsTracker = EasyTracker.getInstance(this);
		analyticsTracker.set("&cd", "Spacial Offer Activity");
		analyticsTracker.send(MapBuilder.createAppView().build());
	}
}
