package com.ixbevel.downloaderallfbvideo.LocalAds.Main_Manager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import static com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Main_Application.videoplayer_data;

/**
 * Holds the AdMob interstitial of the splash, loaded for admob_interid of the first config entry.
 */
public class AdManager {
    public static InterstitialAd mInterstitialAd;

    public AdManager(Context context) {
        mInterstitialAd = loadInterstitial(context);
    }

    /**
     * Creates an interstitial for admob_interid of the first config entry and starts loading it.
     */
    static InterstitialAd loadInterstitial(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(videoplayer_data.get(0).admob_interid);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
