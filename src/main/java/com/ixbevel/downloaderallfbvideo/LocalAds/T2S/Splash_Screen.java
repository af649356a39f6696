/*
 * Shows a full-screen splash, posts the package name to fetch remote ad settings, and then opens
 * ChatStyle_MainActivity either directly or after a splash interstitial. onCreate starts the fetch
 * and a 7-second fallback timer together. Above API 21 it first needs storage permission. The
 * response refills the shared videoplayer_data list, and the first entry's check_ad_splash picks
 * AdMob, Facebook or no ad. The timer and the response race each other. A response that starts an
 * ad cancels the timer first, and isTimerStarted records that the timer has already navigated, so
 * a late response starts no ad.
 */
package com.ixbevel.downloaderallfbvideo.LocalAds.T2S;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ixbevel.downloaderallfbvideo.LocalAds.Main_Manager.AdManager;
import com.ixbevel.downloaderallfbvideo.LocalAds.Main_Manager.AdManager2;
import com.ixbevel.downloaderallfbvideo.R;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Main_Application.videoplayer_data;

public class Splash_Screen extends AppCompatActivity{
    private Context mContext;

    /**
     * Async HTTP client for the single settings request made in getdata_Snaptube.
     */
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Fallback timer from starttimer; null until that runs, then cancelled when a splash ad takes
     * over and in onDestroy.
     */
    private Timer tm;
    private AdManager am;
    private AdManager2 am2;

    /**
     * isTimerStarted becomes true when the fallback fires and false again on each onResume;
     * check_localad ends up holding the value from the last entry of the response's data array.
     */
    boolean isTimerStarted, check_localad;
    /**
     * Facebook interstitial built by FB_callsplash, kept as a field so the delayed show in
     * onAdLoaded can reach it.
     */
    private InterstitialAd interstitialAd;

    /**
     * Last success code read from the response; any value other than 1 leaves navigation to the
     * timer.
     */
    int success =0;


    /**
     * Ties the request in requestPermission to the check in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this precedes inflating the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        mContext = this;



        isTimerStarted = false;
        // Any exception here is swallowed; if it happens before starttimer, no fallback navigation
        // is scheduled.
        try {
            // Above API 21 the fetch and the timer start once storage permission is granted here
            // or in onRequestPermissionsResult. At API 21 and below they start at once.
            if (android.os.Build.VERSION.SDK_INT > 21) {
                if (checkPermission()) {
                    getdata_Snaptube();
                    starttimer();

                } else {
                    requestPermission();
                }
            } else {
                getdata_Snaptube();
                starttimer();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the package name and, when success is 1, rebuilds videoplayer_data from the data
     * array, then routes on the first entry's check_ad_splash. Example: a value of "FB" matches
     * the fb branch because the test ignores case, cancels the timer and, if the timer has not
     * fired, calls FB_callsplash. A value such as "none" falls to the last branch and opens the
     * main screen at once.
     */
    private void getdata_Snaptube() {
        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName());
        client_snaptube.post("http://adconfig.example/adservice/get_lockdown4.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());

                try {
                    // A missing or non-numeric success key throws JSONException, which is printed
                    // and leaves navigation to the timer.
                    success = response.getInt("success");

                    if (success == 1) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        videoplayer_data.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Log.i("ARRAY : ", "" + jsonObject);
                            check_localad = jsonObject.getBoolean("check_localad");
                            String admob_interid = jsonObject.getString("admob_interid");
                            String admob_appid = jsonObject.getString("admob_appid");
                            String check_ad = jsonObject.getString("check_ad");
                            String check_ad_splash = jsonObject.getString("check_ad_splash");
                            String check_ad_start_exit = jsonObject.getString("check_ad_start_exit");
                            String check_ad_home_act = jsonObject.getString("check_ad_home_act");
                            String check_ad_home_web_view = jsonObject.getString("check_ad_home_web_view");
                            String check_ad_download_act = jsonObject.getString("check_ad_download_act");
                            String check_ad_native_banner = jsonObject.getString("check_ad_native_banner");
                            String fb_inter1 = jsonObject.getString("fb_inter1");
                            String fb_inter2 = jsonObject.getString("fb_inter2");
                            String fb_inter3 = jsonObject.getString("fb_inter3");
                            String fb_inter4 = jsonObject.getString("fb_inter4");
                            String fb_inter5 = jsonObject.getString("fb_inter5");
                            String fb_inter6 = jsonObject.getString("fb_inter6");
                            String fb_inter7 = jsonObject.getString("fb_inter7");
                            String native_banner1 = jsonObject.getString("native_banner1");
                            String native_banner2 = jsonObject.getString("native_banner2");
                            String native_banner3 = jsonObject.getString("native_banner3");
                            String native_banner4 = jsonObject.getString("native_banner4");
                            String native_banner5 = jsonObject.getString("native_banner5");
                            String fb_native1 = jsonObject.getString("fb_native1");




                            Snaptube_Model sb = new Snaptube_Model();


                            sb.setCheck_localad(check_localad);
                            sb.setAdmob_interid(admob_interid);
                            sb.setAdmob_appid(admob_appid);
                            sb.setCheck_ad(check_ad);
                            sb.setCheck_ad_splash(check_ad_splash);
                            sb.setCheck_ad_start_exit(check_ad_start_exit);
                            sb.setCheck_ad_home_act(check_ad_home_act);
                            sb.setCheck_ad_home_web_view(check_ad_home_web_view);
                            sb.setCheck_ad_download_act(check_ad_download_act);
                            sb.setCheck_ad_native_banner(check_ad_native_banner);
                            sb.setFb_inter1(fb_inter1);
                            sb.setFb_inter2(fb_inter2);
                            sb.setFb_inter3(fb_inter3);
                            sb.setFb_inter4(fb_inter4);
                            sb.setFb_inter5(fb_inter5);
                            sb.setFb_inter6(fb_inter6);
                            sb.setFb_inter7(fb_inter7);
                            sb.setNative_banner1(native_banner1);
                            sb.setNative_banner2(native_banner2);
                            sb.setNative_banner3(native_banner3);
                            sb.setNative_banner4(native_banner4);
                            sb.setNative_banner5(native_banner5);
                            sb.setFb_native1(fb_native1);


                            // The shared list was cleared above, so index 0, which all routing
                            // reads, is this response's first entry.
                            videoplayer_data.add(sb);
                        }
                        // The Mobile Ads SDK is initialized before the two ad managers are built
                        // from this activity.
                        MobileAds.initialize(Splash_Screen.this, "ca-app-pub-0000000000000000~0000000000");

                        // This class reads only the static AdManager.mInterstitialAd; no member of
                        // am or am2 is used here.
                        am = new AdManager(Splash_Screen.this);
                        am2 = new AdManager2(Splash_Screen.this);

                        // Each ad branch cancels and purges the timer before checking
                        // isTimerStarted, so the fallback cannot fire while the ad loads or shows.
                        if (videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")){

                            if (tm != null) {
                                tm.cancel();
                                tm.purge();
                            }
                            // True means the timer has already opened the main screen and finished
                            // this activity, so no ad is started.
                            if (isTimerStarted == true) {
                                return;
                            } else {
                                Admob_callSplashAd();
                            }
                        }else if (videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb")){
                            if (tm != null) {
                                tm.cancel();
                                tm.purge();
                            }
                            if (isTimerStarted == true) {
                                return;
                            } else {
                                FB_callsplash();
                            }
                        }
                        else if (videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("off")){
                            // With splash ads off, the main screen opens at once and the
                            // still-pending timer is left for onDestroy to cancel.
                            Intent intent = new Intent(mContext, ChatStyle_MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent=new Intent(mContext, ChatStyle_MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();

                        }

                    }
                } catch (JSONException e) {


                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // A failed request opens the main screen without waiting for the timer.
                Intent intent=new Intent(mContext, ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();

                Log.e("Response : ", responseString);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Loads a Facebook interstitial with the first entry's fb_inter1 ID and shows it one second
     * after it loads; dismissing it or an error opens the main screen.
     */
    private void FB_callsplash(){
        interstitialAd = new InterstitialAd(this, videoplayer_data.get(0).fb_inter1);

        interstitialAd.loadAd();

        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    Intent intent = new Intent(Splash_Screen.this , ChatStyle_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();

                }

                @Override
                public void onError(Ad ad, AdError adError) {


                    Intent intent = new Intent(Splash_Screen.this , ChatStyle_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            interstitialAd.show();
                        }
                    }, 1000);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });


        }catch (Exception  e){



        }
    }
    /**
     * Attaches a listener to AdManager's static AdMob interstitial that shows it 4000 ms after
     * loading. A close or a load failure opens the main screen with FLAG_ACTIVITY_CLEAR_TOP rather
     * than the no-animation flag used elsewhere.
     */
    private void Admob_callSplashAd() {
        AdManager.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AdManager.mInterstitialAd.show();
                    }
                }, 4000);


            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(Splash_Screen.this , ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Intent intent = new Intent(Splash_Screen.this , ChatStyle_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

    }

    /**
     * Back is ignored, so the splash can only be left through one of the navigation paths.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Stops a still-pending fallback when the splash closes by another path, so the timer does
        // not open the main screen a second time.
        if (tm != null) {
            tm.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Clearing the flag on each resume lets a response that arrives after the resume start a
        // splash ad again.
        isTimerStarted = false;
    }
    private boolean checkPermission(){
        int result= ContextCompat.checkSelfPermission(mContext,WRITE_EXTERNAL_STORAGE);
        int result1=ContextCompat.checkSelfPermission(mContext,WRITE_EXTERNAL_STORAGE);
        return result==PackageManager.PERMISSION_GRANTED
                &&result1==PackageManager.PERMISSION_GRANTED;
    }

    /**
     * After 7000 ms, moves on whatever splash setting is stored, or if none is. A response that
     * starts a splash ad cancels the timer first, and onDestroy cancels it once the splash is gone.
     */
    public void starttimer() {


        // Moves on to the main screen if no splash ad has taken over within 7 seconds
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Set before navigating, on the Timer's own thread, so the response handler sees
                // that navigation has begun.
                isTimerStarted = true;

                // Navigates even when no settings arrived, so a failed, non-success or unparsable
                // fetch still ends the splash.
                if (videoplayer_data != null &&  videoplayer_data.size() >0) {
                    if (videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {
                        Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                    else { // "fb", "off" or any other value
                        Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    Intent intent = new Intent(Splash_Screen.this, ChatStyle_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }
        };
        tm = new Timer();
        // One-shot: the task runs once after 7000 ms, and each call makes a new Timer that
        // replaces tm.
        tm.schedule(task,7000);
    }

    /**
     * Asks for both storage permissions in one request; the answer comes back in
     * onRequestPermissionsResult.
     */
    private void requestPermission(){
        ActivityCompat.requestPermissions(this,new String[]{WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
    }

    /**
     * Starts the fetch and timer only when both storage permissions are granted; a denial finishes
     * the splash without opening the main screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode==PERMISSION_REQUEST_CODE){
            if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED
                    &&grantResults[1]==PackageManager.PERMISSION_GRANTED){
                getdata_Snaptube();
                starttimer();

            }else {

                finish();

            }
        }
    }


}
