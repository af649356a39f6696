package com.ixbevel.downloaderallfbvideo.LocalAds.Main_Manager;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds a second AdMob interstitial, loaded like AdManager's.
 */
public class AdManager2 {
    public static InterstitialAd mInterstitialAd;

    public AdManager2(Context context) {
        mInterstitialAd = AdManager.loadInterstitial(context);
    }
}
