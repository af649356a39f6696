package com.ixbevel.downloaderallfbvideo.LocalAds.Main_Manager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the AdMob interstitial shown before a saved video plays, loaded like AdManager's.
 */
public class AdManager6 {
    public static InterstitialAd mInterstitialAd;

    public AdManager6(Context context) {
        mInterstitialAd = AdManager.loadInterstitial(context);
    }

    public static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
