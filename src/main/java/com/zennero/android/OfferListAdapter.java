/*
 * Adapter for the offer list. It reuses a recycled row when it is given one and otherwise inflates
 * offer_list_item through the activity's inflater. It then binds the ProfileDetails at that
 * position into the image, name and text views.
 */
package com.zennero.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zennero.model.ProfileDetails;
import com.zennero.util.AppController;

/**
 * Offer rows of SpacialOfferActivity: the image, the offer name and its text.
 */
class OfferListAdapter extends ArrayAdapter<ProfileDetails> {
	final SpacialOfferActivity spacialOffer;
	OfferListAdapter(final SpacialOfferActivity spacialOffer) {
		super(spacialOffer, R.layout.offer_list_item);
		this.spacialOffer = spacialOffer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflated with the parent but not attached, so the ListView can add the row itself.
		if (row == null) {
			row = spacialOffer.getLayoutInflater().inflate(R.layout.offer_list_item, parent, false);
		}
		// The image url comes from getOccupation, the name from getFirstName and the text from
		// getPincode.
		ProfileDetails offer = getItem(position);
		((NetworkImageView) row.findViewById(R.id.offer_image)).setImageUrl(offer.getOccupation(),
				AppController.getInstance().getImageLoader());
		((TextView) row.findViewById(R.id.offer_name)).setText(offer.getFirstName());
		((TextView) row.findViewById(R.id.offer_text)).setText(offer.getPincode());
		return row;
	}
}
