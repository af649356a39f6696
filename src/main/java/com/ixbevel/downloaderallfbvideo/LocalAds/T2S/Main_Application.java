package com.ixbevel.downloaderallfbvideo.LocalAds.T2S;

import android.app.Application;

import java.util.ArrayList;

/**
 * The app's Application. Holds the ad config entries that Splash_Screen reads from the server.
 */
public class Main_Application extends Application {
    public static ArrayList<Snaptube_Model> videoplayer_data = new ArrayList<>();
}
