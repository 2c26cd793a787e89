/*
 * Links the drawer to the offer activity's action bar. While the drawer is open, drawerTitle is
 * shown. invalidateOptionsMenu on each open and close makes the platform rebuild the options menu
 * for the new state.
 */
package com.zennero.android;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle for SpacialOfferActivity. onDrawerOpened shows drawerTitle and onDrawerClosed restores title.
 */
class OfferDrawerToggle extends ActionBarDrawerToggle {
	final SpacialOfferActivity spacialOffer;
	OfferDrawerToggle(final SpacialOfferActivity spacialOffer, 
			final Activity mainActivity, 
			final DrawerLayout mDrawerLayout, 
			final int openImage,
			final int openDescription, 
			final int closeDescription) {
		// Passes the drawer icon resource and the open and close description strings to the
		// support-library toggle.
		super(mainActivity, mDrawerLayout, openImage, openDescription, closeDescription);
		this.spacialOffer = spacialOffer;
	}

    @Override
    public void onDrawerOpened(View drawerView) {
    	spacialOffer.getActionBar().setTitle(spacialOffer.drawerTitle);
    	spacialOffer.invalidateOptionsMenu();
    }

 
    @Override
    public void onDrawerClosed(View drawerView) {
    	spacialOffer.getActionBar().setTitle(spacialOffer.title);
        spacialOffer.invalidateOptionsMenu();
    }
}
