/*
 * Finds saved videos under AppSetupHelper.videoPath, orders them newest first and feeds their
 * paths to a grid, switching to a no-media panel when the folder has no files. Static fields hold
 * the list, grid, adapter and panel, so the static loadVideos refreshes whatever the latest
 * created instance attached. The grid is filled once in onViewCreated and rescanned on every
 * onResume.
 */
package com.drasavik.tiktok.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ihit.pinterest.video.downloader.R;
import com.drasavik.tiktok.Utils.AppSetupHelper;
import com.drasavik.tiktok.adapter.MediaGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SavedVideosFragment extends Fragment {
    public static GridView gridView;
    /**
     * Emptied and refilled on each scan rather than reassigned, so the same list object stays in
     * use for the life of the process.
     */
    public static ArrayList<String> mediaPaths = new ArrayList<>();
    public static MediaGridAdapter videoAdapter;
    private static LinearLayout noMediaView;
    private Context context;
    View rootView;
    SharedPreferences prefs;

    /**
     * Rebuilds mediaPaths from disk and then toggles the no-media panel; noMediaView must already
     * be set by onCreateView. A null listFiles result, as for a missing folder, gives an empty
     * list.
     */
    public static void loadVideos() {
        mediaPaths.clear();
        File[] arrFile = new File(AppSetupHelper.videoPath).listFiles();
        if (arrFile != null && arrFile.length > 0) {
            // newest first
            Arrays.sort(arrFile, new Comparator<File>() {

                // Returns -1 when file1 is newer, 1 when it is older and 0 on a tie, so stamps 5,
                // 9 and 7 sort to 9, 7, 5.
                public int compare(File file1, File file2) {
                    if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    }
                    return file1.lastModified() < file2.lastModified() ? 1 : 0;
                }
            });

            for (File file : arrFile) {
                // Only regular files are kept. The path is videoPath plus the bare name, with no
                // separator added.
                if (file.isFile()) {
                    mediaPaths.add(AppSetupHelper.videoPath + file.getName());
                }
            }
        }

        if (mediaPaths.size() == 0) {
            noMediaView.setVisibility(View.VISIBLE);
          // The adapter is notified here too, so a grid that showed items drops them.
          if (videoAdapter != null) {
              videoAdapter.notifyDataSetChanged();
          }
          return;
        }
        noMediaView.setVisibility(View.GONE);

        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }


    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.saved_video_fragment, container, false);
        this.context = getActivity();
        // Reads the same preferences file and key as the other gallery screens and copies the
        // premium flag into AppSetupHelper.isPremium.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("musically", 0);
        this.prefs = sharedPreferences;
        AppSetupHelper.isPremium = sharedPreferences.getBoolean("isapremiummember", false);
        noMediaView = this.rootView.findViewById(R.id.idLlNoMedia);
        gridView = this.rootView.findViewById(R.id.photos_grid);
        return this.rootView;
    }

    public void onResume() {
        super.onResume();
        Log.e("Gallery", "InOnReaseme");
        loadVideos();
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadVideos();
        // Built after loadVideos so the grid opens with the fresh scan; later rescans only notify
        // this adapter.
        videoAdapter = new MediaGridAdapter(this.context, mediaPaths);
        gridView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        Log.e("Gallery", "InOnViewCreated");
    }

}
