/*
 * Holds mutable static AdMob IDs, ad switches and a privacy policy link that any class can read or
 * overwrite at runtime.
 */
package com.ixbevel.downloaderallfbvideo.LocalAds.T2S;

public class Ziontech_Const {
    public static String ADMOB_BANNER_AD = "";
    public static String ADMOB_INTER_AD  = "";
    public static String ADMOB_NATIVE_AD = "";
    public static String ADMOB_APP_ID    = "";
    public static boolean ADMOB_FETCH_IDS = false;
    public static boolean isActive_adMob = true;

    //PrivacyPolicy
    public static String PRIVACY_POLICY="http://privacy-policy.example/2018/11/09/6b0490704089e8cc805b0d1387e98e89.htm";

}
