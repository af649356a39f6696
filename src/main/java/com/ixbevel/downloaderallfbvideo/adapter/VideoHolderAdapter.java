/*
 * Shows saved video files as a list, each row with a Glide thumbnail, the name and a size string,
 * and opens, shares or deletes the file on request. Tapping a row opens the video in a player
 * through a FileProvider content uri. Depending on check_ad_download_act in the first
 * Main_Application.videoplayer_data entry, an AdMob or Facebook interstitial may be shown first,
 * and its close listener then opens the video. Because the ad callbacks fire later, the tapped
 * index is kept in pos and read back there. onCreateViewHolder installs those listeners and starts
 * a Facebook ad load, so they exist before any row can be tapped.
 */
package com.ixbevel.downloaderallfbvideo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ixbevel.downloaderallfbvideo.LocalAds.Main_Manager.AdManager6;
import com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Main_Application;
import com.ixbevel.downloaderallfbvideo.R;
import com.ixbevel.downloaderallfbvideo.model.videoModel;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoHolderAdapter extends RecyclerView.Adapter<VideoHolderAdapter.ViewHolder> {
    /**
     * Static, so every adapter instance shares one list. Each constructor call replaces it with
     * the caller's list object, and remove edits that same object in place.
     */
    static ArrayList<videoModel> videos;
    Activity activity;
    Context context;
    /**
     * Holder returned by the most recent onCreateViewHolder call.
     */
    ViewHolder lastHolder;
    /**
     * Index of the last tapped row. The ad close listeners read it after the ad closes to pick
     * which video to open.
     */
    int pos;
    /**
     * Created by loadfbinter. It stays null until a holder is created while the ad config is
     * present, and each later holder replaces it.
     */
    private InterstitialAd interstitialAd;
    public VideoHolderAdapter(Context context, ArrayList<videoModel> videos, Activity activity) {
        VideoHolderAdapter.videos = videos;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Uses binary steps of 1024. The KB branch divides integers and truncates: 1536 gives "1 KB".
     * MB and GB keep up to two decimals and drop trailing zeros: 5242880 gives "5 MB" and
     * 1610612736 gives "1.5 GB".
     */
    private String getHumanReadableSize(long size) {
        if (size < 1024L) {
            return size + " Bytes";
        }
        if (size < Math.pow(1024.0D, 2.0D)) {
            return size / 1024L + " KB";
        }
        else if (size < Math.pow(1024.0D, 3.0D)) {
            return new DecimalFormat("#.##").format(size / Math.pow(1024.0D, 2.0D)) + " MB";
        }
        else {
            return new DecimalFormat("#.##").format(size / Math.pow(1024.0D, 3.0D)) + " GB";
        }
    }

    /**
     * The saved file as a content uri of the app's FileProvider, which the app that it is sent to
     * may read while it holds the intent's read grant.
     */
    private Uri videoUri(String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    /**
     * The file's uri goes into EXTRA_STREAM, and the chooser lets the user pick the target app.
     */
    public void shareVideo(String path) {
        Uri uri = videoUri(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/3gp");
        // The receiving app could not open the content uri without this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share Video Using"));
    }

    /**
     * On Yes, deletes the file and list entry at position. An exception from remove, such as an
     * index no longer in the list, is caught and ignored, and the list is redrawn anyway. No just
     * closes the dialog.
     */
    public void deleteFileDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    remove(position);
                } catch (Exception e) {}
                // A full rebind refreshes the position that each row's listeners captured at bind
                // time, so later taps match the shortened list.
                notifyDataSetChanged();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        // Title and message are set on the built dialog rather than the builder. Both are read
        // from string resources.
        alertDialog.setTitle(context.getString(R.string.dialog_title_delete));
        alertDialog.setMessage(context.getResources().getString(R.string.dialog_text_delete));
        alertDialog.show();
    }


    /**
     * Builds a Facebook interstitial for placement fb_inter4 of the first config entry, so the
     * config list must be non-empty; onCreateViewHolder checks this before calling. The
     * constructor sits outside the try, while failures in setting the listener or loading are
     * caught and ignored.
     */
    public void loadfbinter() {
        interstitialAd = new InterstitialAd(context, Main_Application.videoplayer_data.get(0).fb_inter4);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(videoUri(videos.get(pos).getStr_path()), "video/mp4");
                    // NEW_TASK is needed when the Context is not an Activity. The read grant lets
                    // the player open the content uri.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                    // Loads a fresh ad so the next tap can show one too.
                    interstitialAd.loadAd();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
        }

    }

    public int getItemCount() {
        return videos.size();
    }

    /**
     * The listeners below capture this bound position. They stay correct only until the list
     * changes and the rows are rebound.
     */
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide loads a frame from the file path as the thumbnail and crops it to fill the view.
        Glide.with(context).load(videos.get(position).getStr_path()).skipMemoryCache(false).centerCrop().into(holder.iv_image);

        holder.nameText.setText(videos.get(position).get_name());
        holder.sizeText.setText(getHumanReadableSize(videos.get(position).getSize()));

        holder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareVideo(videos.get(position).getStr_path());
            }
        });


        // This button opens a popup menu offering delete and share, not an immediate delete.
        holder.deletevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater().inflate(R.menu.list_item, popup.getMenu());

                // Force the popup menu to show item icons via its hidden helper
                try {
                    // Reads PopupMenu's private helper and calls its setForceShowIcon. If the
                    // field or method cannot be found, the exception is caught and the menu shows
                    // without icons.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                            .invoke(menuPopupHelper, true);
                } catch (Exception e) {
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Same path as deleteFileDialog: errors from remove
                                            // are ignored and the list is fully rebound.
                                            remove(position);
                                        } catch (Exception e) {}
                                        notifyDataSetChanged();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setTitle(context.getString(R.string.dialog_title_delete));
                                alertDialog.setMessage(context.getResources().getString(R.string.dialog_text_delete));
                                alertDialog.show();
                                return true;

                            case R.id.share:
                                shareVideo(videos.get(position).getStr_path());
                                return true;

                            default:
                                // Returning false reports that the item was not handled here.
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });




        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before any ad is shown, because the close callbacks open videos.get(pos)
                // later.
                pos= position;
                // With no config or an empty config list, the video opens at once without an ad.
                if (Main_Application.videoplayer_data!= null && Main_Application.videoplayer_data.size()>0){
                    // "admob" shows the AdManager6 interstitial when one is loaded. Otherwise the
                    // video opens at once.
                    if (Main_Application.videoplayer_data.get(0).check_ad_download_act.equals("admob")) {

                        // This shared interstitial's onAdClosed listener, set in
                        // onCreateViewHolder, opens the video after the ad closes.
                        if (AdManager6.mInterstitialAd.isLoaded()) {
                            AdManager6.mInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(videoUri(videos.get(position).getStr_path()), "video/mp4");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        }
                    } else if (Main_Application.videoplayer_data.get(0).check_ad_download_act.equals("fb")) {
                        // The null check covers a Facebook ad that was never created. Its dismiss
                        // listener opens the video once the ad is closed.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();

                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(videoUri(videos.get(position).getStr_path()), "video/mp4");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        }
                    } else if (Main_Application.videoplayer_data.get(0).check_ad_download_act.equals("off")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(videoUri(videos.get(position).getStr_path()), "video/mp4");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(videoUri(videos.get(position).getStr_path()), "video/mp4");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    }
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(videoUri(videos.get(position).getStr_path()), "video/mp4");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Each new holder re-sets the AdMob listener and calls loadfbinter, which replaces
     * interstitialAd with a fresh, newly loading ad.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history, parent, false));
        if (Main_Application.videoplayer_data!= null && Main_Application.videoplayer_data.size()>0){
            AdManager6.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(videoUri(videos.get(pos).getStr_path()), "video/mp4");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                    // Asks AdManager6 for the next interstitial so a later tap can show one.
                    AdManager6.requestNewInterstitial();
                }

            });

            loadfbinter();
        }
        lastHolder = viewHolder;
        return viewHolder;
    }

    /**
     * Order matters: the name for the toast is read before the entry is removed at the same index.
     * The boolean from File.delete is not checked, so the entry is dropped even if the file stays
     * on disk.
     */
    public void remove(int position) {
        new File(videos.get(position).getStr_path()).delete();
        Toast.makeText(context, String.format(context.getString(R.string.toast_file_delete), videos.get(position).get_name()), Toast.LENGTH_SHORT).show();
        videos.remove(position);
        // Only animates this one removal. Callers follow with notifyDataSetChanged so other rows
        // rebind with their new positions.
        notifyItemRemoved(position);
    }


    /**
     * Looks up the row's views from adapter_history once, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        public ImageView deletevideo,share;
        LinearLayout selectLayout;
        TextView nameText;
        TextView sizeText;

        public ViewHolder(View view) {
            super(view);
            this.iv_image = view.findViewById(R.id.iv_image);
            this.deletevideo = view.findViewById(R.id.deletevideo);
            this.share = view.findViewById(R.id.share);
            this.selectLayout = view.findViewById(R.id.rl_select);
            this.nameText = view.findViewById(R.id.video_name);
            this.sizeText = view.findViewById(R.id.video_size);
        }

    }
}
