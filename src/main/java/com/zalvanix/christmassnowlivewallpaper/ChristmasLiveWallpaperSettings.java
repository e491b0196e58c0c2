/*
 * A preference screen for the wallpaper, built from R.xml.settings, that listens for changes to
 * its shared preferences and for clicks on "moreAppsPref". Every preference change and every click
 * starts loading an interstitial ad, which shows itself once it arrives. A click on moreAppsPref
 * also opens a store listing through an ACTION_VIEW intent. The listener registered in onCreate is
 * removed in onDestroy.
 */
package com.zalvanix.christmassnowlivewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class ChristmasLiveWallpaperSettings extends PreferenceActivity implements
SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener{

	public static String ADMOB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; // put your id here
	private InterstitialAd interstitialAd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource( R.xml.settings );
		// These are the default shared preferences, the same ones ChristmasLive reads, so the
		// wallpaper sees changes made here.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// This requires settings.xml to define a preference with key moreAppsPref, since
		// findPreference returns null otherwise.
		findPreference("moreAppsPref").setOnPreferenceClickListener(this);
	}
	@Override
	protected void onDestroy() {
		// The preferences keep registered listeners, so this unregistration stops them holding on
		// to a destroyed activity.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		 // Each click replaces the field with a new ad request.
		 interstitialAd = new InterstitialAd(this, ADMOB_ID);
    	 AdRequest adRequest=new AdRequest();
    	 interstitialAd.loadAd(adRequest);
    	 interstitialAd.setAdListener(new AdListener() {
    		@Override
    		public void onReceiveAd(Ad ad) {
    			// The identity check shows only the ad from the latest request; an older ad that
    			// arrives after the field was replaced is ignored.
    			if (ad == interstitialAd) {
    				interstitialAd.show();
    			}
    			
    		}
    		
    		@Override public void onPresentScreen(Ad ad) {}
    		
    		@Override public void onLeaveApplication(Ad ad) {}
    		
    		@Override public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}
    		
    		@Override public void onDismissScreen(Ad ad) {}
    	 }); 
		
		 if ( preference.getKey().equals("moreAppsPref") ){
			 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en"));
	         startActivity(intent);
			 
		 }
		
		// Returning false marks the click as unhandled, so the preference's default click handling
		// still runs.
		return false;
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
		
			
		 // This runs for every changed key, including the wallpaper type and speed, so each
		 // settings change loads and then shows an ad.
		 interstitialAd = new InterstitialAd(this, ADMOB_ID);
    	 AdRequest adRequest=new AdRequest();
    	 interstitialAd.loadAd(adRequest);
    	 interstitialAd.setAdListener(new AdListener() {
    		@Override
    		public void onReceiveAd(Ad ad) {
    			if (ad == interstitialAd) {
    				interstitialAd.show();
    			}
    			
    		}
    		
    		@Override public void onPresentScreen(Ad ad) {}
    		
    		@Override public void onLeaveApplication(Ad ad) {}
    		
    		@Override public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}
    		
    		@Override public void onDismissScreen(Ad ad) {}
    	 }); 
    
	}
	
}
