/*
 * Robolectric tests for the settings screen: a choice made in a list lands in the default shared
 * preferences, and each change or "More apps" tap shows an interstitial. Ads are counted through
 * the log lines the stub writes in show(), after the main looper has run the pending load
 * callbacks.
 */
package com.zalvanix.christmassnowlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChristmasLiveWallpaperSettingsTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh activity.
     */
    private final ChristmasLiveWallpaperSettings screen = Robolectric.setupActivity(ChristmasLiveWallpaperSettings.class);

    private ListPreference list(String key) {
        return (ListPreference) screen.findPreference(key);
    }

    /** Interstitials shown once the pending ad callbacks have run. */
    private int adsShown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void choiceLandsWhereTheWallpaperReadsItAndShowsAnAd() {
        assertEquals("TYPE1", list("WALLPAPER").getValue());
        assertEquals("SLOW", list("speed").getValue());
        list("WALLPAPER").setValue("TYPE2");
        assertEquals("TYPE2", PreferenceManager.getDefaultSharedPreferences(screen).getString("WALLPAPER", null));
        assertEquals(1, adsShown());
    }

    @Test
    public void ofTwoQuickChangesOnlyTheNewestAdShows() {
        list("WALLPAPER").setValue("TYPE3");
        list("speed").setValue("FAST");
        // Two changes made before any callback runs still show only one ad.
        assertEquals(1, adsShown());
    }

    @Test
    public void aClosedScreenNoLongerShowsAdsForLaterChanges() {
        // A second screen is set up and taken through to destroy; a later change on the open
        // screen must still give exactly one ad.
        Robolectric.buildActivity(ChristmasLiveWallpaperSettings.class).setup().pause().stop().destroy();
        list("speed").setValue("MEDIUM");
        assertEquals(1, adsShown());
    }

    @Test
    public void moreAppsTapOpensTheStorePageAndShowsAnAd() {
        // Both position and id are 2.
        screen.getListView().performItemClick(null, 2, 2); // "More apps", the third entry
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en", started.getDataString());
        assertEquals(1, adsShown());
    }
}
