/*
 * Builds the saved-videos screen: lists the files of Downloads/VideoDownloader, sorts them, wraps
 * each as a videoModel of path, name and length in bytes, and hands the list to a
 * VideoHolderAdapter on rv_videos. When Main_Application.videoplayer_data holds an entry,
 * AdManager6 is created before the adapter is set.
 */
package com.ixbevel.downloaderallfbvideo.LocalAds.T2S;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevel.downloaderallfbvideo.LocalAds.Main_Manager.AdManager6;
import com.ixbevel.downloaderallfbvideo.R;
import com.ixbevel.downloaderallfbvideo.adapter.VideoHolderAdapter;
import com.ixbevel.downloaderallfbvideo.model.videoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Main_Application.videoplayer_data;

/**
 * The main screen: lists the saved videos of the VideoDownloader folder in Downloads, in name order.
 */
public class ChatStyle_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatstyle_main);

        ArrayList<videoModel> videos = new ArrayList<>();
        // listFiles gives null when the folder is missing, so the null check leaves the list
        // empty.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "VideoDownloader").listFiles();
        if (files != null) {
            // Files compare by path string; all share one parent, so d, c, a, b come out as a, b,
            // c, d.
            Arrays.sort(files);
            for (File file : files) {
                videos.add(new videoModel(file.getPath(), file.getName(), file.length()));
            }
        }
        // The adapter's holders register on AdManager6's interstitial when config is present.
        if (videoplayer_data.size() > 0) {
            new AdManager6(this);
        }
        RecyclerView recyclerView = findViewById(R.id.rv_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoHolderAdapter(this, videos, this));
    }
}
