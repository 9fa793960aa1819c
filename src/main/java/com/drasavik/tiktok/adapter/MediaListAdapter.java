/*
 * Binds a list of file paths to list rows, using the same media_grid_list_item layout as a grid
 * cell. getView reuses recycled rows through a view holder, loads each file with Glide, and shows
 * the play icon only for .mp4 paths. Each row's listeners act on the path at its position to play
 * the file in PlayVideoFullscreenActivity, delete it from disk and from the list, or share it
 * through AppSetupHelper.shareFile.
 */
package com.drasavik.tiktok.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ihit.pinterest.video.downloader.R;
import com.safedk.android.utils.Logger;
import com.drasavik.tiktok.Utils.AppSetupHelper;
import com.drasavik.tiktok.database.table.MyDataTypeVideo;
import com.drasavik.tiktok.myapp.PlayVideoFullscreenActivity;

import java.io.File;
import java.util.ArrayList;

public class MediaListAdapter extends BaseAdapter {

    /**
     * Each instance keeps its own list.
     */
    public ArrayList<String> videoPaths = null;
    public Context context;
    /**
     * This field is static, so it is shared across all instances, and it keeps the path last
     * passed to playVideo.
     */
    public static String videoPath;
    /**
     * Counts play-icon taps on this instance; the count is only printed.
     */
    public int clickCount = 0;

    /**
     * The caller's list is kept by reference, so the delete listener's removals change that same
     * list.
     */
    public MediaListAdapter(Context c, ArrayList<String> videoDir) {
        context = c;
        videoPaths=videoDir;
    }

    /**
     * Builds a MyDataTypeVideo whose share URL is the path and starts PlayVideoFullscreenActivity
     * with it as an extra keyed by R.string.vid_data. If anything throws, the stack trace is
     * printed and a toast is shown.
     */
    public void playVideo(String string) {
        videoPath = string;
        try {
            MyDataTypeVideo aVideo = new MyDataTypeVideo();
            aVideo.setVideoShareUrl(videoPath);
            Intent intToDetail = new Intent(context,
                    PlayVideoFullscreenActivity.class);
            intToDetail.putExtra(
                    context.getResources().getString(R.string.vid_data),
                    aVideo);
            startActivityWithLog(context, intToDetail);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Please install any video player to play the video !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return videoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return videoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids change after an earlier entry is removed.
        return position;
    }

    // Inflates or reuses a list item and binds the file at the given position
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MediaListViewHolder holder;
        // A null convertView means a new row must be inflated; otherwise the holder stored in its
        // tag is reused.
        if (convertView == null) {
            // Get an instance of the inflater
            holder = new MediaListViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.media_grid_list_item, parent, false);

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.Imaage);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.image_video);

            ImageView shareImageView = (ImageView) convertView.findViewById(R.id.share_video);

            holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.share_layout);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_check_layout);
            convertView.setTag(holder);
        } else {
            holder = (MediaListViewHolder) convertView.getTag();


        }

        // The type test looks at the file's extension, so only a ".mp4" file counts as a video.
        if (videoPaths.get(position).endsWith(".mp4")) {
            // Video files
            holder.videoIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(Uri.fromFile(new File(videoPaths.get(position)))).into(holder.thumbnail);
        } else {
            holder.videoIcon.setVisibility(View.GONE);

            // Image files
            Glide.with(context).load(Uri.fromFile(new File(videoPaths.get(position)))).into(holder.thumbnail);


        }

        // Listeners are reassigned on each bind so that a recycled row acts on its current
        // position.
        holder.videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                System.out.print("Ad ################" + clickCount);
                // The extension is rechecked at click time, so a non-mp4 entry is never sent to
                // the player.
                if (videoPaths.get(position).endsWith(".mp4")) {
                    playVideo(videoPaths.get(position));
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filePath = videoPaths.get(position);
                File file = new File(filePath);
                // A path whose file is already gone is dropped from the list.
                if (file.exists()) {
                    if (file.delete()) {
                        System.out.println("file Deleted :" + filePath);
                        Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                        // Removing the entry shifts every later path down one index.
                        // notifyDataSetChanged rebinds the rows so their listeners capture the new
                        // positions; for example, deleting index 1 of 3 makes the old index 2
                        // become index 1.
                        videoPaths.remove(position);
                        notifyDataSetChanged();

                    } else {
                        // When the delete fails, the entry is kept, so the row stays visible.
                        Toast.makeText(context, "File not deleted", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    videoPaths.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSetupHelper.shareFile(videoPaths.get(position).endsWith(".mp4") ? "video/*" : "image/*", videoPaths.get(position), 1, (Activity) context);

            }
        });


        return convertView;
    }

    // Logs the call before starting the activity; a null intent is ignored
    public static void startActivityWithLog(Context context, Intent intent) {
        // Logging happens before the null check, so a null intent is logged and then ignored.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Holds a row's views in its tag. Being a non-static inner class, each holder keeps a
     * reference to its adapter.
     */
    class MediaListViewHolder {
        ImageView thumbnail;
        ImageView videoIcon;
        RelativeLayout deleteLayout;
        RelativeLayout shareLayout;
    }

}
