/*
 * Carries one ad config entry; Main_Application.videoplayer_data holds a list of them. Each field
 * is written only through its own setter, and there are no getters, so outside code can read just
 * the five public fields: admob_interid, check_ad_splash, check_ad_download_act, fb_inter1 and
 * fb_inter4.
 */
package com.ixbevel.downloaderallfbvideo.LocalAds.T2S;

/**
 * One ad config entry of the server's response.
 */
public class Snaptube_Model {
    private boolean check_localad;
    public String admob_interid;
    private String admob_appid;
    private String check_ad;
    /**
     * SplashScreenTest sets it to off, AdMob or fb and expects the main screen at once for off,
     * after 4000 ms for AdMob and after 1000 ms for fb.
     */
    public String check_ad_splash;
    private String check_ad_start_exit;
    private String check_ad_home_act;
    private String check_ad_home_web_view;
    /**
     * SavedVideosTest sets it to off, admob or fb; with off, or with no entry at all, a tapped row
     * is expected to play at once.
     */
    public String check_ad_download_act;
    private String check_ad_native_banner;
    /**
     * The placement id of the splash's fb interstitial, as SplashScreenTest pairs it with
     * check_ad_splash set to fb.
     */
    public String fb_inter1;
    private String fb_inter2;
    private String fb_inter3;
    /**
     * The placement id of the fb interstitial expected when a saved video is tapped with
     * check_ad_download_act set to fb.
     */
    public String fb_inter4;
    private String fb_inter5;
    private String fb_inter6;
    private String fb_inter7;
    private String native_banner1;
    private String native_banner2;
    private String native_banner3;
    private String native_banner4;
    private String native_banner5;
    /**
     * SplashScreenTest expects a served entry without this key to leave the config list empty, so
     * the splash waits for its seven-second timer.
     */
    private String fb_native1;

    public void setCheck_localad(boolean check_localad) {
        this.check_localad = check_localad;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public void setCheck_ad(String check_ad) {
        this.check_ad = check_ad;
    }

    public void setCheck_ad_splash(String check_ad_splash) {
        this.check_ad_splash = check_ad_splash;
    }

    public void setCheck_ad_start_exit(String check_ad_start_exit) {
        this.check_ad_start_exit = check_ad_start_exit;
    }

    public void setCheck_ad_home_act(String check_ad_home_act) {
        this.check_ad_home_act = check_ad_home_act;
    }

    public void setCheck_ad_home_web_view(String check_ad_home_web_view) {
        this.check_ad_home_web_view = check_ad_home_web_view;
    }

    public void setCheck_ad_download_act(String check_ad_download_act) {
        this.check_ad_download_act = check_ad_download_act;
    }

    public void setCheck_ad_native_banner(String check_ad_native_banner) {
        this.check_ad_native_banner = check_ad_native_banner;
    }

    public void setFb_inter1(String fb_inter1) {
        this.fb_inter1 = fb_inter1;
    }

    public void setFb_inter2(String fb_inter2) {
        this.fb_inter2 = fb_inter2;
    }

    public void setFb_inter3(String fb_inter3) {
        this.fb_inter3 = fb_inter3;
    }

    public void setFb_inter4(String fb_inter4) {
        this.fb_inter4 = fb_inter4;
    }

    public void setFb_inter5(String fb_inter5) {
        this.fb_inter5 = fb_inter5;
    }

    public void setFb_inter6(String fb_inter6) {
        this.fb_inter6 = fb_inter6;
    }

    public void setFb_inter7(String fb_inter7) {
        this.fb_inter7 = fb_inter7;
    }

    public void setNative_banner1(String native_banner1) {
        this.native_banner1 = native_banner1;
    }

    public void setNative_banner2(String native_banner2) {
        this.native_banner2 = native_banner2;
    }

    public void setNative_banner3(String native_banner3) {
        this.native_banner3 = native_banner3;
    }

    public void setNative_banner4(String native_banner4) {
        this.native_banner4 = native_banner4;
    }

    public void setNative_banner5(String native_banner5) {
        this.native_banner5 = native_banner5;
    }

    public void setFb_native1(String fb_native1) {
        this.fb_native1 = fb_native1;
    }
}
