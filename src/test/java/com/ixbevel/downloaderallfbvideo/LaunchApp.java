package com.ixbevel.downloaderallfbvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, under Robolectric: grants the storage permission, copies the
 * files of the folder -Dvideos into the saved-videos folder, launches the manifest's launcher
 * activity, runs the main looper with the clock until the splash has moved on, starts the activity
 * that it opened and prints that activity's name and each row of its list.
 * Run: mvn -q test -Dtest=LaunchApp -Dvideos=FOLDER, with the stand-in ad-config server running.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader");
        saved.mkdirs();
        for (File video : new File(System.getProperty("videos")).listFiles()) {
            Files.copy(video.toPath(), new File(saved, video.getName()).toPath());
        }

        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!splash.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        Intent opened = shadowOf(splash).getNextStartedActivity();
        if (opened == null) {
            System.out.println("The splash closed without opening a screen.");
            return;
        }
        Activity screen = start(opened);
        System.out.println(screen.getClass().getSimpleName());
        RecyclerView list = screen.findViewById(R.id.rv_videos);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            System.out.println(((TextView) row.itemView.findViewById(R.id.video_name)).getText() + "  "
                    + ((TextView) row.itemView.findViewById(R.id.video_size)).getText());
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
