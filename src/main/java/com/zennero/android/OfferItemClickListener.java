/*
 * Handles a tap on an offer in the list. It fills placeholders in the offer's click URL, sends an
 * analytics event, and stores the offer's CPV URL, tracking URL count and tracking URLs on the
 * activity. Invite offers then open a share chooser; any other offer starts a tracking task and
 * opens OfferDetailActivity. The ProfileDetails getters carry the offer's data: getLastName gives
 * the click URL, getAddress the encoded tracking URLs and getCity their count.
 */
package com.zennero.android;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.MapBuilder;
import com.zennero.model.ProfileDetails;
import com.zennero.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class OfferItemClickListener implements AdapterView.OnItemClickListener {
	final SpacialOfferActivity spacialOffer;
	OfferItemClickListener(final SpacialOfferActivity spacialOffer) {
		this.spacialOffer = spacialOffer;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ProfileDetails offer = spacialOffer.offerAdapter.getItem(position);
        // A fresh transaction id is generated on every tap, so each click URL gets its own id.
        String transactionId = DeviceUtils.generateUniqueId();
		// Both the plain placeholders and their percent-encoded forms are replaced, because %25 is
		// an encoded %. For example, "x?t=%25TRANSID%25" becomes "x?t=" followed by the new id.
		String clickUrl = offer.getLastName().replace("%TRANSID%", transactionId).replace("%25TRANSID%25", transactionId)
				.replace("%GAID%", DeviceUtils.getAdvertisingId(spacialOffer.getApplicationContext())).replace("%25GAID%25", DeviceUtils.getAdvertisingId(spacialOffer.getApplicationContext()));
        spacialOffer.analyticsTracker.send(MapBuilder.createEvent("Offer Selected", "Offer Selected",
                "Offer=" + clickUrl, null).build());
        String encodedTrackingUrls = offer.getAddress();
        spacialOffer.cpvUrl =offer.getState();
        String trackingUrlCountText = offer.getCity();
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric city value.
        // That ends the tap before any activity starts.
        spacialOffer.trackingUrlCount = Integer.parseInt(trackingUrlCountText);
        if (spacialOffer.trackingUrlCount > 0) {
            try {
                // Only when the count is positive is the address decoded and split on "####". For
                // example, "a####b" gives trackingUrls ["a", "b"].
                String decodedURL = URLDecoder.decode(encodedTrackingUrls,"UTF-8");
                String decodedTrackingUrls = Uri.parse(decodedURL).toString();
                spacialOffer.trackingUrls = decodedTrackingUrls.split("####");
                Log.e("Split_Second_url1", spacialOffer.trackingUrls.toString() + "");
            } catch (UnsupportedEncodingException e) {
                // When the count is zero or less, or decoding fails, trackingUrls keeps whatever
                // an earlier tap stored.
                e.printStackTrace();
            }

        }

        // Any click URL containing "INVITE" shares the user's referral link as plain text. In that
        // case no tracking task runs and no detail screen opens.
        if (clickUrl.contains("INVITE")){
         	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        	sharingIntent.setType("text/plain");
        	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download Mobile Money App and Earn Instant Mobile Money daily by clicking this link "+DeviceUtils.getReferralUrl(spacialOffer.getApplicationContext()));
        	spacialOffer.startActivity(Intent.createChooser(sharingIntent, "Share and Earn"));
        } else {
        Intent intent = new Intent(spacialOffer.getApplicationContext(), OfferDetailActivity.class);
        // The detail screen receives the tap position, the filled click URL, and display texts
        // taken from other ProfileDetails getters.
        intent.putExtra("position",position);
        intent.putExtra("clickurl",clickUrl);
        intent.putExtra("alertText", offer.getDateOfBirth());
        intent.putExtra("price", offer.getGender());
        intent.putExtra("image", offer.getOccupation());
        intent.putExtra("text", offer.getPincode());
        intent.putExtra("middle_desc", offer.getPhone());
        intent.putExtra("after_price", offer.getFirstName());

        // The tracking task gets the activity whose cpvUrl, trackingUrlCount and trackingUrls were
        // just set above. It is started before the detail screen.
        SpacialOfferTrackingTask trackingTask = new SpacialOfferTrackingTask(spacialOffer) ;
        trackingTask.execute();
			spacialOffer.startActivity(intent);
		}

	}

}
