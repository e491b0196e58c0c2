// Stand-in for the AdMob SDK: it reaches no ad server. A load answers afterwards on the main
// looper with onReceiveAd to the listener set by then, and show() logs the ad unit it would show.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The activity and request arguments are ignored, and a load never fails, unlike the SDK, whose
 * loads can report onFailedToReceiveAd when no ad arrives. show() does not check that an ad was
 * received first and only writes one log line per call.
 */
public class InterstitialAd implements Ad {
    private final String adUnitId;
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onReceiveAd(InterstitialAd.this);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.i("InterstitialAd", "showing interstitial " + adUnitId);
    }
}
